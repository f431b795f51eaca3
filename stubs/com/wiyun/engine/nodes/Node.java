/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A node of the scene tree: z-ordered children, tags, geometry, visibility, enabled and touch
 * flags, running actions and scheduled selectors. Actions and timers advance only while the node
 * is in the running scene.
 */
public class Node extends BaseWYObject {
	private static final Map<Integer, Node> sNodes = new HashMap<Integer, Node>();

	private Node mParent;
	private final ArrayList<Node> mChildren = new ArrayList<Node>();
	private int mZOrder;
	private int mTag = -1;
	private float mX, mY;
	private float mAnchorX = 0.5f, mAnchorY = 0.5f;
	private boolean mRelativeAnchor = true;
	private float mWidth, mHeight;
	private float mScaleX = 1, mScaleY = 1;
	private float mRotation;
	private boolean mVisible = true;
	private int mAlpha = 255;
	private boolean mEnabled = true;
	private boolean mTouchEnabled;
	private boolean mRunning;
	private INodeVirtualMethods mVirtualMethods;
	private final ArrayList<Action> mActions = new ArrayList<Action>();
	private final ArrayList<Timer> mTimers = new ArrayList<Timer>();

	public Node() {
		sNodes.put(mPointer, this);
	}

	protected Node(int pointer) {
		this();
	}

	/** The node whose handle this is. */
	protected static Node find(int pointer) {
		return sNodes.get(pointer);
	}

