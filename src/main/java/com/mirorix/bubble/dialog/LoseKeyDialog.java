/*
 * Shows a centred lose-key image with a close button over a layer that it disables while open.
 * Closing it dismisses this dialog and opens a GameOverFailDialog. That dialog gets the same
 * layer, callback and level. So the close button leads straight on to the failure screen.
 */
package com.mirorix.bubble.dialog;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

public class LoseKeyDialog extends BaseDialog {
	
    public GameDialogCallBack gameDialogCallBack;  
	public Level levelInfo;
	public LoseKeyDialog(BaseLayer baseLayer,GameDialogCallBack gameDialogCallBack,Level level){
		this.baseLayer=baseLayer;
		// This class never re-enables the layer. It hands the same still-disabled layer on to
		// GameOverFailDialog.
		baseLayer.setEnabled(false);
		this.gameDialogCallBack=gameDialogCallBack;
		this.levelInfo=level;
	    createLoseDialog();
	}
	
	private void createLoseDialog(){
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.losekey_hd);
		spriteBg.setPosition(s.width / 2, s.height / 2);

		this.setBackground(spriteBg);
		generateCloseButton();
	}
	
	
	@Override
	protected boolean onBackButton() {
		return true;
	}

	@Override
	public void onCloseClick() {
		// It dismisses first and then shows the next dialog, so only the failure dialog stays over
		// the game layer.
		this.dismiss(true);
		new GameOverFailDialog(baseLayer, gameDialogCallBack, levelInfo).show(true);
	}

}
