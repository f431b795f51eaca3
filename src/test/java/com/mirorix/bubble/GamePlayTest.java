/*
 * Plays levels through touches and idle time, and checks what the game shows and the static state
 * of GameScene. It covers the ready-go and energy, aiming and firing, wall bounces, matches and
 * falling bubbles with their scores, combos, the bubble count and timer, rows moving up, one-time
 * tips, the pause dialog and props. Checks on GameScene.launchBubble, prepareBubble and isShoot
 * read statics, so they follow whichever game is current; the game layer is kept in game.
 */
package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BubbleSprite;
import com.mirorix.bubble.dialog.GamePauseDialog;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The game (level 1 unless said), played from the app's start by touches and time. */
public class GamePlayTest extends LevelTestBase {

	@Test
	public void readyGoSpendsEnergyAtGoThenLoadsTheBubbles() {
		openLevel(1, 0);
		tap(button(dialog(), "onStartClick"));
		// Polls in 0.1 s steps, for up to 6 s, until the scene is a GameScene whose layer has made
		// its ready sprite. game is read again on each step because the scene is replaced.
		for (int i = 0; i < 60 && (game == null || field(game, "spriteReady") == null); i++) {
			idle(0.1f);
			game = scene() instanceof GameScene ? ((GameScene) scene()).gameLevel : null;
		}
		Sprite ready = (Sprite) field(game, "spriteReady");
		// Energy is still 5 after 0.8 s and 4 after 1.1 s, so it is spent at the go rather than at
		// the start tap.
		idle(0.8f);
		assertEquals(5, account().getEnergy());
		idle(0.3f);
		assertEquals(4, account().getEnergy());
		assertTrue(ready.isVisible());
		assertFalse(game.isTouchEnabled());
		// There is no bubble to launch until the ready-go ends. After another 1.5 s the launch
		// bubble is at x 240 and the next one at 340.
		assertNull(GameScene.launchBubble);
		idle(1.5f);
		assertFalse(ready.isVisible());
		assertTrue(game.isTouchEnabled() && game.pauseButton.isEnabled());
		assertEquals(240, GameScene.launchBubble.getPositionX(), 0);
		assertEquals(340, GameScene.prepareBubble.getPositionX(), 0);
	}

	@Test
	public void aimingShowsTheGuideAndReleaseFires() {
		startLevel(1, 0);
		dismissTips();
		Node shooter = (Node) field(game, "shooter");
		touch(MotionEvent.ACTION_DOWN, 400, 500);
		// A touch at (400,500) aims right of the shooter, at about 24.88 degrees. The guide has 18
		// dots, and the first lies right of x 240.
		assertEquals(24.88f, shooter.getRotation(), 0.01f);
		assertEquals(18, game.listline.size());
		BubbleSprite last = game.listline.get(17);
		assertTrue(game.listline.get(0).isVisible() && game.listline.get(0).getPositionX() > 240);
		// without prop 1 the guide stops at the wall
		assertEquals(459, last.getPositionX(), 0);
		touch(MotionEvent.ACTION_MOVE, 100, 500);
		assertEquals(-22.09f, shooter.getRotation(), 0.01f);
		assertTrue(last.getPositionX() < 240);
		// lifting the finger below the shooter cancels
		touch(MotionEvent.ACTION_UP, 100, 140);
		// Half a second after the cancel, the guide list is gone and nothing was fired, so the
		// count stays at 20.
		idle(0.5f);
		assertNull(game.listline);
		assertFalse(GameScene.isShoot);
		assertEquals("20", text("bulletNumberSprite"));

		// A plain tap fires: the count drops to 19 and the bubble leaves its place. Once the shot
		// settles, it sits at (1,9) and a new launch bubble is back at x 240.
		BubbleSprite fired = GameScene.launchBubble;
		tap(400, 500);
		assertTrue(GameScene.isShoot);
		assertEquals("19", text("bulletNumberSprite"));
		assertTrue(fired.getPositionY() > 155);
		settle();
		assertEquals(fired.getType(), cell(1, 9).getType());
		assertNotSame(fired, GameScene.launchBubble);
		assertEquals(240, GameScene.launchBubble.getPositionX(), 0);
	}

