/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

/** A particle emitter; particles are a drawing matter, so none are made here. */
public class ParticleSystem extends Node {
	/**
	 * These setters do nothing here; WiEngine applies them.
	 */
	public void setTexture(Texture2D tex) {
	}

	public void setDuration(float duration) {
	}

	public void setDirectionAngleVariance(float angle, float variance) {
	}

	public void setSpeedVariance(float speed, float variance) {
	}

	public void setLifeVariance(float life, float variance) {
	}

	public void setStartSizeVariance(float size, float variance) {
	}

	public void setEmissionRate(float rate) {
	}

	public void setStartRadiusVariance(float radius, float variance) {
	}

	public void setEndRadiusVariance(float radius, float variance) {
	}
}
