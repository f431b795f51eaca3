/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import java.util.ArrayList;

/** Pages laid side by side (or one above another) with a spacing; one page is shown. */
public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageChanged(int controlPointer, int index);

		void onPageClicked(int controlPointer, int index);

		void onPagePositionChanged(int controlPointer, int index, float offset);
	}

	private final ArrayList<Node> mPages = new ArrayList<Node>();
	private IPageControlCallback mCallback;
	private float mSpacing;
	private int mPage;
	private boolean mVertical;
	private DotPageIndicator mIndicator;

	public static PageControl make() {
		return new PageControl();
	}

	public void setCallback(IPageControlCallback callback) {
		mCallback = callback;
	}

	public void setPageSpacing(float spacing) {
		mSpacing = spacing;
		layout();
	}

	public void setInitialPage(int page) {
		mPage = page;
		layout();
	}

	public void setVertical(boolean vertical) {
		mVertical = vertical;
		layout();
	}

	public int getPageCount() {
		return mPages.size();
	}

	/**
	 * In this stub pages do not move by touch and the callback is never called, unlike the
	 * engine's page control.
	 */
	public void addPage(Node page) {
		mPages.add(page);
		addChild(page);
		layout();
	}

	public void setPageIndicator(DotPageIndicator indicator) {
		if (mIndicator != null) {
			removeChild(mIndicator, true);
		}
		mIndicator = indicator;
		addChild(indicator, 1);
	}

	/** The shown page sits at the origin; the others follow it at their distance. */
	private void layout() {
		for (int i = 0; i < mPages.size(); i++) {
			Node page = mPages.get(i);
			float size = (mVertical ? page.getHeight() : page.getWidth()) + mSpacing;
			float d = (i - mPage) * size;
			page.setPosition(mVertical ? 0 : d, mVertical ? -d : 0);
		}
	}
}
