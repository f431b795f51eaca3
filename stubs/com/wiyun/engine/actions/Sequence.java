/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs its actions one after another. */
public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] mActions;
	private int mIndex;

	protected Sequence(FiniteTimeAction one, FiniteTimeAction... more) {
		super(0);
		mActions = join(one, more);
		for (FiniteTimeAction a : mActions) {
			mDuration += a.getDuration();
		}
	}

	public static Sequence make(FiniteTimeAction one, FiniteTimeAction... more) {
		return new Sequence(one, more);
	}

	@Override
	protected void update(float t) {
	}

	@Override
	public void start(Node target) {
		super.start(target);
		mIndex = 0;
		mActions[0].start(target);
	}

	@Override
	public float advance(float dt) {
		while (true) {
			dt = mActions[mIndex].advance(dt);
			if (!mActions[mIndex].isDone()) {
				return 0;
			}
			mActions[mIndex].stop();
			if (++mIndex == mActions.length) {
				finish();
				return dt;
			}
			mActions[mIndex].start(mTarget);
		}
	}
}
