/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

/**
 * Shows an Animation's frames on a sprite for their durations; at the end it can restore the
 * sprite's first rectangle, and it calls the Animation's callback.
 */
public class Animate extends IntervalAction {
	private final Animation mAnimation;
	private final boolean mRestore;
	private WYRect mOriginal;
	private int mFrame = -1;

	protected Animate(Animation animation, boolean restore) {
		super(total(animation));
		mAnimation = animation;
		mRestore = restore;
	}

	private static float total(Animation animation) {
		float d = 0;
		for (int i = 0; i < animation.getFrameCount(); i++) {
			d += animation.getFrameDuration(i);
		}
		return d;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation, false);
	}

	public static Animate make(Animation animation, boolean restore) {
		return new Animate(animation, restore);
	}

	@Override
	public void start(Node target) {
		mOriginal = ((Sprite) target).getTextureRect();
		mFrame = -1;
		super.start(target);
	}

	@Override
	protected void update(float t) {
		float at = t * mDuration, sum = 0;
		int frame = 0;
		while (frame < mAnimation.getFrameCount() - 1 && at >= sum + mAnimation.getFrameDuration(frame)) {
			sum += mAnimation.getFrameDuration(frame++);
		}
		if (frame != mFrame && mAnimation.getFrameCount() > 0) {
			mFrame = frame;
			((Sprite) mTarget).setTextureRect(mAnimation.getFrame(frame));
			if (mAnimation.getCallback() != null) {
				mAnimation.getCallback().onAnimationFrameChanged(mAnimation.getPointer(), frame);
			}
		}
		if (t >= 1) {
			if (mRestore) {
				((Sprite) mTarget).setTextureRect(mOriginal);
			}
			if (mAnimation.getCallback() != null) {
				mAnimation.getCallback().onAnimationEnded(mAnimation.getPointer());
			}
		}
	}
}
