/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bitmap font read from a raw resource in the text form of its description ("common
 * lineHeight=.." and "char id=.. xadvance=.." lines); it gives a text's width and line height.
 */
public class BitmapFont {
	private final Map<Integer, Integer> mAdvances = new HashMap<Integer, Integer>();
	private int mLineHeight;

	private BitmapFont(int resId) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Director.getInstance().getContext().getResources().openRawResource(resId)))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("common")) {
					mLineHeight = value(line, "lineHeight");
				} else if (line.startsWith("char ")) {
					mAdvances.put(value(line, "id"), value(line, "xadvance"));
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read font " + resId, e);
		}
	}

	private static int value(String line, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=(-?\\d+)").matcher(line);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	public static BitmapFont loadFont(int resId, float scale) {
		return new BitmapFont(resId);
	}

	public float getWidth(String text) {
		int w = 0;
		for (int i = 0; i < text.length(); i++) {
			Integer a = mAdvances.get((int) text.charAt(i));
			w += a == null ? 0 : a;
		}
		return w;
	}

	public float getLineHeight() {
		return mLineHeight;
	}
}
