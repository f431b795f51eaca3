/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.actions;

public class FadeIn extends FadeTo {
	protected FadeIn(float duration) {
		super(duration, 0, 255);
	}

	public static FadeIn make(float duration) {
		return new FadeIn(duration);
	}
}
