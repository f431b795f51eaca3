/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

/**
 * A layer whose scrollable children move together under a finger drag, vertically and/or
 * horizontally. Offsets count from the content's top left: offset 0 shows its top (vertical) and
 * its left (horizontal). Touches outside the layer reach none of its children.
 */
public class ScrollableLayer extends ColorLayer {
	public interface IScrollableLayerCallback {
		void onStartFling(int layerPointer);

		void onEndFling(int layerPointer);

		void onScrollOffsetChanged(int layerPointer);

		void onScrollableChildNotVisible(int layerPointer, int childPointer);
	}

	private final Node mContainer = new Node();
	private IScrollableLayerCallback mCallback;
	private boolean mVertical, mHorizontal;
	private float mOffsetX, mOffsetY;
	private WYPoint mLast;

	public ScrollableLayer() {
		this(new WYColor4B(0, 0, 0, 0));
	}

	public ScrollableLayer(WYColor4B color) {
		super(color);
		mContainer.setRelativeAnchorPoint(false);
		addChild(mContainer);
		setTouchEnabled(true);
	}

	protected ScrollableLayer(int pointer) {
		this();
	}

	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}

	public void setCallback(IScrollableLayerCallback callback) {
		mCallback = callback;
	}

	public void setVertical(boolean vertical) {
		mVertical = vertical;
	}

	public void setHorizontal(boolean horizontal) {
		mHorizontal = horizontal;
	}

	public boolean isVertical() {
		return mVertical;
	}

	public boolean isHorizontal() {
		return mHorizontal;
	}

	public void addScrollableChild(Node child) {
		mContainer.addChild(child);
		place();
	}

	public void addScrollableChild(Node child, int z, int tag) {
		mContainer.addChild(child, z, tag);
		place();
	}

	public void removeScrollableChild(Node child, boolean cleanup) {
		mContainer.removeChild(child, cleanup);
		place();
	}

	/** The content's bounds, joined with the layer's own. */
	private float[] bounds() {
		float[] b = { 0, 0, getWidth(), getHeight() };
		for (Node c : mContainer.getChildren()) {
			float w = c.getWidth() * c.getScaleX(), h = c.getHeight() * c.getScaleY();
			float left = c.getPositionX() - w * c.getAnchorX(), bottom = c.getPositionY() - h * c.getAnchorY();
			b[0] = Math.min(b[0], left);
			b[1] = Math.min(b[1], bottom);
			b[2] = Math.max(b[2], left + w);
			b[3] = Math.max(b[3], bottom + h);
		}
		return b;
	}

	public WYSize getScrollExtent() {
		float[] b = bounds();
		return WYSize.make(b[2] - b[0], b[3] - b[1]);
	}

	public float getOffsetX() {
		return mOffsetX;
	}

	public float getOffsetY() {
		return mOffsetY;
	}

	public void setOffsetX(float x) {
		mOffsetX = x;
		place();
	}

	public void setOffsetY(float y) {
		mOffsetY = y;
		place();
	}

	private void place() {
		float[] b = bounds();
		mContainer.setPosition(-b[0] - mOffsetX, getHeight() - b[3] + mOffsetY);
	}

	@Override
	protected boolean clipsTouches() {
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		mLast = Director.getInstance().convertToGL(event.getX(), event.getY());
		if (mCallback != null) {
			mCallback.onStartFling(mPointer);
		}
		return true;
	}

	/** Drags the content with the finger, within its bounds. */
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		float[] b = bounds();
		if (mHorizontal) {
			mOffsetX = Math.max(0, Math.min(b[2] - b[0] - getWidth(), mOffsetX - (p.x - mLast.x)));
		}
		if (mVertical) {
			mOffsetY = Math.max(0, Math.min(b[3] - b[1] - getHeight(), mOffsetY + (p.y - mLast.y)));
		}
		mLast = p;
		place();
		if (mCallback != null) {
			mCallback.onScrollOffsetChanged(mPointer);
		}
		return true;
	}

	/**
	 * This stub moves the content only while the finger drags, with no fling after release, and
	 * never reports a child leaving view, unlike the engine.
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (mCallback != null) {
			mCallback.onEndFling(mPointer);
		}
		return true;
	}
}
