package com.mirorix.bubble;

import com.mirorix.bubble.base.BubbleSprite;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.model.UserAccount;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Plays a level from the app's start: Play, the level's button on the map, the start dialog, and
 * the game scene until the first bubble is loaded.
 */
public abstract class LevelTestBase extends GameTestBase {
	protected GameScene.GameLevel game;

	/**
	 * Robolectric keeps static fields from test to test: a game an earlier test left running leaves
	 * set what leaving it through the pause dialog (goLevel) would clear.
	 */
	@Before
	public void clearSharedGameState() {
		SpriteFrame.deleyY = 0;
		GameScene.isShoot = false;
		GameScene.m_isSelectDouble = false;
		BubbleSprite.isCollsion = false;
		GameScene.launchBubble = null;
		GameScene.prepareBubble = null;
	}

	protected DataHelper data() {
		return new DataHelper(activity);
	}

	protected UserAccount account() {
		return data().getUserAccout();
	}

	/** Test setup through the app's own DataHelper: all levels active and this one unlocked. */
	protected void unlock(int planet, int level) {
		DataHelper data = data();
		data.activeAllLevel();
		Level l = data.getLevelInfo(planet, level);
		l.setIsUnlock((planet - 1) * 8 + level);
		data.updataLevelInfo(l);
	}

	/** Launches the app, unlocks the level unless it is the first, and opens its start dialog. */
	protected void openLevel(int planet, int level) {
		launch();
		if (planet > 1 || level > 0) {
			unlock(planet, level);
		}
		tap(240, 200);
		tapLevel(planet, level);
	}

	/** Drags the level map until the level's button shows, and taps it. */
	protected void tapLevel(int planet, int level) {
		Button b = null;
		for (Node n : nodes(scene())) {
			if (n instanceof Button && n.getTag() == (planet - 1) * 8 + level + 1) {
				b = (Button) n;
			}
		}
		for (float y = b.convertToWorldSpace(0, 0).y; y > 650 || y < 150; y = b.convertToWorldSpace(0, 0).y) {
			drag(470, 400, 470, y > 650 ? 100 : 700);
		}
		tap(b);
	}

	/** Taps away the start dialog's tips, then the prop (7, 1 or 6, left to right) to buy it. */
	protected void pickProp(int index) {
		for (boolean tip = true; tip;) {
			tip = false;
			for (Node n : dialog().getChildren()) {
				if (n instanceof Button && !tip) {
					tap((Button) n);
					tip = true;
				}
			}
		}
		tap(133 + 102 * index, 284);
	}

	/** The start dialog's start button, then time until the first bubble is loaded. */
	protected void start() {
		tap(button(dialog(), "onStartClick"));
		idle(3f);
		game = ((GameScene) scene()).gameLevel;
		for (int i = 0; i < 40 && !game.isTouchEnabled(); i++) {
			idle(0.1f);
		}
	}

	protected void startLevel(int planet, int level) {
		openLevel(planet, level);
		start();
	}

	protected Dialog dialog() {
		return Director.getInstance().getTopDialog();
	}

	/** Taps away the tutorial tips shown in the game. */
	protected void dismissTips() {
		while (game.spriteTip != null) {
			tap(240, 400);
		}
	}

	/** Fires at the window point and lets time pass until the shot is over. */
	protected void shoot(float x, float y) {
		tap(x, y);
		settle();
	}

	protected void settle() {
		for (int i = 0; i < 100 && (GameScene.isShoot || BubbleSprite.isCollsion || GameScene.launchBubble == null); i++) {
			idle(0.05f);
		}
		idle(0.5f);
	}

	/** Shoots at the centre of a grid cell (row from the top) of an 11-row map. */
	protected void shootAt(int row, int col) {
		shoot(31 + 42 * col + 21 * (row % 2), 766 - 38 * row + SpriteFrame.deleyY);
	}

	protected void useProp(int id) {
		tap(((GameScene) scene()).userGameProArray.get(id));
	}

	protected SpriteFrame frame() {
		return (SpriteFrame) field(game, "sf");
	}

	protected BubbleSprite cell(int row, int col) {
		return frame().targets.get(row)[col];
	}

	protected int score() {
		return frame().getBonusAll();
	}

	protected String text(String label) {
		return ((BitmapFontLabel) field(game, label)).getText();
	}

	protected static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
