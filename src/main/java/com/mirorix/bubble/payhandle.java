package com.mirorix.bubble;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread Handler kept by MainActivity; payactivity posts each pay grant through it.
 */
public class payhandle extends Handler {

	/**
	 * The main looper is passed in, so posted work runs on the UI thread even when this is built
	 * on another thread.
	 */
	public payhandle() {
		super(Looper.getMainLooper());
	}
}
