/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Spreads update(t), t from 0 to 1, over its duration. */
public abstract class IntervalAction extends FiniteTimeAction {
	private float mElapsed;

	protected IntervalAction(float duration) {
		mDuration = duration;
	}

	@Override
	public void start(Node target) {
		mElapsed = 0;
		super.start(target);
	}

	@Override
	public float advance(float dt) {
		float left = mElapsed + dt - mDuration;
		mElapsed = Math.min(mElapsed + dt, mDuration);
		float t = mDuration <= 0 ? 1 : mElapsed / mDuration;
		update(t);
		updated(t);
		if (left >= 0) {
			finish();
			return left;
		}
		return 0;
	}

	protected abstract void update(float t);

	protected static FiniteTimeAction[] join(FiniteTimeAction one, FiniteTimeAction... more) {
		FiniteTimeAction[] all = new FiniteTimeAction[more.length + 1];
		all[0] = one;
		System.arraycopy(more, 0, all, 1, more.length);
		return all;
	}

	/** The same change played backwards. */
	public IntervalAction reverse() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
	}
}
