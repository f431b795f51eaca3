/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** Dots showing which page of a PageControl is shown (not drawn here). */
public class DotPageIndicator extends Node {
	/**
	 * The selected texture is ignored in this stub; the engine shows it for the current page.
	 */
	protected DotPageIndicator(Texture2D normal, Texture2D selected) {
		setContentSize(normal.getWidth(), normal.getHeight());
	}

	public static DotPageIndicator make(Texture2D normal, Texture2D selected) {
		return new DotPageIndicator(normal, selected);
	}
}
