/*
 * Wraps a Vibrator supplied by the caller to run one timed vibration, a pattern, or a cancel.
 */
package peldelin.AddOn;

import android.os.Vibrator;

import gts.third.Tools;

public class VibrateManager 
{
	Vibrator vibrator;
	
	public VibrateManager( Vibrator systemVibrator )
	{
		this.vibrator = systemVibrator;
	}
	
	public void start( int lVibrateTime )
	{
		// The int is widened to a long duration in milliseconds.
		vibrator.vibrate( lVibrateTime );
	}
	
	public void start( long[] alVibrateTime, int uRepeatIndex )
	{
		for ( int i = 0; i < alVibrateTime.length; i++ )
			Tools.GTLOG( "trace", "vibrateArray" + i + " = " + alVibrateTime[i] );
		Tools.GTLOG( "trace", "uRepeatTime" + uRepeatIndex );
		// The pattern alternates off and on durations, starting with off; an index of -1 plays it
		// once, and any other index loops from there until stop.
		vibrator.vibrate( alVibrateTime, uRepeatIndex );
	}
	
	public void stop()
	{
		vibrator.cancel();
	}
}
