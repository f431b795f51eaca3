/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.wiyun.engine.nodes.Director;

/**
 * The engine's view. Creating it starts the Director for its activity; it reports its size to the
 * Director's lifecycle listeners and hands touches and the back key to the Director.
 */
public class WYGLSurfaceView extends SurfaceView {
	/**
	 * The translucent flag is ignored in this stub, where nothing is drawn.
	 */
	public WYGLSurfaceView(Context context, boolean translucent) {
		super(context);
		Director.attach(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
		Director.getInstance().surfaceCreated();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Director.getInstance().surfaceChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().touch(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().backPressed()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
