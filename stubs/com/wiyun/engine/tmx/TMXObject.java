/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.tmx;

import com.wiyun.engine.types.WYPoint;

import java.util.Map;

/** An object of a TMX object group: its position as the file gives it, and its properties. */
public class TMXObject {
	private final float mX, mY;
	private final Map<String, String> mProperties;

	TMXObject(float x, float y, Map<String, String> properties) {
		mX = x;
		mY = y;
		mProperties = properties;
	}

	public WYPoint getPosition() {
		return WYPoint.make(mX, mY);
	}

	public String getProperty(String name) {
		return mProperties.get(name);
	}
}