	@Test
	public void shotBouncesOffTheWallAndLands() {
		startLevel(1, 0);
		dismissTips();
		BubbleSprite fired = GameScene.launchBubble;
		tap(100, 500);
		float minX = 240;
		// Steps 1 ms at a time while the shot flies, keeping the smallest x; 21 is where it turns
		// at the left wall.
		for (int i = 0; i < 1000 && GameScene.isShoot; i++) {
			idle(0.001f);
			minX = Math.min(minX, fired.getPositionX());
		}
		assertEquals(21, minX, 0);
		settle();
		// back off the left wall to the first cell of row 1
		assertEquals(fired.getType(), cell(1, 0).getType());
		assertEquals(52, cell(1, 0).getPositionX() + 10, 0);
	}

	@Test
	public void threeOfAColourClearAndCutOffBubblesFall() {
		startLevel(1, 0);
		dismissTips();
		// by colour: touch point, cleared cells, fallen cells (report on map0101)
		int type = GameScene.launchBubble.getType();
		float[][] touch = { { 232.7f, 454.9f }, { 90.5f, 415.1f }, { 448.0f, 371.2f } };
		int[][][] cleared = { { { 1, 2 }, { 1, 3 } }, { { 2, 2 }, { 2, 3 } }, { { 3, 2 }, { 3, 3 } } };
		int[][][] fallen = { { { 2, 2 }, { 2, 3 }, { 3, 2 }, { 3, 3 }, { 4, 3 }, { 5, 2 }, { 5, 3 } },
				{ { 3, 2 }, { 3, 3 }, { 4, 3 }, { 5, 2 }, { 5, 3 } }, { { 4, 3 }, { 5, 2 }, { 5, 3 } } };
		List<BubbleSprite> falling = new ArrayList<BubbleSprite>();
		// The cells that will fall are taken before the shot, because their grid slots are empty
		// afterwards.
		for (int[] c : fallen[type - 1]) {
			falling.add(cell(c[0], c[1]));
		}
		shoot(touch[type - 1][0], touch[type - 1][1]);
		for (int[] c : cleared[type - 1]) {
			assertNull(cell(c[0], c[1]));
		}
		// Each fallen cell is empty in the grid and its sprite has dropped below y 0. For colour
		// 1, 3 cleared and 7 fallen give 36 + 2520 = 2556 points.
		for (int i = 0; i < falling.size(); i++) {
			assertNull(cell(fallen[type - 1][i][0], fallen[type - 1][i][1]));
			assertTrue(falling.get(i).getPositionY() < 0);
		}
		// 12 for each of the 3 cleared, 360 for each fallen
		assertEquals(3 * 12 + falling.size() * 360, score());
		assertEquals(String.valueOf(score()), text("labelScore"));
		assertEquals(1, frame().getCombo());
	}

	@Test
	public void comboBonusAddsUpOnTheThirdSuccessInARow() {
		// map0305: a 5-chain at (5,3)..(7,3), eddies at (5,2), (6,6) and (1,8)
		startLevel(3, 4);
		// The colour bubble's clear leaves combo at 0. The three eddy shots then take it to 3, and
		// only at 3 is the 300 bonus added and shown as a label among the game's nodes.
		useProp(4);
		shootAt(7, 3);
		assertNull(cell(5, 3));
		// a colour bubble's match does not count
		assertEquals(0, frame().getCombo());
		shootAt(6, 6);
		assertNull(cell(6, 6));
		shootAt(5, 2);
		assertNull(cell(5, 2));
		assertEquals(2, frame().getCombo());
		int before = score();
		shootAt(1, 8);
		assertNull(cell(1, 8));
		assertEquals(3, frame().getCombo());
		// eddy 360 + the shot 12 + the one blasted 12 + the bonus for combo 3
		assertEquals(before + 360 + 12 + 12 + 300, score());
		assertEquals(String.valueOf(score()), text("labelScore"));
		boolean bonusShown = false;
		for (Node n : nodes(game)) {
			bonusShown |= n instanceof BitmapFontLabel && "300".equals(((BitmapFontLabel) n).getText());
		}
		assertTrue(bonusShown);
	}

