/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

/**
 * Runs one scene at a time. While a scene runs and the Director is not paused, it ticks on the
 * main looper every 1000 / maxFrameRate ms, advancing the actions and timers of the scene and of
 * the dialogs shown on it. It hands the surface view's touches and back key to the top dialog,
 * else to the scene, and its size to the lifecycle listeners.
 */
public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static Director sInstance = new Director(null);

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<IDirectorLifecycleListener> mListeners = new ArrayList<IDirectorLifecycleListener>();
	private final ArrayList<Dialog> mDialogs = new ArrayList<Dialog>();
	private Scene mRunningScene;
	private boolean mPaused;
	private boolean mTicking;
	private int mFrameMillis = 1000 / 60;
	private float mBaseWidth, mBaseHeight;
	private int mSurfaceWidth, mSurfaceHeight;
	private final ArrayList<Node> mTouchTargets = new ArrayList<Node>();

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mTicking = false;
			if (!mPaused && mRunningScene != null) {
				mRunningScene.tick(mFrameMillis / 1000f);
				startTicking();
			}
		}
	};

	private Director(Context context) {
		mContext = context;
	}

	public static Director getInstance() {
		return sInstance;
	}

	/** The host's surface view starts a new Director for its activity. */
	public static void attach(WYGLSurfaceView view) {
		sInstance.stopTicking();
		sInstance = new Director(view.getContext());
	}

	public Context getContext() {
		return mContext;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void runThread(Runnable runnable) {
		mHandler.post(runnable);
	}

	public void runOnGLThread(Runnable runnable) {
		// This runs on the main looper like runThread, whereas WiEngine runs it on its GL render
		// thread.
		mHandler.post(runnable);
	}

	public void setMaxFrameRate(int rate) {
		mFrameMillis = 1000 / rate;
	}

	/** Nothing is drawn, so there is no frame counter to show. */
	public void setDisplayFPS(boolean show) {
	}

	/** Mode 1 fits the base size to the surface; the window is then the base size. */
	public void setScaleMode(int mode) {
	}

	public void setBaseSize(int width, int height) {
		mBaseWidth = width;
		mBaseHeight = height;
	}

	public WYSize getWindowSize() {
		return mBaseWidth > 0 ? WYSize.make(mBaseWidth, mBaseHeight) : WYSize.make(mSurfaceWidth, mSurfaceHeight);
	}

	/** Maps a surface view point (origin top left) into the window (origin bottom left). */
	public WYPoint convertToGL(float x, float y) {
		WYSize s = getWindowSize();
		float w = mSurfaceWidth > 0 ? mSurfaceWidth : s.width;
		float h = mSurfaceHeight > 0 ? mSurfaceHeight : s.height;
		return WYPoint.make(x * s.width / w, s.height - y * s.height / h);
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		mListeners.add(listener);
	}

	public Scene getRunningScene() {
		return mRunningScene;
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
	}

	/** The new scene runs at once; a transition hands on its scene. */
	public void replaceScene(Scene scene) {
		if (scene instanceof TransitionScene) {
			scene = ((TransitionScene) scene).getInScene();
		}
		Scene old = mRunningScene;
		mRunningScene = scene;
		mTouchTargets.clear();
		if (old != null) {
			old.onExit();
		}
		scene.onEnter();
		startTicking();
	}

	public void pause() {
		mPaused = true;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners)) {
			l.onDirectorPaused();
		}
	}

	public void resume() {
		mPaused = false;
		startTicking();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners)) {
			l.onDirectorResumed();
		}
	}

	public void end() {
		stopTicking();
		if (mRunningScene != null) {
			mRunningScene.onExit();
			mRunningScene = null;
		}
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners)) {
			l.onDirectorEnded();
		}
		mListeners.clear();
	}

	/** Nothing is drawn, so there is no picture to save. */
	public void makeScreenshot(String path) {
	}

	public void makeScreenshot(String path, Node node) {
	}

	private void startTicking() {
		if (!mTicking && !mPaused && mRunningScene != null) {
			mTicking = true;
			mHandler.postDelayed(mTick, mFrameMillis);
		}
	}

	private void stopTicking() {
		mHandler.removeCallbacks(mTick);
		mTicking = false;
	}

	// host side: the surface view reports here

	public void surfaceCreated() {
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners)) {
			l.onSurfaceCreated();
		}
	}

	public void surfaceChanged(int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners)) {
			l.onSurfaceChanged(width, height);
		}
	}

	public void dialogShown(Dialog dialog) {
		mDialogs.remove(dialog);
		mDialogs.add(dialog);
		mRunningScene.addChild(dialog, 10000 + mDialogs.size());
	}

	public void dialogDismissed(Dialog dialog) {
		mDialogs.remove(dialog);
		dialog.removeFromParent(false);
	}

	/** The last shown dialog still on the running scene, or null. */
	public Dialog getTopDialog() {
		for (int i = mDialogs.size() - 1; i >= 0; i--) {
			Dialog d = mDialogs.get(i);
			if (d.getParent() == mRunningScene && mRunningScene != null) {
				return d;
			}
		}
		return null;
	}

	/** Back goes to the top dialog, else to the running scene; true when handled. */
	public boolean backPressed() {
		Node top = getTopDialog();
		if (top == null) {
			top = mRunningScene;
		}
		return top != null && top.onBackButton();
	}

	/**
	 * A touch goes to the top dialog, else to the running scene: on down, the visible, enabled,
	 * touch-enabled nodes under the finger get wyTouchesBegan front to back until one takes it
	 * (returns true), and each of them gets the rest of the gesture; the root itself (a dialog's
	 * catch-all) comes only after everything on it.
	 */
	public boolean touch(MotionEvent event) {
		Node root = getTopDialog();
		if (root == null) {
			root = mRunningScene;
		}
		if (root == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchTargets.clear();
			WYPoint p = convertToGL(event.getX(), event.getY());
			ArrayList<Node> order = new ArrayList<Node>();
			drawOrder(root, order);
			order.remove(root);
			order.add(0, root);
			for (int i = order.size() - 1; i >= 0; i--) {
				Node node = order.get(i);
				if (node.isTouchEnabled() && reacts(node, root, p) && node.hitTest(p.x, p.y)) {
					mTouchTargets.add(node);
					if (node.wyTouchesBegan(event)) {
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			for (Node target : new ArrayList<Node>(mTouchTargets)) {
				target.wyTouchesMoved(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			for (Node target : new ArrayList<Node>(mTouchTargets)) {
				mTouchTargets.remove(target);
				target.wyTouchesEnded(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			for (Node target : new ArrayList<Node>(mTouchTargets)) {
				mTouchTargets.remove(target);
				target.wyTouchesCancelled(event);
			}
			break;
		}
		return true;
	}

	private static void drawOrder(Node node, ArrayList<Node> out) {
		ArrayList<Node> children = node.getChildren();
		int i = 0;
		for (; i < children.size() && children.get(i).getZOrder() < 0; i++) {
			drawOrder(children.get(i), out);
		}
		out.add(node);
		for (; i < children.size(); i++) {
			drawOrder(children.get(i), out);
		}
	}

	/** Visible and enabled, and so is every ancestor up to the root, none clipping the point away. */
	private static boolean reacts(Node node, Node root, WYPoint p) {
		for (Node n = node; n != null; n = n.getParent()) {
			if (!n.isVisible() || !n.isEnabled() || n != node && n.clipsTouches() && !n.hitTest(p.x, p.y)) {
				return false;
			}
			if (n == root) {
				return true;
			}
		}
		return false;
	}
}
