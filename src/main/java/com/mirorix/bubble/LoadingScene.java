/*
 * Shows a splash image while a background thread opens the data helper and loads the sound
 * effects. When loading is done, the thread replaces the running scene with the home scene.
 */
package com.mirorix.bubble;

import android.app.Activity;

import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.base.BaseScene;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.sound.AndroidAudio;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYColor4B;

public class LoadingScene extends BaseScene {

	public LoadingScene() {
		
		currentLayer = new LoadingLayer();
		addChild(currentLayer);

	}

	public class LoadingLayer extends BaseLayer {

		public LoadingLayer() {
			init();

		}

		/**
		 * Does not call init, so a layer built this way shows no splash and starts no loading.
		 */
		public LoadingLayer(WYColor4B color) {
			super(color);
		}

		public void init() {
			generateBaseSprite("images/Default@2x.png", this, s.width / 2, s.height / 2);

			// load data and sounds off the main thread, then show the home scene
			Director.getInstance().runThread(new Runnable() {

				@Override
				public void run() {
					DataHelper dbHelper = new DataHelper(Director.getInstance().getContext());
					// Requires the Director's context to be an Activity, or this cast throws.
					AndroidAudio audio = AndroidAudio.getInstance((Activity) Director.getInstance().getContext());
					audio.loadSound();

					// Runs on the worker thread once the sounds are loaded.
					Director.getInstance().replaceScene(new HomeScene());

				}
			});

		}

		@Override
		public void stop() {
		}

	}

}
