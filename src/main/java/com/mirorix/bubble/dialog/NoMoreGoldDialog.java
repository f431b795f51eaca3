/*
 * Tells the player they lack gold over a disabled layer. Its button replaces it with a ShopDialog
 * on the same layer, built with the flag true. The close button goes through the BaseDialog close
 * path.
 */
package com.mirorix.bubble.dialog;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

public class NoMoreGoldDialog extends BaseDialog {

	public NoMoreGoldDialog(BaseLayer baseLayer,GameDialogCallBack gameDialogCallBack) {
		this.baseLayer = baseLayer;
		baseLayer.setEnabled(false);
		init();
	}

	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_bg);
		spriteBg.setPosition(s.width / 2, s.height / 2);
		this.setBackground(spriteBg);
		generateCloseButton(spriteBg.getWidth() - 20, spriteBg.getHeight() - 20);

		spriteBg.addChild(generateButton(R.drawable.btn_exit_hd, 0,
				spriteBg.getWidth() / 2, 130, "getMore"));
	}

	@Override
	public void onCloseClick() {
		super.onCloseClick();
	}

	public void getMore() {
		// Dismisses before showing the shop, so only one dialog covers the layer.
		this.dismiss(true);
		new ShopDialog(baseLayer,true).show(true);
	}

}
