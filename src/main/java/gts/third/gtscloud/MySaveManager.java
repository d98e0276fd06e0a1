package gts.third.gtscloud;

import peldelin.AddOn.SaveManager;

// The save with named entries beside the indexed ones.
public class MySaveManager extends SaveManager {

	public String getData(String key, String sGetValue) {
		return gameStoreData.getString(key, sGetValue);
	}

	public void updateData(String key, String sValue) {
		editor.putString(key, sValue);
	}
}
