/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

public class RotateTo extends IntervalAction {
	private final float mStart, mEnd;

	protected RotateTo(float duration, float start, float end) {
		super(duration);
		mStart = start;
		mEnd = end;
	}

	public static RotateTo make(float duration, float start, float end) {
		return new RotateTo(duration, start, end);
	}

	@Override
	protected void update(float t) {
		mTarget.setRotation(mStart + (mEnd - mStart) * t);
	}
}
