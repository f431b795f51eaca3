/*
 * Drives the level map and the start dialog through taps from launch, and checks what shows
 * against the database (through DataHelper), the account and the "myCustomSharedPrefs"
 * preferences. Screen state is read from the running scene's node tree: level buttons are found by
 * tag and by the name of the method their selector calls, images by a part of their texture name,
 * and texts from labels. The energy tests change the saved countdown start in the preferences and
 * leave and re-enter the map, so that the app works out from that value the time that has passed.
 */
package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.dialog.HelpDialog;
import com.mirorix.bubble.dialog.NoMoreEnergyDialog;
import com.mirorix.bubble.dialog.SettingDialog;
import com.mirorix.bubble.dialog.StarInfoDialog;
import com.mirorix.bubble.dialog.StartDialog;
import com.mirorix.bubble.model.Level;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The level map and the start dialog, from the app's start: Play, then the map's buttons. */
public class LevelMapTest extends LevelTestBase {

	/** A looping 1 s track doubles Robolectric's pending media events every second it plays. */
	@Test
	public void mapShowsTheLevelsOfANewDatabaseTheBarAndItsButtonsOpenTheirDialogs() {
		launch();
		tap(240, 200);
		PlanetSecne.PlanetLayer map = layer();
		// One button per level, tagged 1 to 32; tapLevel reaches each as (planet - 1) * 8 + level
		// + 1.
		assertEquals(32, levels().size());
		for (Button b : levels()) {
			boolean first = b.getTag() == 1;
			assertEquals(first ? "onLevelClick" : "onLockLevelClick", name(b));
			// Locked levels carry the key image and no star progress; a new database makes only
			// tag 1 playable.
			assertEquals(!first, image(b, "key-hd") != null);
			assertEquals(first, image(b, "star-progress-large-0") != null);
		}
		assertEquals("01", number(level(1)));
		assertEquals("32", number(level(32)));
		Sprite light = image(scene(), "newlevellight");
		assertEquals(level(1).getPosition().y, light.getPosition().y, 0);
		// The map scrolls so that the point (42, 42) of the newest playable level sits at y 400 of
		// the window.
		assertEquals(400, level(1).convertToWorldSpace(42, 42).y, 0);
		idle(0.5f);
		// Half a second after showing, the glow has scaled below 0.9, so it is animating.
		assertTrue(light.getScale() < 0.9f);
		assertEquals("[1000, 10, 5]", bar().toString());

		tap(62, 53);
		assertTrue(dialog() instanceof SettingDialog);
		// While a dialog is open the map layer is disabled, and closing it enables the layer
		// again.
		assertFalse(map.isEnabled());
		tap(button(dialog(), "onCloseClick"));
		assertNull(dialog());
		assertTrue(map.isEnabled());

		tap(298, 53);
		HelpDialog help = (HelpDialog) dialog();
		tap(button(help, "onNextClick"));
		assertTrue(image(help, "dialog_power_ups2").isVisible());
		// The help dialog has two pages: the second Next closes it.
		tap(button(help, "onNextClick"));
		assertNull(dialog());
		assertTrue(map.isEnabled());

		tap(416, 53);
		assertTrue(scene() instanceof HomeScene);
	}

	@Test
	public void levelsArePlayableWhenTheirUnlockValueIsTheirOwnIndexStarsAndGlowFollowTheDatabase() {
		launch();
		DataHelper data = data();
		Level one = data.getLevelInfo(1, 0);
		one.setChallengeTimeSuc(1);
		one.setChallengeScoreSuc(1);
		data.updataLevelInfo(one);
		set(data, 1, 1, 1);
		set(data, 1, 3, 2);
		set(data, 2, 0, 8);
		tap(240, 200);
		List<Integer> playable = new ArrayList<Integer>();
		for (Button b : levels()) {
			if (name(b).equals("onLevelClick")) {
				// Inserting at the front reverses the order of the tree walk, which meets the
				// higher tags first, so the list comes out ascending.
				playable.add(0, b.getTag());
			}
		}
		assertEquals("[1, 2, 9]", playable.toString());
		assertTrue(image(level(1), "large-7") != null && image(level(2), "large-0") != null);
		assertEquals("09", number(level(9)));
		assertEquals(level(9).getPosition().y, image(scene(), "newlevellight").getPosition().y, 0);
		assertEquals(400, level(9).convertToWorldSpace(42, 42).y, 0);

		tapLevel(1, 0);
		StartDialog start = (StartDialog) dialog();
		// The two challenges set on level 1 show as filled marks 1 and 3, and mark 2 stays empty.
		assertTrue(image(start, "fill-1") != null && image(start, "fill-2") == null && image(start, "fill-3") != null);
	}

