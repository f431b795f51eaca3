package com.mirorix.bubble.dialog;


import com.mirorix.bubble.PlanetSecne;
import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.util.TextureManagerUtil;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Level won: this run's score, the new-record mark, the stars won in this run and the rewards
 * (level is the one GameScene.updateLevelInfo returns). The game is over, so nothing here
 * re-enables the layer; every way out leaves the scene.
 */
public class GameOverSucDialog extends BaseDialog {

	/**
	 * The star paths below are built from this when the fields are initialised. It must stay
	 * declared above them, and changing it later does not move them.
	 */
	public String basePath = "images/level/";

	// Same star pictures as the start dialog: time, ball, score
	public String star0 = basePath + "star-results-fill-1-hd.png";
	public String star1 = basePath + "star-results-fill-2-hd.png";
	public String star2 = basePath + "star-results-fill-3-hd.png";

	public GameDialogCallBack gameDialogCallBack;
	public Level levelInfo;

	/**
	 * Only the stars earned in this run, in time, ball, score order. starIndex counts how many are
	 * shown so far.
	 */
	private List<Sprite> starList = new ArrayList<Sprite>();
	private int starIndex = 0;
	/**
	 * Non-null only while the star timer is scheduled.
	 */
	TargetSelector mStarSelector;

	public GameOverSucDialog(BaseLayer baseLayer, GameDialogCallBack gameDialogCallBack, Level level) {
		this.baseLayer = baseLayer;
		baseLayer.setEnabled(false);
		this.gameDialogCallBack = gameDialogCallBack;
		this.levelInfo = level;
		// Must run after levelInfo is set, because init reads the score, the stars and the rewards
		// from it.
		init();
	}

	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_bg);
		spriteBg.setPosition(s.width / 2, s.height / 2);
		this.setBackground(spriteBg);

		float w = spriteBg.getWidth();
		float h = spriteBg.getHeight();

		generateLabel(spriteBg, "Level Complete", 30, w / 2, h * 0.88f);

		// This run's score, in the in-game score font
		BitmapFont font = BitmapFont.loadFont(R.raw.score, 1);
		BitmapFontLabel labelScore = BitmapFontLabel.make(font, String.valueOf(levelInfo.getCurrentPoint()));
		labelScore.setPosition(w / 2, h * 0.74f);
		labelScore.autoRelease();
		spriteBg.addChild(labelScore, BaseApplication.ZORDER_TEXT);

		// The mark is shown only when the level reports a new record.
		if (levelInfo.isCreateNewRecord()) {
			Label record = generateLabel(spriteBg, "New Record!", 24, w / 2, h * 0.64f);
			record.setColor(new WYColor3B(255, 0, 0));
		}

		initStars(w, h);

		// Rewards of this run: gold, gems (P) and energy (E)
		generateReward(R.drawable.map_coin_hd, levelInfo.getG(), w * 0.2f, h * 0.34f);
		generateReward(R.drawable.map_gem_hd, levelInfo.getP(), w * 0.5f, h * 0.34f);
		generateReward(R.drawable.map_enery_hd, levelInfo.getE(), w * 0.8f, h * 0.34f);

		// The buttons share the reward columns at 20%, 50% and 80% of the width. Handler names are
		// looked up as strings, so those methods must keep these names.
		spriteBg.addChild(generateButton(R.drawable.refresh, 0,
				w * 0.2f, h * 0.12f, "onReplayClick"));
		spriteBg.addChild(generateButton(R.drawable.btn_menu_back_hd_hi, 0,
				w * 0.5f, h * 0.12f, "onHomeClick"));
		spriteBg.addChild(generateButton(R.drawable.btn_play_hd, 0,
				w * 0.8f, h * 0.12f, "onNextClick"));
	}

	/**
	 * Only the stars of this run (the temp flags) are made; they stay hidden and appear one by
	 * one, each with the star sound.
	 */
	private void initStars(float w, float h) {
		float y = h * 0.5f;
		// A temp flag of 1 means that challenge was met in this run; any other value leaves that
		// star out. Each star keeps its own slot at 30%, 50% or 70% of the width, so a missing
		// star leaves a gap.
		if (levelInfo.getTempChallengeTimeSuc() == 1) {
			starList.add(generateStar(star0, w * 0.3f, y));
		}
		if (levelInfo.getTempChallengeBallSuc() == 1) {
			starList.add(generateStar(star1, w * 0.5f, y));
		}
		if (levelInfo.getTempChallengeScoreSuc() == 1) {
			starList.add(generateStar(star2, w * 0.7f, y));
		}
		// No timer is scheduled when no star was earned, so starHandle never runs on an empty
		// list.
		if (starList.size() > 0) {
			mStarSelector = new TargetSelector(this, "starHandle", null);
			// One star every 0.4 s: with three stars they appear at 0.4, 0.8 and 1.2 s, and the
			// call at 1.2 s also stops the timer. starHandle is found by name, so it must stay
			// public with that name.
			schedule(mStarSelector, 0.4f);
		}
	}

	private Sprite generateStar(String path, float x, float y) {
		// The star texture comes from an asset PNG, not a resource id. It stays hidden until its
		// turn.
		Sprite star = Sprite.make(TextureManagerUtil.getInstance().createTextureFromPNG(path, null));
		star.setPosition(x, y);
		star.setVisible(false);
		star.autoRelease();
		spriteBg.addChild(star, 36);
		return star;
	}

	/**
	 * Shows the next star; stops the timer after the last one.
	 */
	public void starHandle() {
		// Guarded so a late tick after the last star shows nothing and plays no sound.
		if (starIndex < starList.size()) {
			starList.get(starIndex).setVisible(true);
			AppSettings.getInstance().playSound("star.mp3");
			starIndex++;
		}
		// Checked after the increment, so the timer stops in the same call that shows the last
		// star, not one tick later.
		if (starIndex >= starList.size()) {
			stopStars();
		}
	}

	private void stopStars() {
		// The null check lets leave call this after the timer has already stopped itself.
		if (mStarSelector != null) {
			unschedule(mStarSelector);
			mStarSelector = null;
		}
	}

	private void generateReward(int iconId, int number, float x, float y) {
		Sprite icon = Sprite.make(iconId);
		icon.setPosition(x - 20, y);
		icon.autoRelease();
		spriteBg.addChild(icon, 36);
		generateLabel(spriteBg, "+" + number, 20, x + 25, y);
	}

	/**
	 * Level map, then the next level opens (PlanetSecne moves on from this level).
	 */
	public void onNextClick() {
		// The handler names are looked up as strings, so these methods must stay public.
		leave(PlanetSecne.GameStatus.nextLevelPop);
	}

	public void onReplayClick() {
		leave(PlanetSecne.GameStatus.replayLevel);
	}

	public void onHomeClick() {
		leave(PlanetSecne.GameStatus.currentLevel);
	}

	private void leave(PlanetSecne.GameStatus status) {
		// The timer is stopped before the dismiss, so no star appears and no star sound plays
		// after the dialog closes.
		stopStars();
		// Dismiss first: the callback replaces the scene.
		dismiss(true);
		playButtonSound();
		gameDialogCallBack.gameHome(status);
	}

	@Override
	protected boolean onBackButton() {
		// Back leaves for the level map, as home does.
		onHomeClick();
		return true;
	}
}
