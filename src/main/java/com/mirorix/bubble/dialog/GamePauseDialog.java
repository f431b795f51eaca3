package com.mirorix.bubble.dialog;


import com.mirorix.bubble.PlanetSecne;
import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

/**
 * Pause menu of a game: resume, replay the level or go back to the level map.
 */
public class GamePauseDialog extends BaseDialog {

	public GameDialogCallBack gameDialogCallBack;

	/**
	 * False while the ready-go runs: the game timer is not started yet, so resume must not
	 * schedule it (the "go" sound starts it).
	 */
	private boolean isBeginGame;

	/**
	 * isBeginGame is true only once the game timer has started; see the field.
	 */
	public GamePauseDialog(BaseLayer baseLayer, GameDialogCallBack gameDialogCallBack, boolean isBeginGame) {
		this.baseLayer = baseLayer;
		baseLayer.setEnabled(false);
		this.gameDialogCallBack = gameDialogCallBack;
		this.isBeginGame = isBeginGame;
		// The pause press itself gets the button sound here.
		playButtonSound();
		init();
	}

	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_bg);
		spriteBg.setPosition(s.width / 2, s.height / 2);
		this.setBackground(spriteBg);

		// The close button resumes, like the resume button and back.
		generateCloseButton(spriteBg.getWidth() - 20, spriteBg.getHeight() - 20);

		generateLabel(spriteBg, "Paused", 30, spriteBg.getWidth() / 2,
				spriteBg.getHeight() * 0.8f);

		// The handler names are looked up as strings, so these methods must stay public and keep
		// these names.
		spriteBg.addChild(generateButton(R.drawable.btn_play_hd, 0,
				spriteBg.getWidth() / 2, spriteBg.getHeight() * 0.5f, "onResumeClick"));
		spriteBg.addChild(generateButton(R.drawable.refresh, 0,
				spriteBg.getWidth() * 0.3f, spriteBg.getHeight() * 0.2f, "onReplayClick"));
		spriteBg.addChild(generateButton(R.drawable.btn_menu_back_hd_hi, 0,
				spriteBg.getWidth() * 0.7f, spriteBg.getHeight() * 0.2f, "onHomeClick"));
	}

	public void onResumeClick() {
		onCloseClick();
	}

	/**
	 * Dismisses, re-enables the game layer, then restarts the game timer if it was running.
	 */
	@Override
	public void onCloseClick() {
		// This order means the layer is enabled again before the game timer restarts.
		super.onCloseClick();
		if (isBeginGame) {
			gameDialogCallBack.gameResume();
		}
	}

	/**
	 * Back to the level map; the map reopens this level.
	 */
	public void onReplayClick() {
		// Dismiss first: the callback replaces the scene.
		dismiss(true);
		playButtonSound();
		gameDialogCallBack.gameHome(PlanetSecne.GameStatus.replayLevel);
	}

	/**
	 * Back to the level map, which stays on this level.
	 */
	public void onHomeClick() {
		// Dismiss first, as in replay, because the callback replaces the scene.
		dismiss(true);
		playButtonSound();
		gameDialogCallBack.gameHome(PlanetSecne.GameStatus.currentLevel);
	}
}