	private static void set(DataHelper data, int planet, int level, int unlock) {
		Level l = data.getLevelInfo(planet, level);
		l.setIsUnlock(unlock);
		data.updataLevelInfo(l);
	}

	@Test
	public void afterAGameEnergyComesBackOneIn20MinutesAndTheCountdownGoesOnAfterLeavingTheMap() {
		startLevel(1, 0);
		leaveGame();
		// Starting the level cost one of the five energy.
		assertEquals(4, account().getEnergy());
		assertEquals("4", bar().get(2));
		assertEquals("19:59", countdown());
		idle(60);
		assertEquals("18:59", countdown());
		back();
		assertTrue(scene() instanceof HomeScene);
		tap(240, 200);
		// Going home and back keeps the countdown at about 18:59, within a second.
		assertEquals(18 * 60 + 59, seconds(countdown()), 1);
		// 1135 of the 1139 seconds left still leave energy at 4, and 5 more seconds pass the mark.
		idle(1135);
		assertEquals(4, account().getEnergy());
		idle(5);
		assertEquals(5, account().getEnergy());
		assertEquals("5", bar().get(2));
		assertNull(layer().timeLabel);
		// With energy full, the timer label is gone and the saved start time goes back to 0.
		assertEquals(0, prefs().getLong("strTimeSeconds", -1));
	}

	@Test
	public void timeAwayGrantsEachWhole20MinutesKeepsTheRestOfTheIntervalAndStopsAtFive() {
		startLevel(1, 0);
		leaveGame();
		tapLevel(1, 0);
		start();
		leaveGame();
		assertEquals(3, account().getEnergy());
		idle(1);
		int left = seconds(countdown());
		away(1200 + 100);
		// 1300 seconds away make one whole 20-minute step (1200 s), and the 100 seconds left over
		// come off the running countdown.
		assertEquals(4, account().getEnergy());
		assertEquals(left - 100, seconds(countdown()), 1);
		idle(1);
		// Two hours would be six steps, but energy stops at five.
		away(2 * 3600);
		assertEquals(5, account().getEnergy());
		assertNull(layer().timeLabel);
	}

	/** Leaves the map for home, moves the saved time back by the seconds away, and returns. */
	private void away(int seconds) {
		back();
		long saved = prefs().getLong("strTimeSeconds", 0);
		// The saved start is in milliseconds. A 0 means no countdown runs, so it is left at 0.
		prefs().edit().putLong("strTimeSeconds", saved == 0 ? 0 : saved - seconds * 1000L).commit();
		tap(240, 200);
	}

	@Test
	public void startDialogShowsItsLevelTipsOnceStarInfoHelpAndGivesBoughtPropsBack() {
		openLevel(1, 0);
		StartDialog start = (StartDialog) dialog();
		assertEquals("1", ((BitmapFontLabel) nodes(start).stream().filter(n -> n instanceof BitmapFontLabel
				&& n.getParent() instanceof StartDialog.StartLayer).findFirst().get()).getText());
		assertNull(image(start, "star-results-fill"));
		StringBuilder tips = new StringBuilder();
		for (Sprite tip; (tip = image(start, "tutorial")) != null;) {
			// Keeps only the digits of each tip's texture name, and each tap moves on to the next
			// tip.
			tips.append(tip.getTexture().getName().replaceAll("\\D", "")).append(' ');
			tap(240, 400);
		}
		assertEquals("8 9 10 11 ", tips.toString());

		tap(button(start, "onStarInfo"));
		assertTrue(dialog() instanceof StarInfoDialog);
		assertTrue(texts(dialog()).contains("Get key in 20 secs"));
		assertFalse(start.isVisible());
		tap(button(dialog(), "onCloseClick"));
		Locale locale = Locale.getDefault();
		// The default locale is global to the JVM, so it is put back in finally even if the tap
		// throws.
		Locale.setDefault(Locale.TAIWAN);
		try {
			tap(button(start, "onStarInfo"));
		} finally {
			Locale.setDefault(locale);
		}
		assertTrue(texts(dialog()).contains("Get key in 20 secs"));
		tap(button(dialog(), "onCloseClick"));
		assertTrue(dialog() == start && start.isVisible());
		tap(button(start, "onProInfo"));
		assertTrue(dialog() instanceof HelpDialog);
		back();
		assertTrue(dialog() == start);

		tap(133, 284);
		// Prop 0 costs 400 of the starting 1000 gold.
		assertEquals(600, account().getGold());
		tap(337, 284);
		assertEquals("100", bar().get(0));
		tap(button(start, "onUserProClick"));
		assertEquals(500, account().getGold());
		tap(button(start, "onCloseClick"));
		assertNull(dialog());
		// Closing the dialog without starting gives the gold for the bought props back.
		assertEquals(1000, account().getGold());
		assertEquals("1000", bar().get(0));

		tapLevel(1, 0);
		// Once the tips have been seen, reopening the dialog shows none, and a flag for each is
		// saved.
		assertNull(image(dialog(), "tutorial"));
		for (String tip : new String[] { "tip_buypaopao", "tip_double", "tip_help", "tip_prohelp" }) {
			assertTrue(prefs().getBoolean(tip, false));
		}
	}

