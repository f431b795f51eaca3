/*
 * Previews the gift pack by reading the stored user account and labeling each amount as its
 * current value plus the pack bonus. On confirm, it closes itself and starts an SMS payment
 * through payactivity. The account callback passed in is stored on payactivity's static field
 * before pay is called.
 */
package com.mirorix.bubble.dialog;

import android.app.Activity;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.callback.UserAccountOperate;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.model.UserAccount;
import com.mirorix.bubble.payactivity;
import com.mirorix.bubble.widget.BaseDialog;
import com.mirorix.recommend.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;

public class ShowGiftDialog_ex extends BaseDialog {

	public ShowGiftDialog_ex(Node layer,UserAccountOperate userAccountOperate) {
		this.baseLayer = layer;
		this.baseLayer.setEnabled(false);
		this.userAccountOperate = userAccountOperate;
		init();
	}
	public UserAccountOperate userAccountOperate;
	/**
	 * @description 礼包购买界面，显示购买后的数量
	 */
	private void init(){
		DataHelper mDataHelper = new DataHelper(Director.getInstance().getContext());
    	UserAccount ua = mDataHelper.getUserAccout();
    	
		WYSize windowSize = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.buybg);
		spriteBg.setPosition(windowSize.width / 2,windowSize.height / 2);
		setBackground(spriteBg);
		
		// Labels show the current value plus the bonus without writing it back to the account. For
		// example, an account with 300 gold shows 1800.
		String text = String.valueOf(ua.getGold()+1500);
		generateLabel(spriteBg,text,20, 193, 210);
		text = String.valueOf(ua.getGem()+100);
    	generateLabel(spriteBg,text, 20,318,210);
    	
    	text = String.valueOf(ua.getPropos_boom()+20);
    	generateLabel(spriteBg,text, 20,332,241);
    	text = String.valueOf(ua.getPropos_caiqiu()+20);
    	generateLabel(spriteBg,text,20, 75,210);
    	
		
		Button btnBuy = generateButton(R.drawable.btnok, 0, spriteBg.getWidth() / 2,66, "buyhandle");
		spriteBg.addChild(btnBuy);
	}
	
	/**
	 * Makes a black label and adds it to the given node at ZORDER_TEXT.
	 */
	public Label generateLabel(Node spriteBg,String buyLabelTxt,float size,float x, float y){
		Label label = Label.make(buyLabelTxt,
				size);
		label.setPosition(x, y);
		label.autoRelease();
		label.setColor(new WYColor3B(0,0,0));
		spriteBg.addChild(label,BaseApplication.ZORDER_TEXT);
		return label;
	}
	
	@Override
	public void onCloseClick() {
		super.onCloseClick();
		// Re-enabling after super.onCloseClick gives input back to the layer that the constructor
		// disabled.
		baseLayer.setEnabled(true);
	}
	
	protected boolean onBackButton(){
		return true;
	}
	
	      
	public void buyhandle(){
		// payactivity's static fields are set before the dialog closes and pay runs.
		// gameDialogCallBack is cleared, so userAccountOperate is the only callback left set.
		payactivity.userAccountOperate=userAccountOperate;
		payactivity.gameDialogCallBack=null;
		onCloseClick();
		 payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
					"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "1",
					Tools.getVersionName(Director.getInstance().getContext()), "1200", "300021",
					"1_zhiyifu_", "1", "0", "开心跳跳兔");
	 }
}
