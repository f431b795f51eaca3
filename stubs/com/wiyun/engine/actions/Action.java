/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

/**
 * Something a node does over time. The node advances it each tick with advance(dt), which returns
 * the time left over once it is done; its callback hears of its start, updates and stop.
 */
public abstract class Action extends BaseWYObject {
	public interface Callback {
		void onStart(int actionPointer);

		void onUpdate(int actionPointer, float t);

		void onStop(int actionPointer);
	}

	protected Node mTarget;
	private int mTag = -1;
	private Callback mCallback;
	private boolean mDone;

	public void setTag(int tag) {
		mTag = tag;
	}

	public int getTag() {
		return mTag;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public boolean isDone() {
		return mDone;
	}

	public void start(Node target) {
		mTarget = target;
		mDone = false;
		if (mCallback != null) {
			mCallback.onStart(mPointer);
		}
	}

	/** Ends the action where it is and calls onStop. */
	public void stop() {
		mDone = true;
		if (mCallback != null) {
			mCallback.onStop(mPointer);
		}
	}

	protected void finish() {
		mDone = true;
	}

	protected void updated(float t) {
		if (mCallback != null) {
			mCallback.onUpdate(mPointer, t);
		}
	}

	public void step(float dt) {
		advance(dt);
	}

	/** Advances by dt seconds and returns the part of dt not used. */
	public abstract float advance(float dt);
}
