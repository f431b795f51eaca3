package com.mirorix.bubble.widget;

import java.util.ArrayList;

/**
 * Holds an adapter's data-set observers. Unregistering an observer that is not registered, or
 * null, does nothing, as MKScrollView.setAdapter needs on first use.
 */
public class MKDateSetObservable {

	private final ArrayList<MKDataSetObserver> mObservers = new ArrayList<MKDataSetObserver>();

	public void registerObserver(MKDataSetObserver observer) {
		synchronized (mObservers) {
			// Duplicates are not checked: an observer registered twice is called twice on each
			// change.
			mObservers.add(observer);
		}
	}

	public void unregisterObserver(MKDataSetObserver observer) {
		synchronized (mObservers) {
			mObservers.remove(observer);
		}
	}

	/**
	 * Calls onChanged on each registered observer.
	 */
	public void notifyChanged() {
		// Observers are called while the list is iterated. onChanged must not register or
		// unregister, or the loop throws ConcurrentModificationException.
		synchronized (mObservers) {
			for (MKDataSetObserver observer : mObservers) {
				observer.onChanged();
			}
		}
	}
}
