/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class CrossFadeTransition extends TransitionScene {
	protected CrossFadeTransition(Scene inScene) {
		super(inScene);
	}

	/**
	 * The duration is ignored here, unlike WiEngine.
	 */
	public static CrossFadeTransition make_2(float duration, Scene inScene) {
		return new CrossFadeTransition(inScene);
	}
}
