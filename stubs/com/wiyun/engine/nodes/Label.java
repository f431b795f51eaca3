/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

/** A text label; it keeps its text (nothing is drawn). */
public class Label extends Node {
	private String mText;
	private final float mFontSize;

	protected Label(String text, float fontSize) {
		mFontSize = fontSize;
		setText(text);
	}

	/**
	 * The style is ignored in this stub; the engine draws the text in that style.
	 */
	public static Label make(String text, float fontSize, int style) {
		return new Label(text, fontSize);
	}

	public static Label make(String text, float fontSize) {
		return new Label(text, fontSize);
	}

	/** The size is an estimate from the text length and font size. */
	public void setText(String text) {
		mText = text;
		setContentSize(text.length() * mFontSize * 0.6f, mFontSize);
	}

	public String getText() {
		return mText;
	}
}
