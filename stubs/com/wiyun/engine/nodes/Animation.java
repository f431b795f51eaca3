/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

/** Frames (texture rectangles with durations) that an Animate shows in turn. */
public class Animation extends BaseWYObject {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animPointer, int frameIndex);

		void onAnimationEnded(int animPointer);
	}

	private final int mId;
	private final ArrayList<WYRect> mFrames = new ArrayList<WYRect>();
	private final ArrayList<Float> mDurations = new ArrayList<Float>();
	private IAnimationCallback mCallback;

	public Animation(int id) {
		mId = id;
	}

	public void addFrame(float duration, WYRect rect) {
		mFrames.add(rect);
		mDurations.add(duration);
	}

	public int getFrameCount() {
		return mFrames.size();
	}

	public WYRect getFrame(int index) {
		return mFrames.get(index);
	}

	public float getFrameDuration(int index) {
		return mDurations.get(index);
	}

	public void setCallback(IAnimationCallback callback) {
		mCallback = callback;
	}

	public IAnimationCallback getCallback() {
		return mCallback;
	}
}
