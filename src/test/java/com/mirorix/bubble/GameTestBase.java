package com.mirorix.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mirorix.bubble.base.BaseActivity;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from MainActivity as a phone does and plays it as a person would: touches on the
 * engine's surface view, the back key and the passing of time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void allowMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/** Launches MainActivity and lets it run until the home scene shows. */
	protected void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(0.1f);
	}

	protected Scene scene() {
		return Director.getInstance().getRunningScene();
	}

	/** Lets the given seconds pass on the main looper. */
	protected void idle(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected View surface() {
		return find(activity.getWindow().getDecorView());
	}

	private View find(View v) {
		if (v instanceof WYGLSurfaceView) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	protected void touch(int action, float x, float y) {
		View v = surface();
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * v.getWidth() / 480f, v.getHeight() - y * v.getHeight() / 800f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses and releases the surface at a point of the 480x800 window. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.05f);
	}

	/** Drags a finger across the surface in steps. */
	protected void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		idle(0.05f);
	}

	/** Taps the middle of the node where it shows in the window. */
	protected void tap(Node node) {
		WYPoint p = node.convertToWorldSpace(node.getWidth() / 2, node.getHeight() / 2);
		tap(p.x, p.y);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.05f);
	}

	/** The nodes under root, in tree order. */
	protected static List<Node> nodes(Node root) {
		List<Node> out = new ArrayList<Node>();
		out.add(root);
		for (Node child : root.getChildren()) {
			out.addAll(nodes(child));
		}
		return out;
	}

	/** The shown button under root whose selector calls the named method. */
	protected static Button button(Node root, String method) {
		for (Node n : nodes(root)) {
			if (n instanceof Button && selectorName(((Button) n).getSelector()).startsWith(method)) {
				return (Button) n;
			}
		}
		throw new AssertionError("no button for " + method);
	}

	private static String selectorName(TargetSelector s) {
		try {
			Field f = TargetSelector.class.getDeclaredField("mName");
			f.setAccessible(true);
			return (String) f.get(s);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static boolean playing() {
		return BaseActivity.bm != null && BaseActivity.bm.isBackgroundMusicPlaying();
	}
}
