/*
 * Observer that holds a list of scroll views, without duplicates, and on a data change asks each
 * of them to rebuild. The rebuild is posted to the Android UI thread, so the Director's context
 * must be an Activity or the cast in onChanged fails.
 */
package com.mirorix.bubble.widget;

import android.app.Activity;

import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;

class MKDataSetObserver {
	ArrayList<MKScrollView> views = new ArrayList<MKScrollView>();

	public MKDataSetObserver() {
	}

	public void registerMKScrollView(MKScrollView view) {
		if (view != null) {
			synchronized (views) {
				if (!views.contains(view)) {
					views.add(view);
				}
			}
		}

	}

	public void unregisterMKScrollView(MKScrollView view) {
		if (view != null) {
			synchronized (views) {
				final int index = views.indexOf(view);
				if (index != -1) {
					views.remove(index);
				}
			}
		}

	}

	public void onChanged() {
		Activity act = (Activity) Director.getInstance().getContext();
		act.runOnUiThread(new Runnable() {
			public void run() {
				for (MKScrollView view : views) {
					view.dateSetChanged();
				}
			}
		});

	}
}
