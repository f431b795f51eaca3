package com.mirorix.bubble.dialog;


import com.mirorix.bubble.PlanetSecne;
import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;

/**
 * Level lost: plays the lose music, shows the score and the lose reward (the caller has already
 * paid it). Opened by the game layer or by LoseKeyDialog with that dialog's layer, so the layer
 * is a plain Node. The game is over, so nothing here re-enables it.
 */
public class GameOverFailDialog extends BaseDialog {

	public GameDialogCallBack gameDialogCallBack;
	public Level levelInfo;

	public GameOverFailDialog(Node baseLayer, GameDialogCallBack gameDialogCallBack, Level level) {
		this.baseLayer = baseLayer;
		// Stops touches from reaching the layer underneath while this dialog is up.
		baseLayer.setEnabled(false);
		this.gameDialogCallBack = gameDialogCallBack;
		this.levelInfo = level;
		// 3 = lose music, played once
		AppSettings.getInstance().swichBgMusic(3);
		// Must run after levelInfo is set, because init reads the score and the lose reward from
		// it.
		init();
	}

	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_bg);
		spriteBg.setPosition(s.width / 2, s.height / 2);
		this.setBackground(spriteBg);

		float w = spriteBg.getWidth();
		float h = spriteBg.getHeight();

		generateLabel(spriteBg, "Level Failed", 30, w / 2, h * 0.85f);

		BitmapFont font = BitmapFont.loadFont(R.raw.score, 1);
		// This run's points, in the same bitmap font the game uses for its score.
		BitmapFontLabel labelScore = BitmapFontLabel.make(font, String.valueOf(levelInfo.getCurrentPoint()));
		labelScore.setPosition(w / 2, h * 0.65f);
		labelScore.autoRelease();
		spriteBg.addChild(labelScore, BaseApplication.ZORDER_TEXT);

		// Lose reward in gold
		Sprite coin = Sprite.make(R.drawable.map_coin_hd);
		// The coin sits 20 px left of centre and its amount 25 px right of it, so the pair reads
		// as one line.
		coin.setPosition(w / 2 - 20, h * 0.42f);
		coin.autoRelease();
		spriteBg.addChild(coin, 36);
		generateLabel(spriteBg, "+" + levelInfo.getG(), 20, w / 2 + 25, h * 0.42f);

		// The handler names are looked up as strings, so those methods must stay public and keep
		// these names.
		spriteBg.addChild(generateButton(R.drawable.refresh, 0,
				w * 0.3f, h * 0.15f, "onReplayClick"));
		spriteBg.addChild(generateButton(R.drawable.btn_menu_back_hd_hi, 0,
				w * 0.7f, h * 0.15f, "onHomeClick"));
	}

	/**
	 * Level map, then this level opens again.
	 */
	public void onReplayClick() {
		leave(PlanetSecne.GameStatus.replayLevel);
	}

	public void onHomeClick() {
		leave(PlanetSecne.GameStatus.currentLevel);
	}

	/**
	 * The button sound plays after the dismiss but before the callback changes the scene.
	 */
	private void leave(PlanetSecne.GameStatus status) {
		// Dismiss first: the callback replaces the scene.
		dismiss(true);
		playButtonSound();
		gameDialogCallBack.gameHome(status);
	}

	/**
	 * Back leaves for the level map, as home does.
	 */
	@Override
	protected boolean onBackButton() {
		onHomeClick();
		return true;
	}
}
