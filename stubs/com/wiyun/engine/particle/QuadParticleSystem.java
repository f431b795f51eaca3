/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
	/**
	 * The capacity is ignored here, unlike WiEngine.
	 */
	protected QuadParticleSystem(int capacity) {
	}
}
