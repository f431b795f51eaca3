/*
 * Contract between a scroll view and its data: item count and ids, a Button built for each
 * position, and observers told when the data changes.
 */
package com.mirorix.bubble.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;

public interface MKAdapter {
	public int getCount();

	public long getItemId(int position);

	public Button getView(int position, Button convertView,Node parent);

	public boolean isEmpty();

	public void registerDataSetObserver(MKDataSetObserver observer);

	public void unregisterDataSetObserver(MKDataSetObserver observer);
}
