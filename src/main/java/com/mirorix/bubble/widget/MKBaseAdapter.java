/*
 * Base adapter that keeps an observable of data-set observers, the scroll view it feeds and a
 * default item size of 100 by 100. Calling notifyDataSetChanged passes the change to each
 * registered observer, which MKScrollView.setAdapter wires up so that the view rebuilds itself.
 */
package com.mirorix.bubble.widget;

public abstract class MKBaseAdapter implements MKAdapter {

	protected MKDateSetObservable mDateSetobservable = new MKDateSetObservable();
	protected float item_width = 100;
	protected float item_height = 100;
	protected MKScrollView mMKScrollView;

	public boolean isEmpty() {
		return getCount() == 0;
	}

	public void registerDataSetObserver(MKDataSetObserver observer) {
		mDateSetobservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(MKDataSetObserver observer) {
		mDateSetobservable.unregisterObserver(observer);
	}
	
	public void notifyDataSetChanged() {
		mDateSetobservable.notifyChanged();
	}
	
	public MKScrollView getmMKScrollView() {
		return mMKScrollView;
	}

	public void setmMKScrollView(MKScrollView mMKScrollView) {
		this.mMKScrollView = mMKScrollView;
	}

	public float getItem_width() {
		return item_width;
	}

	public void setItem_width(float item_width) {
		this.item_width = item_width;
	}

	public float getItem_height() {
		return item_height;
	}

	public void setItem_height(float item_height) {
		this.item_height = item_height;
	}
}
