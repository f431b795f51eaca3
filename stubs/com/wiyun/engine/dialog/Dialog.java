/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.dialog;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

/**
 * A modal window-sized layer shown above the running scene: while it is the top dialog it takes
 * every touch and the back key.
 */
public class Dialog extends ColorLayer {
	private Node mBackground;
	private DialogTransition mTransition;

	public Dialog() {
	}

	public Dialog(int pointer) {
		this();
	}

	public static Dialog make_3() {
		return new Dialog();
	}

	public void setBackground(Node background) {
		if (mBackground != null) {
			removeChild(mBackground, true);
		}
		mBackground = background;
		addChild(background, -1);
	}

	public Node getBackground() {
		return mBackground;
	}

	public void setTransition(DialogTransition transition) {
		mTransition = transition;
	}

	/** Shows the dialog at once; the transition is not played here. */
	public void show(boolean withTransition) {
		Director.getInstance().dialogShown(this);
	}

	public void dismiss(boolean withTransition) {
		Director.getInstance().dialogDismissed(this);
	}

	/** The default back closes the dialog. */
	@Override
	protected boolean onBackButton() {
		dismiss(true);
		return true;
	}

	/** Touches that nothing on the dialog takes stop here. */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}
}
