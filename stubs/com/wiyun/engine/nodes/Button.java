/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/**
 * A button of up to four state nodes (normal, selected, disabled, focused); its size is the normal
 * node's. Pressed and released on it, while it and its ancestors are enabled and visible, it
 * calls its selector.
 */
public class Button extends Node {
	private final Node mNormal, mSelected, mDisabled;
	private final TargetSelector mSelector;
	private boolean mPressed;

	protected Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		mNormal = normal;
		mSelected = selected;
		mDisabled = disabled;
		mSelector = selector;
		for (Node state : new Node[] { normal, selected, disabled, focused }) {
			if (state != null) {
				state.setRelativeAnchorPoint(true);
				state.setAnchor(0, 0);
				state.setPosition(0, 0);
				addChild(state);
			}
		}
		setContentSize(normal.getWidth(), normal.getHeight());
		setTouchEnabled(true);
		showState();
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Node target, String selector) {
		return make(normal, selected, disabled, focused, new TargetSelector(target, selector, null));
	}

	public static Button make(int normal, int selected, int disabled, int focused, TargetSelector selector) {
		return make(sprite(normal), sprite(selected), sprite(disabled), sprite(focused), selector);
	}

	public static Button make(int normal, int selected, Node target, String selector) {
		return make(normal, selected, 0, 0, new TargetSelector(target, selector, null));
	}

	private static Sprite sprite(int resId) {
		return resId == 0 ? null : Sprite.make(resId);
	}

	/** The button behind a handle. */
	public static Button from_2(int pointer) {
		return (Button) find(pointer);
	}

	/** Shows another picture in the normal state. */
	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		((Sprite) mNormal).setTexture(normal);
		// Only the normal state's sprite gets the new texture above; this stub ignores the
		// selected, disabled and focused textures, whereas WiEngine's Button sets the texture of
		// each state.
		setContentSize(mNormal.getWidth(), mNormal.getHeight());
	}

	public TargetSelector getSelector() {
		return mSelector;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		showState();
	}

	private void showState() {
		Node shown = !isEnabled() && mDisabled != null ? mDisabled : mPressed && mSelected != null ? mSelected : mNormal;
		for (Node state : getChildren()) {
			if (state == mNormal || state == mSelected || state == mDisabled) {
				state.setVisible(state == shown);
			}
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		mPressed = true;
		showState();
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		mPressed = inside(event);
		showState();
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		mPressed = false;
		showState();
		if (inside(event) && isEnabled()) {
			mSelector.invoke();
		}
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		mPressed = false;
		showState();
		return true;
	}

	private boolean inside(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		return hitTest(p.x, p.y);
	}
}
