/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

/** An action with a duration. */
public abstract class FiniteTimeAction extends Action {
	protected float mDuration;

	public float getDuration() {
		return mDuration;
	}
}
