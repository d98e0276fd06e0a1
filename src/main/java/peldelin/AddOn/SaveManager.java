package peldelin.AddOn;

import android.content.SharedPreferences;

import gts.third.Tools;

// 存档未启用：读取直接返回传入的默认值，写入不做任何保存
public class SaveManager
{	
	public final String PREFS_NAME = "MySaveFile";
	public SharedPreferences gameStoreData;
	public SharedPreferences.Editor editor;
	
	public  float getData( int uIndex, float fGetValue )
	{	
		return fGetValue;
	}
	
	public  void updateData( int uIndex, float fValue )
	{
	}
	
	public  int getData( int uIndex, int nGetValue )
	{	
		Tools.GTLOG( "trace", "gameStoreData = " + gameStoreData	 );
		return nGetValue;
	}
	
	public  void updateData( int uIndex, int fValue )
	{
		Tools.GTLOG( "trace", "editor = " + editor );
	}
	
	
	public String getData( int uIndex, String sGetValue )
	{	
		return sGetValue;
	}
	
	public void updateData( int uIndex, String fValue )
	{
	}

	
	public void writeDataToFile()
	{
		Tools.GTLOG( "trace", "editor = " + editor );
	}
}
