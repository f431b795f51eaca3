/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs its actions one after another. */
public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] mActions;
	private int mIndex;

	protected Sequence(FiniteTimeAction one, FiniteTimeAction... more) {
		super(duration(one, more));
		mActions = new FiniteTimeAction[more.length + 1];
		mActions[0] = one;
		System.arraycopy(more, 0, mActions, 1, more.length);
	}

	private static float duration(FiniteTimeAction one, FiniteTimeAction... more) {
		float d = one.getDuration();
		for (FiniteTimeAction a : more) {
			d = d + a.getDuration();
		}
		return d;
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
