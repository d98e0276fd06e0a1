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
		vibrator.vibrate( lVibrateTime );
	}
	
	public void start( long[] alVibrateTime, int uRepeatIndex )
	{
		Tools.GTLOG( "trace", "vibrateArray0 = " + alVibrateTime[0] );
		Tools.GTLOG( "trace", "vibrateArray1 = " + alVibrateTime[1] );
		Tools.GTLOG( "trace", "vibrateArray2 = " + alVibrateTime[2] );
		Tools.GTLOG( "trace", "uRepeatTime" + uRepeatIndex );
		vibrator.vibrate( alVibrateTime, uRepeatIndex );
	}
	
	public void stop()
	{
		vibrator.cancel();
	}
}
