package com.mirorix.bubble;

import android.util.Log;

/**
 * Debug logging helpers.
 */
public class Tool {

	/**
	 * Logs the value under the "dev_tag" tag that AppSettings also uses.
	 */
	public static void log(float value) {
		// Error level, so the value still shows when lower log levels are filtered out.
		Log.e("dev_tag", String.valueOf(value));
	}
}
