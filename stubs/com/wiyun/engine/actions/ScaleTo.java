/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private final float mStart, mEnd;

	protected ScaleTo(float duration, float start, float end) {
		super(duration);
		mStart = start;
		mEnd = end;
	}

	public static ScaleTo make(float duration, float start, float end) {
		return new ScaleTo(duration, start, end);
	}

	@Override
	public IntervalAction reverse() {
		return new ScaleTo(mDuration, mEnd, mStart);
	}

	@Override
	protected void update(float t) {
		mTarget.setScale(mStart + (mEnd - mStart) * t);
	}
}
