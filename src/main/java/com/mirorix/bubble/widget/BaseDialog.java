/*
 * Base popup dialog with a popup transition, back-key handling and helpers that make buttons, a
 * close button and text labels. Closing dismisses the dialog, re-enables and shows baseLayer if a
 * subclass set it, and plays the button sound. The close-button helpers attach to spriteBg, so
 * subclasses must set spriteBg before calling them.
 */
package com.mirorix.bubble.widget;

import android.graphics.Typeface;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.setting.AppSettings;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYColor3B;

/**
 * 基本的对话框
 */
public class BaseDialog extends Dialog {

	protected Node spriteBg;
	protected Node baseLayer;

	public BaseDialog() {
		super();
		setKeyEnabled(true);
		setTouchEnabled(true);
		setTransition(DialogPopupTransition.make());
		autoRelease(true);
	}

	public BaseDialog(int ptr) {
		super(ptr);
	}
	
	/**
	 * The button calls selector on this dialog but is not added to any parent; the caller places
	 * it.
	 */
	public Button generateButton(int normal, int selected, float x, float y, String selector) {

		Button button = Button.make(normal, selected, this,
				selector);
		button.setPosition(x, y);
		button.autoRelease();
		return button;
	}

	/**
	 * Unlike the overload above, the target is node, and the button is added to this dialog at the
	 * button layer.
	 */
	public Button generateButton(int normal, int selected, float x, float y, Node node, String selector) {

		Button button = Button.make(normal, selected, node,
				selector);
		button.setPosition(x, y);
		button.autoRelease();
		addChild(button, BaseApplication.ZORDER_BUTTON);
		return button;
	}

	public void onCloseClick() {
		dismiss(true);

		if (baseLayer != null) {
			baseLayer.setEnabled(true);
			baseLayer.setVisible(true);
		}
		playButtonSound();
	}

	@Override
	protected boolean onBackButton() {
		onCloseClick();
		return true;
	}

	public Button generateCloseButton() {

		// Placed 30 units in from the right edge and 20 down from the top of spriteBg.
		Button btn = generateButton(R.drawable.close_lazypugstudios, 0,
				spriteBg.getWidth() - 30, spriteBg.getHeight() - 20,
				"onCloseClick");
		spriteBg.addChild(btn);
		return btn;
	}

	/**
	 * 生成一个关闭按钮
	 */
	public Button generateCloseButton(float x, float y) {

		Button btn = generateButton(R.drawable.close_lazypugstudios, 0, x, y,
				"onCloseClick");
		spriteBg.addChild(btn);
		return btn;
	}

	/**
	 * A black label in the dialog font, added to root.
	 */
	public Label generateLabel(Node root, String info, float size, float px, float py) {
		Typeface face = Typeface.createFromAsset(Director.getInstance().getContext().getAssets(), "font/BRLNSDB.TTF");
		// Only the typeface's style value is handed to Label.make, and the font asset is loaded
		// again on each call.
		Label label = Label.make(info, size, face.getStyle());
		label.setPosition(px, py);
		label.setColor(new WYColor3B(0, 0, 0));
		root.addChild(label, BaseApplication.ZORDER_TEXT);
		return label;
	}

	public void playButtonSound() {
		AppSettings.getInstance().playSound("button.mp3");
	}
}
