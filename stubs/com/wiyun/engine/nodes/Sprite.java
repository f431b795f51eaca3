/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** A node showing a texture, or one rectangle (frame) of it; its size is the frame's. */
public class Sprite extends Node {
	private Texture2D mTexture;
	private WYRect mRect;

	public Sprite(int resId) {
		this(Texture2D.makePNG(resId));
	}

	public Sprite(Texture2D tex) {
		this(tex, tex == null ? null : WYRect.make(0, 0, tex.getWidth(), tex.getHeight()));
	}

	public Sprite(Texture2D tex, WYRect rect) {
		mTexture = tex;
		setTextureRect(rect);
	}

	public static Sprite make(int resId) {
		return new Sprite(resId);
	}

	public static Sprite make(Texture2D tex) {
		return new Sprite(tex);
	}

	public static Sprite make(Texture2D tex, WYRect rect) {
		return new Sprite(tex, rect);
	}

	/** The sprite behind a handle. */
	public static Sprite from_3(int pointer) {
		return (Sprite) find(pointer);
	}

	public void setTexture(Texture2D tex) {
		mTexture = tex;
		setTextureRect(tex == null ? null : WYRect.make(0, 0, tex.getWidth(), tex.getHeight()));
	}

	public Texture2D getTexture() {
		return mTexture;
	}

	public void setTextureRect(WYRect rect) {
		mRect = rect;
		if (rect != null) {
			setContentSize(rect.size.width, rect.size.height);
		}
	}

	public WYRect getTextureRect() {
		return mRect;
	}
}
