/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.tmx;

import java.util.ArrayList;
import java.util.Map;

/** A named object group of a TMX map, with its properties and objects in file order. */
public class TMXObjectGroup {
	private final Map<String, String> mProperties;
	final ArrayList<TMXObject> mObjects = new ArrayList<TMXObject>();

	TMXObjectGroup(Map<String, String> properties) {
		mProperties = properties;
	}

	public String getProperty(String name) {
		return mProperties.get(name);
	}

	public int getObjectCount() {
		return mObjects.size();
	}

	public TMXObject getObjectAt(int index) {
		return mObjects.get(index);
	}
}
