/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

/** A window-sized node placed by its lower left corner. */
public class Layer extends Node {
	public Layer() {
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
		setRelativeAnchorPoint(false);
	}

	/**
	 * The handle is ignored in this stub and a new window-sized layer is made; in the engine the
	 * Java object wraps the native layer behind that handle.
	 */
	protected Layer(int pointer) {
		this();
	}
}
