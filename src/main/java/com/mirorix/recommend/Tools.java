package com.mirorix.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Device and app facts sent to the stats server by Connect.
 */
public class Tools {

	/**
	 * Screen size in pixels; 0 until initScreenSize runs.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	/**
	 * Identify this app and its billing to the stats server. They are message fields, so they
	 * must not contain '&' or '#'.
	 */
	public static final String PROJECT_ITEM = "bubble";
	public static final String BILLING_ID = "mm";

	public static void initScreenSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The size of the orientation current at call time. It does not change until
		// initScreenSize is called again.
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}

	/**
	 * The SIM operator code (MCC and MNC, the start of the IMSI), which needs no permission; the
	 * full IMSI needs a privileged one. Null or empty without a SIM.
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}

	/**
	 * Settings.Secure.ANDROID_ID, which needs no permission; the IMEI needs a privileged one.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns the trimmed UTF-8 text of an asset file, or null when it cannot be read.
	 */
	public static String getAssetsFolderData(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Read in 1 KB chunks until read returns -1, so files of any length are copied whole.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The trim drops surrounding whitespace, including a final newline.
			return out.toString("UTF-8").trim();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The manifest's versionName, or null when the package info cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
