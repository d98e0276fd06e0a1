/*
 * Stores float, int and string values in SharedPreferences under the decimal text of an integer
 * index, so index 5 becomes the key "5". The caller must set both public fields, gameStoreData and
 * editor, before any call. Writes only go to the editor and are saved when writeDataToFile commits
 * them.
 */
package peldelin.AddOn;

import android.content.SharedPreferences;

import gts.third.Tools;

// 存档：以序号为键保存在 SharedPreferences 中
public class SaveManager
{	
	public final String PREFS_NAME = "MySaveFile";
	public SharedPreferences gameStoreData;
	public SharedPreferences.Editor editor;
	
	public  float getData( int uIndex, float fGetValue )
	{	
		// The given default is returned when the key is absent; reading a key that was saved as
		// another type throws ClassCastException.
		return gameStoreData.getFloat( String.valueOf( uIndex ), fGetValue );
	}
	
	public  void updateData( int uIndex, float fValue )
	{
		editor.putFloat( String.valueOf( uIndex ), fValue );
	}
	
	public  int getData( int uIndex, int nGetValue )
	{	
		Tools.GTLOG( "trace", "gameStoreData = " + gameStoreData	 );
		return gameStoreData.getInt( String.valueOf( uIndex ), nGetValue );
	}
	
	public  void updateData( int uIndex, int fValue )
	{
		Tools.GTLOG( "trace", "editor = " + editor );
		editor.putInt( String.valueOf( uIndex ), fValue );
	}
	
	
	public String getData( int uIndex, String sGetValue )
	{	
		return gameStoreData.getString( String.valueOf( uIndex ), sGetValue );
	}
	
	public void updateData( int uIndex, String fValue )
	{
		editor.putString( String.valueOf( uIndex ), fValue );
	}

	
	public void writeDataToFile()
	{
		Tools.GTLOG( "trace", "editor = " + editor );
		// commit writes the queued values synchronously; until then the reads through
		// gameStoreData do not see them, and its boolean result is ignored.
		editor.commit();
	}
}
