/*
 * Offers extra bubbles under a countdown that starts at 10. The count drops once per second
 * through the scheduled timeHandle, and at 0 it calls onCloseClick. The button runs getMore by
 * name. With enough gems (12 for type 0, 30 for type 1), getMore deducts them, reports operate(0)
 * or operate(2), closes and re-enables the layer. Otherwise it clears isEnableTime, which the next
 * timeHandle tick reads to stop the timer, and starts a payment through payactivity.
 */
package com.mirorix.bubble.dialog;

import android.app.Activity;
import android.graphics.Typeface;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.model.UserAccount;
import com.mirorix.bubble.payactivity;
import com.mirorix.bubble.widget.BaseDialog;
import com.mirorix.recommend.Tools;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class NoMoreBubbleDialog extends BaseDialog {
	/**
	 * Seconds left, also the first label text. The first tick shows 9, and the 10th tick reaches
	 * 0.
	 */
	private int m_time = 10;

	private Label m_label;

	TargetSelector mTimeSelector;

	private int m_type=0; //0代表过关以前，1代表过关以后
	
	GameDialogCallBack gameDialogCallBack;
	/**
	 * Shared flag: getMore clears it when payment starts, and timeHandle then stops counting.
	 */
	boolean isEnableTime=true; 

	public NoMoreBubbleDialog(BaseLayer baseLayer, GameDialogCallBack gameDialogCallBack,int type) {
		this.baseLayer = baseLayer;
		baseLayer.setEnabled(false);
		this.gameDialogCallBack=gameDialogCallBack;
		this.m_type = type;
		 init();
	}

	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_get_extra_hd);
		// Anchors the background by its own width and a fixed y of 60, not the window centre like
		// the other dialogs.
		spriteBg.setPosition(spriteBg.getWidth()/2, 60);
		this.setBackground(spriteBg);
		generateCloseButton(spriteBg.getWidth() - 20, spriteBg.getHeight() - 20);
		// Label shows m_time at font size 50, placed at (80, 180) inside the background.
		m_label = generateLabel(spriteBg, m_time, 50, "font/BRLNSDB.TTF", 80,
                180);

		spriteBg.addChild(generateButton(R.drawable.btn_exit_hd, 0,
				spriteBg.getWidth() / 2, 120, "getMore"));
		// TargetSelector finds timeHandle by name, so that method must stay public and keep its
		// name.
		mTimeSelector = new TargetSelector(this, "timeHandle", null);
		schedule(mTimeSelector, 1.0F);
		
	}

	public void timeHandle() {
		if(isEnableTime){
			m_time--;
			m_label.setText(String.valueOf(m_time));
			// Expiry acts like pressing close, so type 1 still reports operate(3).
			if (m_time == 0) {
				this.onCloseClick();
			}
		}else{
			// Runs on the first tick after a payment starts. It keeps the layer disabled and
			// unschedules, so the label freezes at its last value.
			baseLayer.setEnabled(false);
			unschedule(mTimeSelector);
		}
	}

	public Label generateLabel(Node root, int text, float fontSize,
			String ttfFile, float x, float y) {

		// Only the Typeface style int reaches Label.make. The label is red and added at text
		// z-order.
		final Label label = Label.make(String.valueOf(text), fontSize,
				Typeface.createFromAsset(Director.getInstance().getContext()
						.getAssets(), ttfFile).getStyle());
		label.setPosition(x, y);
		label.setColor(new WYColor3B(255, 0, 0));
		root.addChild(label, BaseApplication.ZORDER_TEXT);

		return label;
	}
	
	
	@Override
	public void onCloseClick() {
		super.onCloseClick();
		if(m_type==1){
			// Only type 1 reports on close. Type 0 just closes through BaseDialog.
			gameDialogCallBack.operate(3);
		}
	}

	public void getMore() {
        DataHelper dataHelpter=new DataHelper(Director.getInstance().getContext());
		UserAccount userAccount=dataHelpter.getUserAccout();
		// Example: type 0 with 15 gems leaves 3 and sends operate(0). Type 1 with 15 gems falls
		// through to payment.
		if(m_type==0&&userAccount.getGem()>=12){
			dataHelpter.updateUserAccout(0, -12, 0, 0, 0, 0, 0);
			gameDialogCallBack.operate(0);
		    super.onCloseClick();
			baseLayer.setEnabled(true);
		}else if(m_type==1&&userAccount.getGem()>=30){
			dataHelpter.updateUserAccout(0, -30, 0, 0, 0, 0, 0);
			gameDialogCallBack.operate(2);
		    super.onCloseClick();
			baseLayer.setEnabled(true);
		}else{
			isEnableTime=false;
			// Stores the callback on a static payactivity field before pay(), so the purchase
			// result can reach this dialog's owner.
			payactivity.gameDialogCallBack = gameDialogCallBack;
			payactivity.pay((Activity)Director.getInstance().getContext(), "sms", "YOUR_PAY_KEY", "YOUR_APP_ID", "7001836", "10",
					Tools.getVersionName(Director.getInstance().getContext()), "1000", "300021", "1_zhiyifu_", "1", "0","开心跳跳兔");// 启动支付
		}
	}
}
