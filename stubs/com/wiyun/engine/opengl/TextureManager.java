/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.opengl;

/** Frees textures; here memory is Java's, so there is nothing to free. */
public class TextureManager {
	private static final TextureManager sInstance = new TextureManager();

	public static TextureManager getInstance() {
		return sInstance;
	}

	public void removeTexture(Texture2D tex, boolean permanent) {
	}

	public void removeTexture(String name) {
	}

	public void removeAllTextures() {
	}
}
