/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

/**
 * A horizontal slider of a background, a bar and a thumb; touching or dragging along it sets its
 * value between min and max and tells the callback.
 */
public class Slider extends Node {
	public interface ISliderCallback {
		void onSliderValueChanged(int sliderPointer, float value);
	}

	private final Node mThumb;
	private float mMin = 0, mMax = 100, mValue;
	private ISliderCallback mCallback;

	protected Slider(Node background, Node bar, Node thumb) {
		mThumb = thumb;
		setContentSize(background.getWidth(), Math.max(background.getHeight(), thumb.getHeight()));
		for (Node n : new Node[] { background, bar, thumb }) {
			n.setPosition(getWidth() / 2, getHeight() / 2);
			addChild(n);
		}
		setTouchEnabled(true);
		place();
	}

	public static Slider make(Node background, Node bar, Node thumb) {
		return new Slider(background, bar, thumb);
	}

	public void setCallback(ISliderCallback callback) {
		mCallback = callback;
	}

	public void setMin(float min) {
		mMin = min;
		place();
	}

	public void setMax(float max) {
		mMax = max;
		place();
	}

	public void setValue(float value) {
		mValue = Math.max(mMin, Math.min(mMax, value));
		place();
	}

	public float getValue() {
		return mValue;
	}

	private void place() {
		mThumb.setPosition(getWidth() * (mValue - mMin) / (mMax - mMin), getHeight() / 2);
	}

	private void follow(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		setValue(mMin + (mMax - mMin) * convertToNodeSpace(p.x, p.y).x / getWidth());
		if (mCallback != null) {
			mCallback.onSliderValueChanged(mPointer, mValue);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		follow(event);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		follow(event);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}
}
