/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.dialog;

public class DialogPopupTransition extends DialogTransition {
	public static DialogPopupTransition make() {
		return new DialogPopupTransition();
	}
}
