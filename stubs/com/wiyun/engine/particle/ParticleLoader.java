/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;

/** Makes an emitter from a particle plist asset; a missing file fails at once. */
public class ParticleLoader {
	public static ParticleSystem load(String path) {
		try {
			Director.getInstance().getContext().getAssets().open(path).close();
		} catch (IOException e) {
			throw new IllegalArgumentException("missing particle file " + path, e);
		}
		// Plist settings are not applied here, unlike WiEngine.
		return new QuadParticleSystem(0);
	}
}
