/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.dialog;

import com.wiyun.engine.BaseWYObject;

/** How a dialog comes and goes (not played here). */
public class DialogTransition extends BaseWYObject {
}
