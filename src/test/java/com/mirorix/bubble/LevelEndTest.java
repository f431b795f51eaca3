package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BubbleSprite;
import com.mirorix.bubble.dialog.GameOverFailDialog;
import com.mirorix.bubble.dialog.GameOverSucDialog;
import com.mirorix.bubble.dialog.GamePauseDialog;
import com.mirorix.bubble.dialog.LoseKeyDialog;
import com.mirorix.bubble.dialog.NoMoreBubbleDialog;
import com.mirorix.bubble.dialog.StartDialog;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.model.UserAccount;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** How a level ends: pause, win, running out of bubbles and losing the key, played from the app's start. */
public class LevelEndTest extends LevelTestBase {
	/** map0101's shots that make the key fall at once, by the colour of the loaded bubble (1-3). */
	private static final float[][] WIN = { null, { 232.7f, 454.9f }, { 90.5f, 415.1f }, { 448.0f, 371.2f } };

	/** Robolectric keeps static fields from test to test; a new process starts the map's status at begin. */
	@Before
	public void freshMap() {
		PlanetSecne.currentGameStatus = PlanetSecne.GameStatus.begin;
	}

	@Test
	public void pauseStopsTheClockAndResumesReplaysOrGoesHome() {
		launch();
		tap(240, 200);
		play(1);
		int time = game.time;
		idle(3);
		assertEquals(3f, game.time - time, 1f);
		back();
		assertTrue(dialog() instanceof GamePauseDialog);
		time = game.time;
		idle(3);
		assertEquals(time, game.time);
		tap(button(dialog(), "onResumeClick"));
		assertNull(dialog());
		idle(3);
		assertEquals(3f, game.time - time, 1f);

		tap(game.pauseButton);
		tap(button(dialog(), "onReplayClick"));
		assertEquals(0, ((PlanetSecne) scene()).levelId);
		idle(1.4f);
		assertNull(dialog());
		idle(0.2f);
		assertTrue(dialog() instanceof StartDialog);
		start();
		dismissTips();

		tap(game.pauseButton);
		tap(button(dialog(), "onHomeClick"));
		assertEquals("sound/menubgm.m4a", BaseApplication.musicPath);
		assertEquals(0, ((PlanetSecne) scene()).levelId);
		idle(2);
		assertNull(dialog());
		assertTrue(((PlanetSecne) scene()).getCurrentLayer().isEnabled());
	}

	@Test
	public void reachingTheKeyWinsPaysEachChallengeOnceAndOpensTheNextLevel() {
		launch();
		tap(240, 200);
		play(1);
		UserAccount before = data().getUserAccout();
		win(WIN[GameScene.launchBubble.getType()]);
		Dialog dialog = dialog();
		assertTrue(dialog instanceof GameOverSucDialog);
		assertEquals("sound/win.mp3", BaseApplication.musicPath);
		assertTrue(playing());
		Level level = data().getLevelInfo(1, 0);
		int score = level.getBestPoint();
		assertTrue(score > 0);
		assertTrue(texts(dialog).contains(String.valueOf(score)));
		assertTrue(texts(dialog).contains("New Record!"));
		// won in time (20 s) with one bubble (10 allowed), short of the score (10000): two stars
		assertEquals(1, level.getChallengeTimeSuc());
		assertEquals(1, level.getChallengeBallSuc());
		assertEquals(0, level.getChallengeScoreSuc());
		assertEquals(2, level.getStar());
		assertEquals(0, stars(dialog));
		idle(0.4f);
		assertEquals(1, stars(dialog));
		idle(0.4f);
		assertEquals(2, stars(dialog));
		// win 100 gold, and each met challenge 400 gold, 1 gem and 1 energy
		assertTrue(texts(dialog).containsAll(List.of("+900", "+2")));
		UserAccount after = data().getUserAccout();
		assertEquals(before.getGold() + 900, after.getGold());
		assertEquals(before.getGem() + 2, after.getGem());
		assertEquals(before.getEnergy() + 2, after.getEnergy());
		assertEquals(1, data().getLevelInfo(1, 1).getIsUnlock());

		tap(button(dialog, "onReplayClick"));
		idle(1.6f);
		assertEquals(0, ((StartDialog) dialog()).levelId);
		start();
		dismissTips();
		before = data().getUserAccout();
		win(WIN[GameScene.launchBubble.getType()]);
		assertTrue(texts(dialog()).containsAll(List.of("+100", "+0")));
		assertEquals(before.getGold() + 100, data().getUserAccout().getGold());
		assertEquals(before.getGem(), data().getUserAccout().getGem());
		assertEquals(2, data().getLevelInfo(1, 0).getStar());

		tap(button(dialog(), "onNextClick"));
		assertEquals("sound/menubgm.m4a", BaseApplication.musicPath);
		assertEquals(2, button(scene(), "onLevelClick").getTag());
		idle(1.6f);
		StartDialog next = (StartDialog) dialog();
		assertEquals(1, next.planetId);
		assertEquals(1, next.levelId);
	}

	@Test
	public void extraBubblesCountAsUsedForTheBubbleChallenge() {
		openLevel(1, 0);
		pickProp(0);
		start();
		dismissTips();
		// prop 7's 5 more bubbles: 11 shots into the empty top right and the win use 12, over the
		// 10 allowed
		int[][] pile = { { 1, 9 }, { 1, 8 }, { 1, 7 }, { 1, 6 }, { 2, 10 }, { 2, 9 }, { 2, 8 }, { 2, 7 }, { 2, 6 }, { 3, 9 }, { 3, 8 } };
		for (int[] cell : pile) {
			shootAt(cell[0], cell[1]);
		}
		win(WIN[GameScene.launchBubble.getType()]);
		assertEquals(0, data().getLevelInfo(1, 0).getChallengeBallSuc());
	}

