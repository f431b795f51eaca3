/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;

/** A layer with a fill colour (not drawn here). */
public class ColorLayer extends Layer {
	public ColorLayer() {
		this(new WYColor4B(0, 0, 0, 0));
	}

	public ColorLayer(WYColor4B color) {
		setColor(new WYColor3B(color.r, color.g, color.b));
		setAlpha(color.a);
	}

	protected ColorLayer(int pointer) {
		this();
	}
}
