// Stand-in for the MM billing demo class (com.aspire.demo.MyMMDemo). No payment is ever made: it
// answers KXTTT unpaid, unless a test's own call to setPaid(true) has made it answer paid.
package com.aspire.demo;

import android.app.Activity;

import com.example.kxttt.KXTTT;

public class MyMMDemo {

	/**
	 * Only setPaid changes this, and MMpayinitforPPL clears it, so each start of the app is
	 * unpaid until a test says otherwise.
	 */
	private static boolean paid = false;

	/**
	 * For tests only: true makes every later payment answer paid, until set back or the next
	 * MMpayinitforPPL.
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Called once from MainActivity.onCreate; back to unpaid.
	 */
	public static void MMpayinitforPPL(Activity activity) {
		paid = false;
	}

	/**
	 * Answers at once: KXTTT.success() when paid, else KXTTT.fail(). It grants nothing itself;
	 * billingIndex ("001" to "010", set by KXTTT.Pay) is not checked.
	 */
	public static void MMpayForPPL(Activity activity, String billingIndex) {
		if (paid) {
			KXTTT.success();
		} else {
			KXTTT.fail();
		}
	}
}
