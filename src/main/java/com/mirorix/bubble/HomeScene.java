/*
 * Builds the home menu scene and also resets the stored player record each time it is constructed.
 * Its inner layer draws a background, a light that spins forever behind the logo position, a play
 * button and a particle effect. Pressing play opens a planet scene with arguments (1, 1), and the
 * back button ends the whole process. The layer also offers click handlers that open the settings,
 * shop and help dialogs.
 */
package com.mirorix.bubble;

import android.util.Log;

import com.mirorix.bubble.base.BaseActivity;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.base.BaseScene;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.dialog.HelpDialog;
import com.mirorix.bubble.dialog.SettingDialog;
import com.mirorix.bubble.dialog.ShopDialog;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;

public class HomeScene extends BaseScene {

	protected static final int DIALOG_EXIT = 1;
	protected static final int DIALOG_LOAD_IAB_INFO = 2;

	protected Dialog dialog;

	public HomeScene() {

		currentLayer = new HomeLayer();
		addChild(currentLayer);

		// Caps rendering at 60 frames per second for every scene that follows.
		Director.getInstance().setMaxFrameRate(60);

		DataHelper dbHelper = new DataHelper(Director.getInstance().getContext());
		int level = 1;
		// Called on every construction, so the saved player info is overwritten with level 1 and
		// zero for every other argument whenever the menu is rebuilt.
		dbHelper.updatePlayerInfo(0, level, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

	}

	@Override
	public boolean onBackButton() {
		Log.i("TEST!!", "测试，测试！！！！");

		// Terminates the process, so the return below is never reached.
		System.exit(0);
		return true;

	}

	public class HomeLayer extends BaseLayer {

		Sprite spriteLight;

		public HomeLayer() {

			generateBaseSpriteWidthJPG("images/home/menu-bg-hd.jpg", this, s.width / 2, s.height / 2);

			// The light and the logo share one centre at two thirds of the height plus 10 points
			// times BEST_SCALE; for an 800 px screen at scale 1 that is y = 533.3 + 10 = 543.3.
			spriteLight = generateBaseSprite("images/home/menu-light-hd.png", this, s.width / 2, (s.height * 2.0f) / 3 + 10f
					* BaseApplication.BEST_SCALE);

			generateBaseSprite("images/home/logo-menu-animation-hd.png", this, s.width / 2, (s.height * 2.0f) / 3 + 10f
					* BaseApplication.BEST_SCALE);

			// One full 360° turn every 3 seconds, repeated without end.
			RepeatForever repeatForever = RepeatForever.make(RotateBy.make(3f, 360f));
			spriteLight.runAction(repeatForever);

			// Centred horizontally at a quarter of the screen height; the handler is given by
			// name, so this string must match onStartClicked.
			generateButton(R.drawable.btn_play_hd, 0, s.width * 0.5f, s.height * 0.25f, this, "onStartClicked");

			// particles are created on the GL thread
			Director.getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// Added at z-order 5 from inside the GL-thread runnable, after the constructor
					// has returned.
					ParticleSystem par = ParticleLoader.load("chooselevel.plist");
					addChild(par, 5);
				}
			});

		}

		public void onStartClicked() {
			playButtonSound();
			BaseActivity.changeScene(new PlanetSecne(1,1));
		}

		@Override
		public void resume() {
			super.resume();
		}

		@Override
		public void pause() {
			super.pause();
		}

		/**
		 * Overridden with an empty body, so nothing runs when the layer stops.
		 */
		@Override
		public void stop() {
		}

		public void onSettingClick() {
			SettingDialog dialog = new SettingDialog(this);
			dialog.show(true);
		}

		public void onShopClick() {
			ShopDialog dialog = new ShopDialog(this, true);
			dialog.show(true);
		}

		public void onHelpClick() {
			HelpDialog dialog = new HelpDialog(null);
			dialog.show(true);
		}

	}

	/**
	 * Has no cases, so for any id it returns the dialog field, which nothing in this class ever
	 * assigns.
	 */
	public Dialog createDialog(int id) {
		switch (id) {

		}
		return dialog;
	}

	/**
	 * Dismisses the dialog that raised the click, then exits the process; the super call after
	 * System.exit is never reached.
	 */
	public void btnOkClick(Object sender) {

		((Dialog) sender).dismiss(true);

		System.exit(0);
		super.onBackButton();

	}

}
