/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

/** A change to another scene; the Director runs the incoming scene at once. */
public class TransitionScene extends Scene {
	private final Scene mInScene;

	protected TransitionScene(Scene inScene) {
		mInScene = inScene;
	}

	public Scene getInScene() {
		return mInScene;
	}
}
