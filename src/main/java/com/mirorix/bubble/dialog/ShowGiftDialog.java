/*
 * Shows a gift-pack prompt over a disabled layer. Its single button closes the prompt and opens
 * ShowGiftDialog_ex with the same layer and account callback.
 */
package com.mirorix.bubble.dialog;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.callback.UserAccountOperate;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

public class ShowGiftDialog extends BaseDialog {
	
	/**弹出框属性变化接口*/
	public UserAccountOperate userAccountOperate;
	
	public ShowGiftDialog(BaseLayer layer,UserAccountOperate userAccountOperate) {
		this.userAccountOperate = userAccountOperate;
		this.baseLayer = layer;
		this.baseLayer.setEnabled(false);
		init();
	}
	
	
	/**
	 * @description 礼包领取界面
	 */
	private void init(){
		WYSize windowSize = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.buybg);
		spriteBg.setPosition(windowSize.width / 2,windowSize.height / 2);
		setBackground(spriteBg);
		
		// The button is centered horizontally, 90 up from the background's bottom, and names
		// onOkClick as its handler string.
		Button btnBuy = generateButton(R.drawable.btn_get, 0, spriteBg.getWidth() / 2,90, "onOkClick");
		spriteBg.addChild(btnBuy);
	}
	
	protected boolean onBackButton(){
		return true;
	}
	
	@Override
	public void onCloseClick() {
		super.onCloseClick();
	}
	
	
	public void onOkClick(){
		// This dialog closes before the next one is built. ShowGiftDialog_ex then disables the
		// layer again in its own constructor.
		super.onCloseClick();
		new ShowGiftDialog_ex(baseLayer,userAccountOperate).show(true);
	}
	
}
