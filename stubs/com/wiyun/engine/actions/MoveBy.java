/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends IntervalAction {
	private final float mDeltaX, mDeltaY;
	private float mStartX, mStartY;

	protected MoveBy(float duration, float deltaX, float deltaY) {
		super(duration);
		mDeltaX = deltaX;
		mDeltaY = deltaY;
	}

	public static MoveBy make(float duration, float deltaX, float deltaY) {
		return new MoveBy(duration, deltaX, deltaY);
	}

	@Override
	public void start(Node target) {
		mStartX = target.getPositionX();
		mStartY = target.getPositionY();
		super.start(target);
	}

	@Override
	protected void update(float t) {
		mTarget.setPosition(mStartX + mDeltaX * t, mStartY + mDeltaY * t);
	}
}
