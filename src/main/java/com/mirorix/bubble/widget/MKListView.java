/*
 * Scroll view that lays adapter buttons in a row or column, first removing the previous buttons.
 * Item i goes at the running position, which then steps by the item's size plus space: with start
 * 0, width 80 and space 20, horizontal items land at x 0, 100 and 200.
 */
package com.mirorix.bubble.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYColor4B;

public class MKListView extends MKScrollView {
	
	public MKListView() {
		super();
	}

	public MKListView(WYColor4B color) {
		super(color);
	}
	
	public Node header = null;

	@Override
	public void initView() {

		clearNodeCache();
		scrollDir = getScrollDir();
		final int count = adapter.getCount();
		currentNodeX = startNodeX;
		if (scrollDir == SCROLL_VER) {
			// Vertical lists start at the view's top edge and move down.
			currentNodeY = getHeight();
		}
		Button btn;
		for (int i = 0; i < count; i++) {
			btn = adapter.getView(i, null, this);
			switch (scrollDir) {
			case SCROLL_HOR:
				btn.setPosition(currentNodeX, currentNodeY);
				float nodeWidth = btn.getWidth();
				currentNodeX = currentNodeX + nodeWidth + space;
				break;
			case SCROLL_VER:
				btn.setPosition(currentNodeX, currentNodeY);
				float nodeHeight = btn.getHeight();
				currentNodeY = currentNodeY - nodeHeight - space;
				break;
			}
			addScrollableChild(btn, 1, i);//1是父节点和子节点之间的深度，i是点击响应的id
			nodeCache.add(btn);
		}
	}
	
	public void setHeaderView(Node header) {
		this.header = header;
		// The header is added only while no adapter is set, and it stays out of nodeCache, so
		// layouts do not remove it.
		if (header != null && adapter == null) {
			addScrollableChild(header, 1, -1);
		}
	}
}
