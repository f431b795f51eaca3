/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.utils;

/** The window is the 480x800 base, so a dp is one unit of it. */
public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		return dp;
	}
}