	@Test
	public void winningTheLastLevelOfAPlanetOpensTheFirstOfTheNext() {
		launch();
		unlock(1, 7);
		tap(240, 200);
		play(8);
		// map0108: a colour bubble (prop 4) shot straight up takes the colour of the pair under
		// the key and clears it; the next shot up lands under the key
		useProp(4);
		shoot(240, 450);
		win(new float[] { 240, 450 });
		assertEquals(8, data().getLevelInfo(2, 0).getIsUnlock());
		tap(button(dialog(), "onNextClick"));
		idle(1.6f);
		StartDialog next = (StartDialog) dialog();
		assertEquals(2, next.planetId);
		assertEquals(0, next.levelId);
	}

	@Test
	public void runningOutOfBubblesSellsTenForThirtyGemsThenFailsWhenTheCountdownEnds() {
		launch();
		data().updateUserAccout(0, 30 - data().getUserAccout().getGem(), 0, 0, 0, 0, 0);
		tap(240, 200);
		play(1);
		shootUntilADialog();
		Dialog offer = dialog();
		assertTrue(offer instanceof NoMoreBubbleDialog);
		assertEquals(0, shownBubbles());
		idle(3.05f);
		assertTrue(texts(offer).contains("7"));
		tap(button(offer, "getMore"));
		assertNull(dialog());
		assertEquals(0, data().getUserAccout().getGem());
		assertEquals(10, shownBubbles());

		shootUntilADialog();
		offer = dialog();
		assertTrue(offer instanceof NoMoreBubbleDialog);
		int gold = data().getUserAccout().getGold();
		idle(10.2f);
		assertNull(dialog());
		assertFalse(game.isTouchEnabled());
		assertEquals("sound/ingamebgm.m4a", BaseApplication.musicPath);
		idle(1.4f);
		Dialog fail = dialog();
		assertTrue(fail instanceof GameOverFailDialog);
		assertEquals("sound/lose.mp3", BaseApplication.musicPath);
		assertTrue(texts(fail).contains("+20"));
		assertEquals(gold + 20, data().getUserAccout().getGold());
		tap(button(fail, "onHomeClick"));
		assertEquals(0, ((PlanetSecne) scene()).levelId);
		idle(2);
		assertNull(dialog());
	}

	@Test
	public void anEddyThatDestroysTheKeyLosesTheLevel() {
		launch();
		unlock(3, 1);
		tap(240, 200);
		play(18);
		int gold = data().getUserAccout().getGold();
		tap(187.9f, 450.4f);
		idle(2);
		Dialog lost = dialog();
		assertTrue(lost instanceof LoseKeyDialog);
		back();
		assertTrue(dialog() == lost);
		tap(button(lost, "onCloseClick"));
		Dialog fail = dialog();
		assertTrue(fail instanceof GameOverFailDialog);
		assertEquals("sound/lose.mp3", BaseApplication.musicPath);
		assertTrue(texts(fail).contains("+40"));
		assertEquals(gold + 40, data().getUserAccout().getGold());
		tap(button(fail, "onReplayClick"));
		idle(1.6f);
		StartDialog again = (StartDialog) dialog();
		assertEquals(3, again.planetId);
		assertEquals(1, again.levelId);
	}

	// helpers

	/** On the level map, taps the level with this number (1-32) and starts it. */
	private void play(int number) {
		for (Node n : nodes(scene())) {
			if (n instanceof Button && n.getTag() == number) {
				tap((Button) n);
			}
		}
		for (int i = 0; i < 4; i++) {
			tap(240, 400); // the start dialog's tips, shown once
		}
		start();
		dismissTips();
	}

	/** Fires a shot that reaches the key and lets the key animation end. */
	private void win(float[] shot) {
		tap(shot[0], shot[1]);
		idle(1.4f);
		assertTrue(((GameScene) scene()).gameOver && game.spriteKey.isVisible());
		assertNull(dialog());
		idle(0.3f);
		assertNotNull(dialog());
	}

	/**
	 * Fires the report's losing shot until a dialog shows. After each shot it waits for the
	 * bubbles shaken by a miss to settle: a path aimed at a shaken bubble may miss it later.
	 */
	private void shootUntilADialog() {
		for (int shots = 0; shots < 40 && dialog() == null; shots++) {
			tap(327.7f, 441.9f);
			for (int i = 0; i < 50 && dialog() == null && (GameScene.isShoot || BubbleSprite.isCollsion); i++) {
				idle(0.1f);
			}
			if (dialog() == null) {
				idle(0.3f);
			}
		}
	}

	/** The bubble count shown on the shooter. */
	private int shownBubbles() {
		for (Node n : nodes(scene())) {
			if (n instanceof BitmapFontLabel && n.getParent() instanceof Sprite
					&& ((Sprite) n.getParent()).getTexture().getName().endsWith("shooter2-hd.png")) {
				return Integer.parseInt(((BitmapFontLabel) n).getText());
			}
		}
		throw new AssertionError("no bubble count");
	}

	private static List<String> texts(Node root) {
		List<String> out = new ArrayList<String>();
		for (Node n : nodes(root)) {
			if (n instanceof Label) {
				out.add(((Label) n).getText());
			} else if (n instanceof BitmapFontLabel) {
				out.add(((BitmapFontLabel) n).getText());
			}
		}
		return out;
	}

	/** The result stars shown on the win dialog. */
	private static int stars(Node dialog) {
		int n = 0;
		for (Node node : nodes(dialog)) {
			if (node instanceof Sprite && node.isVisible() && ((Sprite) node).getTexture() != null
					&& ((Sprite) node).getTexture().getName().contains("star-results-fill")) {
				n++;
			}
		}
		return n;
	}
}
