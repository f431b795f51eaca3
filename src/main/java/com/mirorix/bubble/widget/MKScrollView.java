/*
 * Abstract scrollable layer that lays out Buttons from an MKBaseAdapter and keeps them in
 * nodeCache in item order. Setting an adapter registers a fresh observer with it and lays the view
 * out at once; when the adapter reports a change, dateSetChanged rebuilds through initView, which
 * subclasses implement. Item clicks arrive at onItemClick with the item index as tag, which picks
 * the Button from nodeCache. As scrollable children leave the visible area, the textures of their
 * child sprites are released.
 */
package com.mirorix.bubble.widget;

import android.util.Log;

import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.util.TextureManagerUtil;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;

public abstract class MKScrollView extends ScrollableLayer implements ScrollableLayer.IScrollableLayerCallback {

	protected int scrollDir = this.SCROLL_HOR;// 默认水平滚动
	protected MKBaseAdapter adapter = null;// 视图控制适配器
	/**
	 * Position in this list equals the click tag, so initView must add buttons in item order.
	 */
	public ArrayList<Button> nodeCache = new ArrayList<Button>();// 视图的节点缓存
	protected float width = 300;// 默认为300
	protected float height = 300;// 默认为300
	protected float space = 20;// 控件的间隔距离
	protected float currentNodeX = 0;// 当前节点的X坐标
	protected float currentNodeY = 0;// 当前节点的Y坐标
	protected float startNodeX = 0;// 开始绘制的节点X坐标
	protected float startNodeY = 0;// 开始绘制的节点Y坐标
	protected float currentTotalHeight = 0;// 当前所有view的高度
	protected float currentTotalwidth = 0;// 当前所有view的宽度
	private MKOnViewItemClick onViewItemClick = null;// 子项点击回调
	protected MKDataSetObserver mDatesetobserver;// 界面监听对象
	public static final int SCROLL_VER = 1;// 垂直滚动
	public static final int SCROLL_HOR = 2;// 水平滚动
	/**
	 * Signature of the item click handler, onItemClick(int) below.
	 */
	public static final String CALL_BACK_METHOD = "onItemClick(int)";// 点击事件规定格式

	public abstract void initView();// 绘制视图的方法

	public MKScrollView() {
		super();
		// The layer reports fling, offset and visibility events to this object's callback methods
		// below.
		setCallback(MKScrollView.this);
	}
	
	public MKScrollView(WYColor4B color) {
		super(color);
		setCallback(MKScrollView.this);
	}

	public MKScrollView(int ptr) {
		super(ptr);
		setCallback(MKScrollView.this);
	}

	public MKBaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(MKBaseAdapter adapter) {
		// The adapter is used before the null check, so null throws here. The previous adapter,
		// or this one when it is set again, drops this view's observer.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(mDatesetobserver);
		this.adapter = adapter;
		this.adapter.setmMKScrollView(MKScrollView.this);
		if (adapter != null) {
			// Swaps in a fresh observer, then lays out the view right away.
			mDatesetobserver = new MKDataSetObserver();
			adapter.registerDataSetObserver(mDatesetobserver);
			mDatesetobserver.registerMKScrollView(MKScrollView.this);
		}
		initView();
	}

	public void clearNodeCache() {
		final int s = nodeCache.size();
		// Removes only the buttons tracked here; nodes added in other ways, such as a background
		// or a header, stay.
		for (int i = 0; i < s; i++) {
			removeScrollableChild(nodeCache.get(i), true);
		}
		nodeCache.clear();
	}

	public void setSpace(float space) {
		this.space = space;
	}

	public float getStartNodeX() {
		return startNodeX;
	}

	public void setStartNodeX(float startNodeX) {
		this.startNodeX = startNodeX;
		// The running position is reset too, so the next layout starts from the new value.
		currentNodeX = startNodeX;
	}

	public float getStartNodeY() {
		return startNodeY;
	}

	public void setStartNodeY(float startNodeY) {
		this.startNodeY = startNodeY;
		currentNodeY = startNodeY;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		setContentSize(this.width, this.height);
	}

	protected int getScrollDir() {
		// Vertical only when vertical scrolling is on and horizontal is off; both on or both off
		// give horizontal.
		return (isHorizontal() || !isVertical()) ? SCROLL_HOR : SCROLL_VER;
	}

	@Override
	public void setVertical(boolean vertical) {
		// Passing false leaves scrollDir unchanged; MKListView.initView recomputes it from
		// getScrollDir anyway.
		if (vertical) {
			scrollDir = SCROLL_VER;
		}
		super.setVertical(vertical);
	}

	@Override
	public void setHorizontal(boolean horizontal) {
		if (horizontal) {
			scrollDir = SCROLL_HOR;
		}
		super.setHorizontal(horizontal);
	}

	public static interface MKOnViewItemClick {
		public void onItemClick(int position, Button button);
	}

	public void onItemClick(int tag) {
		if (onViewItemClick != null) {
			// tag is the index used when the button was added, so it must fall inside nodeCache.
			onViewItemClick.onItemClick(tag, nodeCache.get(tag));
		}
	}

	public MKOnViewItemClick getOnlistviewItemClick() {
		return onViewItemClick;
	}

	public void setOnVewItemClick(MKOnViewItemClick onViewItemClick) {
		this.onViewItemClick = onViewItemClick;
	}

	// 重建视图后尽量保持原来的滚动偏移
	public void dateSetChanged() {
		float currentX = getOffsetX();
		float currentY = getOffsetY();
		// Offsets are read before the rebuild and restored on an axis only when the new content is
		// larger than the view on that axis, so a list that now fits is not left scrolled.
		initView();
		currentTotalHeight = getScrollExtent().height;
		currentTotalwidth = getScrollExtent().width;
		if(currentTotalHeight>height){
			setOffsetY(currentY);
		}
		if(currentTotalwidth>width){
			setOffsetX(currentX);
		}
	}

	public void setBackGroundView(Texture2D tex_bg) {
		Sprite bg = Sprite.make(tex_bg);
		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		// A z order of -1 draws it behind the scrollable children.
		addChild(bg, -1);// 当前为-1，这样不影响其他的addscrollabilechild；
	}
	
	@Override
	public void onEndFling(int layerPointer) {
		if(BaseApplication.DEBUG_INFO){
			Log.d("滚动监听", "滚动完了！");
		}
	}

	@Override
	public void onScrollOffsetChanged(int layerPointer) {
	}

	@Override
	public void onScrollableChildNotVisible(int layerPointer, int childPointer) {
		try {
			// Treats the child as a Button whose children are sprites; any failure is swallowed so
			// that scrolling goes on. Textures are removed without permanent deletion.
			Button btn = Button.from_2(childPointer);
			ArrayList<Node> list = btn.getChildren();
			final int s = list.size();
			for (int i = 0; i < s; i++) {
				Sprite sprite = Sprite.from_3(list.get(i).getPointer());
				Texture2D tex = sprite.getTexture();
				if(tex != null) {
					TextureManagerUtil.getInstance().removeTexture(tex, false);
				}
			}
		} catch (Exception e) {}
		if(BaseApplication.DEBUG_INFO){
			Log.d("滚动监听", "一个可滚动节点离开了可见滚动区域！");
		}
	}
	
	@Override
	public void onStartFling(int layerPointer) {
		if(BaseApplication.DEBUG_INFO){
			Log.d("滚动监听", "开始滚动！");
		}
	}
}
