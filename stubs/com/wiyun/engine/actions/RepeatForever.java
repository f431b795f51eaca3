/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs its action again and again until stopped; one run a tick at most when it takes no time. */
public class RepeatForever extends Action {
	private final FiniteTimeAction mAction;

	protected RepeatForever(FiniteTimeAction action) {
		mAction = action;
	}

	public static RepeatForever make(FiniteTimeAction action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		mAction.start(target);
	}

	@Override
	public float advance(float dt) {
		do {
			dt = mAction.advance(dt);
			if (mAction.isDone()) {
				mAction.stop();
				mAction.start(mTarget);
			}
		} while (dt > 0 && mAction.getDuration() > 0);
		return 0;
	}
}