	@Test
	public void bubbleCountAndTimerRun() {
		startLevel(1, 0);
		dismissTips();
		assertEquals("20", text("bulletNumberSprite"));
		// The time label reads mm:ss; after 10 s idle it must be 10 s later, give or take 1.
		int t0 = seconds(text("timeLabel"));
		idle(10);
		assertEquals(t0 + 10, seconds(text("timeLabel")), 1);
		shoot(400, 500);
		shoot(100, 500);
		assertEquals("18", text("bulletNumberSprite"));
	}

	private static int seconds(String time) {
		// Minutes come from the first two characters and seconds from those after the colon, so
		// "01:05" gives 65.
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
	}

	@Test
	public void rowsMoveUpWhenThePileReachesTheBottom() {
		startLevel(1, 0);
		dismissTips();
		BubbleSprite key = cell(4, 3);
		// a column down from (5,3), never three of a colour in a row; swap or shoot aside
		int r = 5, c = 3, last = 1, second = 1;
		while (r < 11) {
			int t = GameScene.launchBubble.getType();
			// If the launch bubble matches the two placed last, placing it would clear them. If
			// the next bubble matches too, the launch bubble is shot off to (420,700) and the loop
			// retries; otherwise a swap brings the other colour up.
			if (t == last && t == second) {
				if (GameScene.prepareBubble.getType() == t) {
					shoot(420, 700);
					continue;
				}
				useProp(5);
				t = GameScene.launchBubble.getType();
			}
			assertEquals(0, SpriteFrame.deleyY, 0);
			shootAt(r, c);
			second = last;
			last = t;
			int below = c;
			// The next column is the rightmost occupied cell in row r+1 among columns c-1 to c+1.
			for (int k = c - 1; k <= c + 1; k++) {
				below = cell(r + 1, k) != null ? k : below;
			}
			c = below;
			assertEquals(t, cell(++r, c).getType());
		}
		// Once the column reaches row 11, everything shifts up by 38: the frame to 403 and the key
		// cell's world y from 614 to 652.
		assertEquals(38, SpriteFrame.deleyY, 0);
		assertEquals(365 + 38, frame().getPositionY(), 0);
		assertEquals(614 + 38, key.convertToWorldSpace(22, 22).y, 0.5f);
	}

	@Test
	public void tipsShowOnceEach() {
		launch();
		unlock(3, 0);
		unlock(4, 0);
		tap(240, 200);
		tapLevel(4, 0);
		start();
		// Level 4 shows these five tips in order. A replay shows none, level 3 then shows only tip
		// 3 and level 1 only tip 1, and the tip flag is stored in shared preferences.
		assertEquals("7 4 2 5 6", tips());
		back();
		tap(button(dialog(), "onReplayClick"));
		idle(2);
		start();
		assertEquals("", tips());
		back();
		tap(button(dialog(), "onHomeClick"));
		tapLevel(3, 0);
		start();
		assertEquals("3", tips());
		back();
		tap(button(dialog(), "onHomeClick"));
		tapLevel(1, 0);
		start();
		assertEquals("1", tips());
		assertTrue(activity.getSharedPreferences("myCustomSharedPrefs", 0).getBoolean("tip_key", false));
	}

	/** The tips shown, tapped away one by one; a tap on a tip does not fire. */
	private String tips() {
		StringBuilder shown = new StringBuilder();
		while (game.spriteTip != null) {
			// A tip is named by the digits of its texture's name; the tap at (240,600) removes it
			// without firing.
			shown.append(' ').append(game.spriteTip.getTexture().getName().replaceAll("\\D", ""));
			tap(240, 600);
			assertFalse(GameScene.isShoot);
		}
		return shown.toString().trim();
	}

	@Test
	public void backOpensThePauseDialogWhichHoldsTheTimer() {
		startLevel(1, 0);
		dismissTips();
		back();
		assertTrue(dialog() instanceof GamePauseDialog);
		String time = text("timeLabel");
		// The timer stays frozen while paused and a tap on the game does not fire; after resume it
		// runs on by the idle time.
		idle(3);
		assertEquals(time, text("timeLabel"));
		tap(240, 600);
		assertFalse(GameScene.isShoot);
		tap(button(dialog(), "onResumeClick"));
		assertNull(dialog());
		idle(3);
		assertEquals(seconds(time) + 3, seconds(text("timeLabel")), 1);
	}

