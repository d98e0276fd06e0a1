// Stand-in for the engine's GL view (a renderer, which can't be had): a blank view whose
// queueEvent runs the event on the UI thread instead of the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void queueEvent(Runnable r) {
		post(r);
	}
}
