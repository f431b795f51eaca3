package com.mirorix.bubble;

import android.app.Activity;

import com.example.kxttt.KXTTT;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.callback.UserAccountOperate;
import com.mirorix.bubble.dbhelper.DataHelper;

/**
 * Starts a payment through KXTTT. Each payment's callback remembers its code; on success it grants
 * that code's item on the main thread and then tells the callbacks set before paying.
 */
public class payactivity {

	/**
	 * Set by the caller before paying and told after a grant; either may be null.
	 */
	public static GameDialogCallBack gameDialogCallBack;
	public static UserAccountOperate userAccountOperate;

	/**
	 * Gold for codes 3 to 6 and gems for codes 7 to 10, as ShopLayer.coinNumber and
	 * ShopLayer.gemNumber list them (those arrays are not reachable from here).
	 */
	private static final int[] coinNumber = { 3200, 16000, 36000, 100000 };
	/**
	 * Indexed by code minus 3 or code minus 7: code 5 gives coinNumber[2] = 36000 gold, and code 9
	 * gives gemNumber[2] = 180 gems.
	 */
	private static final int[] gemNumber = { 16, 80, 180, 500 };

	private Activity activity;
	private int code;

	private payactivity(Activity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	/**
	 * Only activity, code and price are used; the other arguments are the callers' billing
	 * details and are not read.
	 */
	public static void pay(Activity activity, String payType, String payKey, String appId,
			String merchantId, String code, String version, String price, String extra1,
			String extra2, String extra3, String extra4, String appName) {
		// Integer.parseInt throws NumberFormatException on a null or non-numeric code, before
		// KXTTT is reached.
		KXTTT.Pay(activity, code, price, new payactivity(activity, Integer.parseInt(code)));
	}

	/**
	 * Called by KXTTT through reflection, so it must stay public. Status 100 is a success; any
	 * other status grants nothing.
	 */
	public void payResultHandle(int price, int status) {
		// Any status other than 100 leaves the account and the callbacks untouched.
		if (status != 100)
			return;
		// Posted through the main-thread handler, so the grant and the callbacks run on the main
		// thread whatever thread calls this.
		MainActivity.mPayHandler.post(new Runnable() {
			public void run() {
				grant();
				// The callbacks run after the grant, so they read the new totals.
				if (userAccountOperate != null)
					userAccountOperate.refreshAccount();
				if (gameDialogCallBack != null)
					gameDialogCallBack.operate(4);
			}
		});
	}

	/**
	 * 1 gift pack (1500 gold, 100 gems, 20 of each prop), 2 all levels active, 3-6 gold, 7-10
	 * gems.
	 */
	private void grant() {
		DataHelper dataHelper = new DataHelper(activity);
		switch (code) {
		case 1:
			dataHelper.updateUserAccout(1500, 100, 0, 20, 20, 20, 20);
			break;
		case 2:
			dataHelper.activeAllLevel();
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			dataHelper.updateUserAccout(coinNumber[code - 3], 0, 0, 0, 0, 0, 0);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			dataHelper.updateUserAccout(0, gemNumber[code - 7], 0, 0, 0, 0, 0);
			break;
		// Unknown codes grant nothing, but the callbacks are still told.
		default:
			break;
		}
	}
}