	@Test
	public void startSpinsTheLoaderTwiceThenOpensTheGameAndWithoutEnergyOffersMore() {
		openLevel(1, 0);
		pickProp(0);
		tap(button(dialog(), "onStartClick"));
		assertNull(dialog());
		Sprite loader = image(scene(), "loading");
		idle(0.45f);
		assertEquals(180, loader.getRotation(), 6);
		// Back while the loader spins does not stop it: the map stays until the game scene
		// replaces it about two seconds after Start.
		back();
		idle(0.95f);
		assertEquals(540, loader.getRotation(), 6);
		assertTrue(scene() instanceof PlanetSecne);
		idle(0.55f);
		assertTrue(scene() instanceof GameScene);
		// Once the game starts, the bought prop's 400 gold stays spent.
		assertEquals(600, account().getGold());

		for (int i = 0; i < 4; i++) {
			leaveGame();
			tapLevel(1, 0);
			start();
		}
		leaveGame();
		// Five starts in all use up the five energy.
		assertEquals(0, account().getEnergy());
		tapLevel(1, 0);
		Node start = dialog();
		tap(button(start, "onStartClick"));
		assertTrue(dialog() instanceof NoMoreEnergyDialog);
		tap(button(dialog(), "onCloseClick"));
		assertTrue(dialog() == start);
		assertTrue(scene() instanceof PlanetSecne);
		assertNull(image(scene(), "loading"));
	}

	/** Pauses the game once it is ready and goes home to the map. */
	private void leaveGame() {
		GameScene.GameLevel g = ((GameScene) scene()).gameLevel;
		// Waits up to 6 s until the game takes touches before it pauses.
		for (int i = 0; i < 60 && !g.isTouchEnabled(); i++) {
			idle(0.1f);
		}
		back();
		tap(button(dialog(), "onHomeClick"));
	}

	private PlanetSecne.PlanetLayer layer() {
		return (PlanetSecne.PlanetLayer) ((PlanetSecne) scene()).getCurrentLayer();
	}

	private SharedPreferences prefs() {
		// Mode 0 is private mode.
		return activity.getSharedPreferences("myCustomSharedPrefs", 0);
	}

	private String countdown() {
		return layer().timeLabel.getText();
	}

	private static int seconds(String time) {
		// Parses "mm:ss": "18:59" gives 18 * 60 + 59 = 1139.
		String[] ms = time.split(":");
		return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
	}

	/** Gold, gems and energy as the top bar shows them. */
	private List<String> bar() {
		return texts(button(scene(), "onEneryClick").getParent());
	}

	private List<Button> levels() {
		List<Button> out = new ArrayList<Button>();
		for (Node n : nodes(scene())) {
			// The prefix "onL" matches both onLevelClick and onLockLevelClick.
			if (n instanceof Button && name((Button) n).startsWith("onL")) {
				out.add((Button) n);
			}
		}
		return out;
	}

	private Button level(int n) {
		for (Button b : levels()) {
			if (b.getTag() == n) {
				return b;
			}
		}
		throw new AssertionError("no level " + n);
	}

	private static String name(Button b) {
		// Cuts the name at its first "(" so that only the method name is compared.
		return ((String) field(b.getSelector(), "mName")).replaceAll("\\(.*", "");
	}

	private static String number(Button b) {
		StringBuilder s = new StringBuilder();
		for (Node n : b.getChildren()) {
			// The digits are separate AtlasLabels, joined here into strings such as "01".
			if (n instanceof AtlasLabel) {
				s.append(((AtlasLabel) n).getText());
			}
		}
		return s.toString();
	}

	private static Sprite image(Node root, String name) {
		// Returns the first visible match in tree order, or null.
		for (Node n : nodes(root)) {
			if (n instanceof Sprite && n.isVisible() && ((Sprite) n).getTexture() != null
					&& ((Sprite) n).getTexture().getName().contains(name)) {
				return (Sprite) n;
			}
		}
		return null;
	}

	private static List<String> texts(Node root) {
		List<String> out = new ArrayList<String>();
		for (Node n : nodes(root)) {
			// Only plain Labels count: BitmapFontLabel texts are left out.
			if (n instanceof Label) {
				out.add(((Label) n).getText());
			}
		}
		return out;
	}
}
