/*
 * Routes an in-game purchase through a confirmation screen to a billing call and reports the
 * result back. Pay keeps the caller's activity, price, code and callback in static fields, picks a
 * billing index, then opens PayDialogActivity. That screen's confirm button calls doPay(), which
 * passes the index to MyMMDemo.MMpayForPPL. Outcomes arrive through onResult or the static success
 * and fail methods.
 */
package com.example.kxttt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.aspire.demo.MyMMDemo;

import java.lang.reflect.Method;

public class KXTTT implements GameInterface.IPayCallback
{
    public static Activity activity ;
    public static KXTTT m_Instance;
    public static int mPrice;
    public static String mCode;
    /**
     * Held as a plain Object; suc looks up payResultHandle(int, int) on it by reflection, so any
     * class with that public method can receive results.
     */
    public static Object mCallback;
    public static String billingIndex = "";
    
    public static KXTTT getInstance()
    {
        if (m_Instance == null) {
            m_Instance = new KXTTT();
        }
        return m_Instance;
    }
    
	public static void init(Activity act)
	{

	}
	public static void Pay(final Activity act, String code, String price, Object callback)
	{
		mCallback = callback;
		// A non-numeric price or code throws NumberFormatException here, before the dialog opens.
		mPrice = new Integer(price).intValue();
		mCode = code;
		activity = act;
		
		// Map the game's item code to the billing point index
		switch(new Integer(code).intValue())
		{
		// Codes 1 and 2 map crosswise, to "002" and "001"; codes 3 to 10 map to their own
		// zero-padded number; any other code leaves billingIndex as an earlier call set it.
		case 1:
			billingIndex = "002";
			break;
		case 2:
			billingIndex = "001";
			break;
		case 3:
			billingIndex = "003";
			break;
		case 4:
			billingIndex = "004";
			break;
		case 5:
			billingIndex = "005";
			break;
		case 6:
			billingIndex = "006";
			break;
		case 7:
			billingIndex = "007";
			break;
		case 8:
			billingIndex = "008";
			break;
		case 9:
			billingIndex = "009";
			break;
		case 10:
			billingIndex = "010";
			break;
		default:
			break;
		}
		
		act.startActivity(new Intent(act, PayDialogActivity.class));		
	}
	
	public void doPay(Activity act, String code, String price, Object callback){
		activity = act;
		mPrice = Integer.parseInt(price);
		mCode = code;
	
		Log.e("mypay", "price=" + price + ",code=" + code);
		Pay(activity, code, price,callback);
	}
	
	public void doPay(){
		
		Log.i("paytag", "doPaydoPaydoPaydoPaydoPaydoPay");
		Log.i("paytag", billingIndex);
		if(activity == null){
			Log.i("paytag", "paytagactivitynull");
		}
		MyMMDemo.MMpayForPPL(activity, billingIndex);
	}
	
	public static void success(){
		KXTTT.getInstance().suc();
	}
	
	public static void fail(){
		KXTTT.getInstance().doFail();
	}
	
	private void suc(){
		try {
			Method function = mCallback.getClass().getMethod("payResultHandle",
					int.class, int.class);
			// The second argument is always 100; a missing method or a failing call is only
			// printed, so the callback then gets nothing.
			function.invoke(mCallback, mPrice, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void doFail() {
		Log.e("paytag", "pay fail!");
		try {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(int resultCode, String arg1, Object arg2) {
		Log.i("paytag", "resultCode=" + resultCode);
		// Only codes 1 and 2 are acted on; any other code is just logged.
		switch(resultCode){
		case 1:
			suc();
			break;
		case 2:
			doFail();
			break;
		default:break;
		}
	}

}
