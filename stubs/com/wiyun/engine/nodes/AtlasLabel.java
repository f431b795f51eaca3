/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** A label whose characters are rectangles of one texture; it keeps its text. */
public class AtlasLabel extends Node {
	private final CharMap mMap;
	private String mText;

	protected AtlasLabel(String text, Texture2D tex, CharMap map) {
		mMap = map;
		setText(text);
	}

	public static AtlasLabel make(String text, Texture2D tex, CharMap map) {
		return new AtlasLabel(text, tex, map);
	}

	public void setText(String text) {
		mText = text;
		float w = 0, h = 0;
		for (char c : text.toCharArray()) {
			WYRect r = mMap.getRect(c);
			if (r != null) {
				w += r.size.width;
				h = Math.max(h, r.size.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return mText;
	}
}
