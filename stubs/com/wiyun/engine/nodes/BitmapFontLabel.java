/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.BitmapFont;

/** A label in a bitmap font; it keeps its text. */
public class BitmapFontLabel extends Node {
	private final BitmapFont mFont;
	private String mText;

	protected BitmapFontLabel(BitmapFont font, String text) {
		mFont = font;
		setText(text);
	}

	public static BitmapFontLabel make(BitmapFont font, String text) {
		return new BitmapFontLabel(font, text);
	}

	public void setText(String text) {
		mText = text;
		setContentSize(mFont.getWidth(text), mFont.getLineHeight());
	}

	public String getText() {
		return mText;
	}
}
