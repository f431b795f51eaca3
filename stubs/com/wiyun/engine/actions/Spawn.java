/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs its actions together; it lasts as long as the longest. */
public class Spawn extends IntervalAction {
	private final FiniteTimeAction[] mActions;

	protected Spawn(FiniteTimeAction one, FiniteTimeAction... more) {
		super(0);
		mActions = join(one, more);
		for (FiniteTimeAction a : mActions) {
			mDuration = Math.max(mDuration, a.getDuration());
		}
	}

	public static Spawn make(FiniteTimeAction one, FiniteTimeAction... more) {
		return new Spawn(one, more);
	}

	@Override
	protected void update(float t) {
	}

	@Override
	public void start(Node target) {
		super.start(target);
		for (FiniteTimeAction a : mActions) {
			a.start(target);
		}
	}

	@Override
	public float advance(float dt) {
		float left = dt;
		boolean done = true;
		for (FiniteTimeAction a : mActions) {
			if (!a.isDone()) {
				left = Math.min(left, a.advance(dt));
				if (a.isDone()) {
					a.stop();
				} else {
					done = false;
				}
			}
		}
		if (done) {
			finish();
			return left;
		}
		return 0;
	}
}
