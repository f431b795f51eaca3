// Stand-in for the billing SDK's cn.cmgame.billing.api.GameInterface: only the pay callback
// interface that KXTTT implements.
package cn.cmgame.billing.api;

public class GameInterface {

	/**
	 * resultCode 1 is a success and 2 a failure, as KXTTT.onResult reads them.
	 */
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}
}
