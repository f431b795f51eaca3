/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

/** An image's size, read from its asset or drawable; a missing file fails at once. */
public class Texture2D extends BaseWYObject {
	private String mName;
	private final int mWidth, mHeight;

	private Texture2D(String name, InputStream in) {
		mName = name;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixels are loaded and no OpenGL texture is made,
		// unlike WiEngine's Texture2D, which loads the image so it can be drawn.
		o.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(in, null, o);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read image " + name, e);
		}
		if (o.outWidth <= 0) {
			throw new IllegalStateException("not an image: " + name);
		}
		mWidth = o.outWidth;
		mHeight = o.outHeight;
	}

	private static Texture2D fromAsset(String path) {
		try {
			return new Texture2D(path, Director.getInstance().getContext().getAssets().open(path));
		} catch (IOException e) {
			throw new IllegalArgumentException("missing image asset " + path, e);
		}
	}

	private static Texture2D fromResource(int resId) {
		Context context = Director.getInstance().getContext();
		return new Texture2D(context.getResources().getResourceEntryName(resId), context.getResources().openRawResource(resId));
	}

	public static Texture2D makePNG(String path) {
		return fromAsset(path);
	}

	public static Texture2D makePNG(int resId) {
		return fromResource(resId);
	}

	public static Texture2D makeJPG(String path) {
		return fromAsset(path);
	}

	public static Texture2D makeJPG(int resId) {
		return fromResource(resId);
	}

	public void setName(String name) {
		mName = name;
	}

	/** The asset path or drawable name it was made from, unless renamed. */
	public String getName() {
		return mName;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
