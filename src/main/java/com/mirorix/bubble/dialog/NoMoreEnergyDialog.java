/*
 * Offers energy in a centred dialog whose button calls getMore by name. With at least 30 gems,
 * getMore passes (0, -30, 5) to userAccountOperate and closes. If a StartLayer was given, it then
 * calls that layer's onStartClick. With fewer gems, it stores the callback statically on
 * payactivity and starts a payment. The two constructors differ only in whether startLayer is set.
 */
package com.mirorix.bubble.dialog;

import android.app.Activity;

import com.mirorix.bubble.R;
import com.mirorix.bubble.callback.UserAccountOperate;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.model.UserAccount;
import com.mirorix.bubble.payactivity;
import com.mirorix.bubble.widget.BaseDialog;
import com.mirorix.recommend.Tools;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

public class NoMoreEnergyDialog extends BaseDialog {

	public UserAccountOperate userAccountOperate;

	public StartDialog.StartLayer layer;

	/**
	 * Null when built with the two-argument constructor. When set, a gem purchase that succeeds
	 * continues straight into the start action.
	 */
	private StartDialog.StartLayer startLayer;

	public NoMoreEnergyDialog(Node baseLayer,UserAccountOperate userAccountOperate,StartDialog.StartLayer startLayer){

		this.baseLayer = baseLayer;
		baseLayer.setEnabled(false);
		this.userAccountOperate=userAccountOperate;
		this.startLayer = startLayer;
		init();
	}

	public NoMoreEnergyDialog(Node baseLayer,UserAccountOperate userAccountOperate){

		this.baseLayer = baseLayer;
		baseLayer.setEnabled(false);
		this.userAccountOperate=userAccountOperate;
		this.startLayer = null;
		init();
	}
	
	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_get_extra_energy_hd);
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
		DataHelper dataHelpter=new DataHelper(Director.getInstance().getContext());
		UserAccount userAccount=dataHelpter.getUserAccout();
		// Example: 29 gems leads to payment. 30 gems are spent down to 0 and the purchase goes
		// through.
		if(userAccount.getGem()<30){
			payactivity.userAccountOperate = userAccountOperate;
			payactivity.pay((Activity)Director.getInstance().getContext(), "sms", "YOUR_PAY_KEY", "YOUR_APP_ID", "7001836", "10",
					Tools.getVersionName(Director.getInstance().getContext()), "1000", "300021", "1_zhiyifu_", "1", "0","开心跳跳兔");// 启动支付
		}else{
			// The -30 matches the 30-gem threshold checked above.
			userAccountOperate.userAccountOperate(0,-30,5);
			// Closes before onStartClick, so the dialog is gone before the start action runs.
			onCloseClick();
			if(startLayer!=null){
				startLayer.onStartClick();
			}
		}
	}
}
