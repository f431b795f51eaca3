package com.mirorix.bubble.util;

import com.mirorix.bubble.R;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;

/**
 * Single shared factory holding the default text style, size, width, color and picture ids that
 * dialogs read.
 */
public class DialogFactory {
	
	public static DialogFactory instance = new DialogFactory();
	
	/** the style of dialog text*/
	public String dialog_text_style = "font/tcceb.TTF";
	
	/** text size of dialog text */
	public float dialog_text_size = 30;
	
	/** the width of dialog's text */
	public float dialog_text_width = 350;
	
	/** the text color of dialog */
	private WYColor3B dialog_text_color = new WYColor3B(0, 0, 0);
	
	public ArrayList<Dialog> dialogs = new ArrayList<Dialog>();
	
	/** the id of the dialog's background which is a picture */
	public int bgId = R.drawable.dialog_bg;
	public int btnId = R.drawable.dialog_btn;
	
	private DialogFactory() {
	}
	
	public static DialogFactory getInstance() {
		return instance;
	}

	/**
	 * Builds a popup dialog; a null bgNode gets a transparent sprite so the dialog still has a
	 * background to size and position against.
	 */
	public Dialog createDialog(Node bgNode) {
		Dialog dialog = Dialog.make_3();
		if(bgNode == null) {
			//the invisible background node, just as a holder
			dialog.setBackground(Sprite.make(R.drawable.transparent));
		} else {
			dialog.setBackground(bgNode);//the dialog background
		}
		dialog.setTransition(DialogPopupTransition.make());//the transition
		// Auto release hands the native dialog's lifetime to the engine, so callers do not release
		// it themselves.
		dialog.autoRelease(true);//set auto release
		dialog.setTouchEnabled(true);
		return dialog;
	}
	
	public void recycleDialog() {
		
	}

	public String getDialog_text_style() {
		return dialog_text_style;
	}

	public void setDialog_text_style(String dialog_text_style) {
		this.dialog_text_style = dialog_text_style;
	}

	public float getDialog_text_size() {
		return dialog_text_size;
	}

	public void setDialog_text_size(float dialog_text_size) {
		this.dialog_text_size = dialog_text_size;
	}

	public float getDialog_text_width() {
		return dialog_text_width;
	}

	public void setDialog_text_width(float dialog_text_width) {
		this.dialog_text_width = dialog_text_width;
	}

	public WYColor3B getDialog_text_color() {
		return dialog_text_color;
	}

	public void setDialog_text_color(WYColor3B dialog_text_color) {
		this.dialog_text_color = dialog_text_color;
	}

	public int getBgId() {
		return bgId;
	}
	
	/**
	 * @param bgId the id of the dialog's background which is a picture 
	 */
	public void setBgId(int bgId) {
		this.bgId = bgId;
	}

	/**
	 * @return the id of the dialog's button picture 
	 */
	public int getBtnId() {
		return btnId;
	}

	public void setBtnId(int btnId) {
		this.btnId = btnId;
	}
}
