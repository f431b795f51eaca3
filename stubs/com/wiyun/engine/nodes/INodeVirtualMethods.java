/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.nodes;

/** Java callbacks of a node: jOnEnter/jOnExit when its scene starts or stops running. */
public interface INodeVirtualMethods {
	void jOnEnter();

	void jOnExit();

	void jOnEnterTransitionDidFinish();

	/**
	 * This stub never calls jDraw, since nothing is drawn; the engine calls it when drawing the
	 * node.
	 */
	void jDraw();
}