	// tree

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		child.mParent = this;
		child.mZOrder = z;
		insert(child);
		if (mRunning) {
			child.onEnter();
		}
	}

	public void addChild(Node child, int z, int tag) {
		child.mTag = tag;
		addChild(child, z);
	}

	private void insert(Node child) {
		int i = mChildren.size();
		while (i > 0 && mChildren.get(i - 1).mZOrder > child.mZOrder) {
			i--;
		}
		mChildren.add(i, child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (mChildren.remove(child)) {
			if (child.mRunning) {
				child.onExit();
			}
			child.mParent = null;
			if (cleanup) {
				child.stopAllActions();
			}
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node child : new ArrayList<Node>(mChildren)) {
			removeChild(child, cleanup);
		}
	}

	public void removeFromParent(boolean cleanup) {
		if (mParent != null) {
			mParent.removeChild(this, cleanup);
		}
	}

	public Node getChildByTag(int tag) {
		for (Node child : mChildren) {
			if (child.mTag == tag) {
				return child;
			}
		}
		return null;
	}

	public ArrayList<Node> getChildren() {
		return new ArrayList<Node>(mChildren);
	}

	public Node getParent() {
		return mParent;
	}

	/** Moves the child in front of its siblings of the same z order. */
	public void bringToFront(Node child) {
		if (mChildren.remove(child)) {
			insert(child);
		}
	}

	public void reorderChild(Node child, int z) {
		if (mChildren.remove(child)) {
			child.mZOrder = z;
			insert(child);
		}
	}

	public void setZOrder(int z) {
		if (mParent != null) {
			mParent.reorderChild(this, z);
		} else {
			mZOrder = z;
		}
	}

	public int getZOrder() {
		return mZOrder;
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	public int getTag() {
		return mTag;
	}

	// geometry

	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return mX;
	}

	public float getPositionY() {
		return mY;
	}

	public WYPoint getPosition() {
		return WYPoint.make(mX, mY);
	}

	public void setAnchor(float x, float y) {
		mAnchorX = x;
		mAnchorY = y;
	}

	public void setAnchorX(float x) {
		mAnchorX = x;
	}

	public void setAnchorY(float y) {
		mAnchorY = y;
	}

	public float getAnchorX() {
		return mAnchorX;
	}

	public float getAnchorY() {
		return mAnchorY;
	}

	/** With false the position is the node's lower left corner; with true, its anchor. */
	public void setRelativeAnchorPoint(boolean relative) {
		mRelativeAnchor = relative;
	}

	public void setContentSize(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setScale(float scale) {
		mScaleX = scale;
		mScaleY = scale;
	}

	public void setScaleX(float scale) {
		mScaleX = scale;
	}

	public void setScaleY(float scale) {
		mScaleY = scale;
	}

	public float getScale() {
		return mScaleX;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setRotation(float degrees) {
		mRotation = degrees;
	}

	public float getRotation() {
		return mRotation;
	}

	/** Maps a point of this node's content into the window, through every ancestor. */
	public WYPoint convertToWorldSpace(float x, float y) {
		float ax = mAnchorX * mWidth, ay = mAnchorY * mHeight;
		double r = Math.toRadians(-mRotation);
		float sx = (x - ax) * mScaleX, sy = (y - ay) * mScaleY;
		float px = (float) (sx * Math.cos(r) - sy * Math.sin(r)) + mX + (mRelativeAnchor ? 0 : ax);
		float py = (float) (sx * Math.sin(r) + sy * Math.cos(r)) + mY + (mRelativeAnchor ? 0 : ay);
		return mParent == null ? WYPoint.make(px, py) : mParent.convertToWorldSpace(px, py);
	}

	/** Maps a window point into this node's content. */
	public WYPoint convertToNodeSpace(float x, float y) {
		WYPoint p = mParent == null ? WYPoint.make(x, y) : mParent.convertToNodeSpace(x, y);
		float ax = mAnchorX * mWidth, ay = mAnchorY * mHeight;
		float dx = p.x - mX - (mRelativeAnchor ? 0 : ax), dy = p.y - mY - (mRelativeAnchor ? 0 : ay);
		double r = Math.toRadians(mRotation);
		float ux = (float) (dx * Math.cos(r) - dy * Math.sin(r));
		float uy = (float) (dx * Math.sin(r) + dy * Math.cos(r));
		return WYPoint.make(ux / mScaleX + ax, uy / mScaleY + ay);
	}

	/** Whether a window point lies inside this node's content rectangle. */
	public boolean hitTest(float x, float y) {
		WYPoint p = convertToNodeSpace(x, y);
		return p.x >= 0 && p.y >= 0 && p.x <= mWidth && p.y <= mHeight;
	}

	// looks and state

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public int getAlpha() {
		return mAlpha;
	}

	/** Colour is a drawing matter; nothing is drawn here. */
	public void setColor(WYColor3B color) {
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return mTouchEnabled;
	}

	/** Back reaches the top dialog, else the scene, whatever this says. */
	public void setKeyEnabled(boolean enabled) {
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** Nothing is drawn here. */
	public void visit() {
	}

	public void setNoDraw(boolean noDraw) {
	}

	/** The window is the base size already, so there is nothing to fit. */
	public void setAutoFit(boolean autoFit) {
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		mVirtualMethods = methods;
	}

	// running

	protected void onEnter() {
		mRunning = true;
		if (mVirtualMethods != null) {
			mVirtualMethods.jOnEnter();
			// Here jOnEnterTransitionDidFinish is called at once after jOnEnter, with no wait; in
			// WiEngine it comes only once the entering scene's transition has finished.
			mVirtualMethods.jOnEnterTransitionDidFinish();
		}
		for (Node child : getChildren()) {
			if (child.mParent == this && !child.mRunning) {
				child.onEnter();
			}
		}
	}

	protected void onExit() {
		mRunning = false;
		for (Node child : getChildren()) {
			if (child.mRunning) {
				child.onExit();
			}
		}
		if (mVirtualMethods != null) {
			mVirtualMethods.jOnExit();
		}
	}

	/** Advances this node's actions and timers, then its children's. */
	void tick(float dt) {
		for (Action action : new ArrayList<Action>(mActions)) {
			if (!mRunning) {
				return;
			}
			if (mActions.contains(action)) {
				action.step(dt);
				if (action.isDone()) {
					mActions.remove(action);
					action.stop();
				}
			}
		}
		for (Timer timer : new ArrayList<Timer>(mTimers)) {
			if (!mRunning || !mTimers.contains(timer)) {
				continue;
			}
			timer.elapsed += dt;
			while (mTimers.contains(timer) && timer.elapsed >= timer.interval) {
				timer.elapsed -= timer.interval;
				if (timer.once) {
					mTimers.remove(timer);
				}
				timer.selector.invoke();
				if (timer.interval <= 0) {
					break;
				}
			}
		}
		for (Node child : getChildren()) {
			if (child.mRunning && child.mParent == this) {
				child.tick(dt);
			}
		}
	}

	public void runAction(Action action) {
		mActions.add(action);
		action.start(this);
	}

	public void stopAction(Action action) {
		if (mActions.remove(action)) {
			action.stop();
		}
	}

	public void stopAction(int tag) {
		for (Action action : new ArrayList<Action>(mActions)) {
			if (action.getTag() == tag) {
				stopAction(action);
			}
		}
	}

	public void stopAllActions() {
		for (Action action : new ArrayList<Action>(mActions)) {
			stopAction(action);
		}
	}

	/**
	 * Calls the selector every interval seconds (every frame for 0) until unscheduled; scheduling
	 * a selector again replaces its timer.
	 */
	public void schedule(TargetSelector selector, float interval) {
		unschedule(selector);
		mTimers.add(new Timer(selector, interval, false));
	}

	public void schedule(TargetSelector selector) {
		schedule(selector, 0);
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		mTimers.add(new Timer(selector, delay, true));
	}

	public void unschedule(TargetSelector selector) {
		for (Timer timer : new ArrayList<Timer>(mTimers)) {
			if (timer.selector == selector) {
				mTimers.remove(timer);
			}
		}
	}

	// input

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}

	/** Whether touches outside this node miss its children too. */
	protected boolean clipsTouches() {
		return false;
	}

	/** Back key; true when handled. */
	protected boolean onBackButton() {
		return false;
	}

	private static class Timer {
		final TargetSelector selector;
		final float interval;
		final boolean once;
		float elapsed;

		Timer(TargetSelector selector, float interval, boolean once) {
			this.selector = selector;
			this.interval = interval;
			this.once = once;
		}
	}
}
