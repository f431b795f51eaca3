/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs its action the given number of times. */
public class Repeat extends IntervalAction {
	private final FiniteTimeAction mAction;
	private final int mTimes;
	private int mCount;

	protected Repeat(FiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		mAction = action;
		mTimes = times;
	}

	public static Repeat make(FiniteTimeAction action, int times) {
		return new Repeat(action, times);
	}

	@Override
	protected void update(float t) {
	}

	@Override
	public void start(Node target) {
		super.start(target);
		mCount = 0;
		mAction.start(target);
	}

	@Override
	public float advance(float dt) {
		while (true) {
			dt = mAction.advance(dt);
			if (!mAction.isDone()) {
				return 0;
			}
			mAction.stop();
			if (++mCount >= mTimes) {
				finish();
				return dt;
			}
			mAction.start(mTarget);
		}
	}
}