	@Test
	public void prop1FromTheStartDialogBendsTheGuideAtTheWall() {
		openLevel(1, 0);
		pickProp(1);
		assertEquals(200, account().getGold());
		start();
		dismissTips();
		touch(MotionEvent.ACTION_DOWN, 400, 500);
		float wall = 0;
		for (BubbleSprite dot : game.listline) {
			wall = Math.max(wall, dot.getPositionX());
		}
		// With prop 1 the guide still reaches the wall at x 459, then turns back: the last dot
		// lies left of 440 and above the one before it.
		assertEquals(459, wall, 0);
		assertTrue(game.listline.get(17).getPositionX() < 440);
		assertTrue(game.listline.get(17).getPositionY() > game.listline.get(16).getPositionY());
	}

	@Test
	public void props6And7FromTheStartDialogDoubleScoreAndAddBubblesForThatGameOnly() {
		openLevel(1, 0);
		pickProp(0);
		pickProp(2);
		assertEquals(100, account().getGold());
		start();
		dismissTips();
		// The props picked in the start dialog give 25 bubbles instead of 20 and double the score
		// (2 * 3 * 12 = 72). Replaying without them gives 20 bubbles and plain scoring.
		assertEquals("25", text("bulletNumberSprite"));
		useProp(4);
		shootAt(5, 3);
		assertNull(cell(5, 2));
		assertEquals(2 * 3 * 12, score());
		back();
		tap(button(dialog(), "onHomeClick"));
		tapLevel(1, 0);
		start();
		assertEquals("20", text("bulletNumberSprite"));
		useProp(3);
		shootAt(5, 3);
		assertNull(cell(5, 3));
		// the bomb and the one bubble it takes, 12 each
		assertEquals(2 * 12, score());
	}

	@Test
	public void inGamePropsColourSwapAndBombBoughtForGoldWhenNoneIsLeft() {
		startLevel(1, 0);
		dismissTips();
		useProp(4);
		assertEquals(BaseApplication.bubble_color, GameScene.launchBubble.getType());
		shootAt(5, 3);
		// the colour bubble took the colour it hit and cleared the pair
		assertNull(cell(5, 2));
		assertNull(cell(5, 3));
		assertEquals(3 * 12, score());

		int a = GameScene.launchBubble.getType(), b = GameScene.prepareBubble.getType();
		useProp(5);
		// The first swap exchanges launch and next and leaves gold at 1000. With no swap left, the
		// second one is bought for 100, leaving 900.
		assertEquals(b, GameScene.launchBubble.getType());
		assertEquals(a, GameScene.prepareBubble.getType());
		assertEquals(1000, account().getGold());
		useProp(5);
		assertEquals(a, GameScene.launchBubble.getType());
		assertEquals(900, account().getGold());

		useProp(3);
		assertEquals(BaseApplication.bubble_boom, GameScene.launchBubble.getType());
		// along the right wall into the side of (3,3), next to the key's chain
		shoot(448.0f, 371.2f);
		assertNull(cell(3, 3));
		assertNull(cell(3, 4));
		assertEquals(3 * 12 + 2 * 12, score());
		// No bombs, swaps or colour bubbles are left, so the next bomb is bought, taking gold from
		// 900 to 500.
		assertEquals(0, account().getPropos_boom() + account().getPropos_change() + account().getPropos_caiqiu());
		useProp(3);
		assertEquals(BaseApplication.bubble_boom, GameScene.launchBubble.getType());
		assertEquals(500, account().getGold());
	}

	@Test
	public void fanOnPlanet4ClearsTheSmokeFor15Seconds() {
		startLevel(4, 0);
		dismissTips();
		// Planet 4 offers five in-game props. The fan uses up the owned one, fades the first smoke
		// sprite to alpha 0 within 1.1 s, and the smoke is back at 255 after 15 s more.
		assertEquals(5, ((GameScene) scene()).userGameProArray.size());
		Sprite smoke = frame().mapSmokeSprite.valueAt(0);
		assertEquals(255, smoke.getAlpha());
		useProp(2);
		assertEquals(0, account().getPropos_fenshan());
		idle(1.1f);
		assertEquals(0, smoke.getAlpha());
		idle(15);
		assertEquals(255, smoke.getAlpha());
	}
}
