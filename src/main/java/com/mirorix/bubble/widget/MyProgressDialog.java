package com.mirorix.bubble.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Waiting spinner with a message.
 */
public class MyProgressDialog {

	/**
	 * Builds and shows the dialog and returns it, so the caller can keep and dismiss it.
	 */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Call this on the main thread; show() opens the window at once.
		dialog.show();
		return dialog;
	}
}
