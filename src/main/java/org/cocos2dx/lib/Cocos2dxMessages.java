package org.cocos2dx.lib;

import android.app.Activity;

// Messages from the Java side to the game.
public class Cocos2dxMessages {
	private Activity activity;

	public Cocos2dxMessages(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Implemented in the game's native library; calling before that library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void SendMessgesS(int id, String msg);

	public static native void SendMessgesI(int id, int value);
}
