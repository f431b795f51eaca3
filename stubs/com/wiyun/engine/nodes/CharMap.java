/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

import java.util.HashMap;
import java.util.Map;

/** Which rectangle of an atlas texture shows each character. */
public class CharMap extends BaseWYObject {
	private final Map<Character, WYRect> mRects = new HashMap<Character, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, char c) {
		mRects.put(c, rect);
	}

	public WYRect getRect(char c) {
		return mRects.get(c);
	}
}
