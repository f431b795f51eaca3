/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
	private final int mFrom, mTo;

	protected FadeTo(float duration, int from, int to) {
		super(duration);
		mFrom = from;
		mTo = to;
	}

	public static FadeTo make(float duration, int from, int to) {
		return new FadeTo(duration, from, to);
	}

	@Override
	protected void update(float t) {
		mTarget.setAlpha(Math.round(mFrom + (mTo - mFrom) * t));
	}
}
