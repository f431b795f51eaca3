/*
 * Exercises in-app buying through MainActivity, using LevelTestBase's launch, tap, idle and level
 * helpers. Each test reaches a screen and triggers a purchase. It then uses payDialog to pop the
 * next started activity, check that it is the pay dialog for the expected code and build it.
 * confirm clicks confirm and idles 0.05 s so that the grant, posted back to the game, lands.
 * MyMMDemo.setPaid switches whether confirming succeeds, so unpaid and paid paths run in one
 * account and later checks see earlier grants.
 */
package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.aspire.demo.MyMMDemo;
import com.example.kxttt.KXTTT;
import com.example.kxttt.PayDialogActivity;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.dialog.NoMoreBubbleDialog;
import com.mirorix.bubble.dialog.NoMoreEnergyDialog;
import com.mirorix.bubble.dialog.NoMoreGoldDialog;
import com.mirorix.bubble.dialog.ShopDialog;
import com.mirorix.bubble.dialog.ShowGiftDialog;
import com.mirorix.bubble.dialog.ShowGiftDialog_ex;
import com.mirorix.bubble.dialog.StartDialog;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.model.UserAccount;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Buying, from MainActivity: the pay dialog and its results, the grant of each code, the level
 * purchase check, the gift offer, the top bar, the shop, the gift and no-gold dialogs, and the
 * coin payment for a prop in a game.
 */
public class PaymentTest extends LevelTestBase {

	@Test
	public void payDialogCancelsFailsUnpaidAndGrantsPaidOnTheMainThread() {
		// Gold starts at 1000 here, and the button at (92, 765) opens coin code 6, which adds
		// 100000 when paid.
		openMap();
		tap(92, 765);
		PayDialogActivity dialog = payDialog(6);
		dialog.findViewById(com.main.gm23.R.id.ttt_cancel).performClick();
		assertTrue(dialog.isFinishing());
		idle(0.1f);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(1000, account().getGold());

		tap(92, 765);
		confirm(payDialog(6));
		// An unpaid confirm still records the code as a three-digit index, so 6 becomes 006. It
		// shows the failure toast and leaves gold at 1000.
		assertEquals("006", KXTTT.billingIndex);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, account().getGold());

		MyMMDemo.setPaid(true);
		tap(92, 765);
		dialog = payDialog(6);
		dialog.findViewById(com.main.gm23.R.id.ttt_confirm).performClick();
		assertTrue(dialog.isFinishing());
		// Right after a paid confirm, gold is unchanged. The grant arrives only once the game has
		// idled: 1000 + 100000 = 101000, and the top bar label shows it.
		assertEquals(1000, account().getGold());
		idle(0.05f);
		assertEquals(101000, account().getGold());
		assertTrue(texts(scene()).contains("101000"));
	}

	@Test
	public void eachCodeGrantsItsItem() {
		openMap();
		MyMMDemo.setPaid(true);
		// gold, gems, each of the four props, per code 1 to 10
		int[][] grants = { { 1500, 100, 20 }, { 0, 0, 0 }, { 3200, 0, 0 }, { 16000, 0, 0 }, { 36000, 0, 0 },
				{ 100000, 0, 0 }, { 0, 16, 0 }, { 0, 80, 0 }, { 0, 180, 0 }, { 0, 500, 0 } };
		String[] prices = { "1200", "600", "200", "400", "600", "1000", "200", "400", "600", "1000" };
		for (int code = 1; code <= 10; code++) {
			// Every code is bought in the same account, so each grant is checked as the difference
			// from the state just before it.
			UserAccount before = account();
			payactivity.pay(activity, "sms", "YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", String.valueOf(code),
					"1.0", prices[code - 1], "300021", "1_zhiyifu_", "1", "0", "");
			confirm(payDialog(code));
			UserAccount after = account();
			int[] g = grants[code - 1];
			assertEquals("gold of code " + code, before.getGold() + g[0], after.getGold());
			assertEquals("gems of code " + code, before.getGem() + g[1], after.getGem());
			assertEquals(before.getEnergy(), after.getEnergy());
			assertEquals(before.getPropos_boom() + g[2], after.getPropos_boom());
			assertEquals(before.getPropos_caiqiu() + g[2], after.getPropos_caiqiu());
			assertEquals(before.getPropos_change() + g[2], after.getPropos_change());
			assertEquals(before.getPropos_fenshan() + g[2], after.getPropos_fenshan());
			// Code 2 adds no goods but sets the all-levels flag to 123. Because the codes run in
			// order, the flag stays 123 for codes 3 to 10, while after code 1 it is still 0.
			assertEquals(code >= 2 ? 123 : 0, new DataHelper(activity).getUserInfo().getIsActiveAllLevel());
		}
	}

	@Test
	public void lockedLevelsAskForTheUnlockPaymentAndPayingOpensLevelsPastThree() {
		// Levels 2, 3 and 4 are marked unlocked. With payment off, tapping slots (1, 4) and (1, 3)
		// still starts unlock code 2, and the failed payment leaves no dialog open.
		openMap(2, 3, 4);
		tapLevel(1, 4);
		confirm(payDialog(2));
		assertNull(Director.getInstance().getTopDialog());
		tapLevel(1, 3);
		confirm(payDialog(2));
		assertNull(Director.getInstance().getTopDialog());

		tapLevel(1, 2);
		assertTrue(Director.getInstance().getTopDialog() instanceof StartDialog);
		back();
		assertNull(shadowOf(activity).getNextStartedActivity());

		MyMMDemo.setPaid(true);
		// After a paid code 2, slot (1, 3) opens its start dialog, while slot (1, 4) now opens
		// neither a dialog nor a payment.
		tapLevel(1, 3);
		confirm(payDialog(2));
		assertEquals(123, new DataHelper(activity).getUserInfo().getIsActiveAllLevel());
		tapLevel(1, 3);
		assertTrue(Director.getInstance().getTopDialog() instanceof StartDialog);
		back();
		tapLevel(1, 4);
		assertNull(Director.getInstance().getTopDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theUnlockCheckCountsTheTappedLevelsPlanet() {
		// openMap stores level 9 at (2, 0), the slot tapped here, yet that unlocked level still
		// asks for code 2.
		openMap(9);
		tapLevel(2, 0);
		payDialog(2);
		assertNull(Director.getInstance().getTopDialog());
	}

	@Test
	public void enteringTheMapOffersTheGiftPackAndTheGiftButtonFlashes() {
		launch();
		tap(240, 200);
		Button gift = button(scene(), "showGift");
		// The gift offer arrives between 1.4 and 1.6 s after entering the map. This is why openMap
		// idles 1.6 s before clearing started activities.
		idle(1.4f);
		assertNull(shadowOf(activity).getNextStartedActivity());
		idle(0.2f);
		payDialog(1).findViewById(com.main.gm23.R.id.ttt_cancel).performClick();

		// Sixteen samples 0.2 s apart cover 3.2 s of flashing. Within that time the alpha must dip
		// below 40 and rise above 215.
		int min = 255, max = 0;
		for (int i = 0; i < 16; i++) {
			idle(0.2f);
			min = Math.min(min, gift.getAlpha());
			max = Math.max(max, gift.getAlpha());
		}
		assertTrue(min < 40 && max > 215);

		tap(gift);
		payDialog(1);
	}

	@Test
	public void topBarBuysCoinsGemsAndEnergy() {
		openMap();
		tap(92, 765);
		payDialog(6);
		tap(258, 765);
		payDialog(10);

		tap(403, 765);
		Dialog energy = Director.getInstance().getTopDialog();
		assertTrue(energy instanceof NoMoreEnergyDialog);
		tap(button(energy, "getMore"));
		MyMMDemo.setPaid(true);
		confirm(payDialog(10));
		// The account holds 10 gems, so the paid code 10 shows 510. The second get-more spends 30
		// of them, leaving 480, fills energy to 10 and closes the dialog without another payment.
		assertTrue(texts(scene()).contains("510"));
		tap(button(energy, "getMore"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(Director.getInstance().getTopDialog());
		assertEquals(480, account().getGem());
		assertEquals(10, account().getEnergy());
		assertTrue(texts(scene()).contains("480"));
		assertTrue(texts(scene()).contains("10"));
	}

	@Test
	public void shopTabsSwitchAndEachBuyButtonStartsItsCode() {
		openMap();
		tap(180, 53);
		Dialog shop = Director.getInstance().getTopDialog();
		assertTrue(shop instanceof ShopDialog);
		// The open shop disables the map layer, and closing the shop must enable the layer again.
		assertFalse(layer().isEnabled());
		Sprite coinTab = sprite(shop, "btn_shop_buy_coin");
		Sprite gemTab = sprite(shop, "btn_shop_buy_gem");
		assertTrue(coinTab.getTexture().getName().contains("coin_down"));
		for (int i = 1; i <= 4; i++) {
			assertFalse(shown(sprite(shop, "buy-gems-container-" + i)));
			tap(buyButton(shop, "buy-coins-container-" + i));
			// The coin offers start codes 3 to 6 in order, while the gem containers stay hidden.
			// The gem offers below start codes 7 to 10.
			payDialog(i + 2);
		}
		tap(gemTab);
		assertTrue(gemTab.getTexture().getName().contains("gem_down"));
		assertTrue(coinTab.getTexture().getName().contains("coin_up"));
		for (int i = 1; i <= 4; i++) {
			assertFalse(shown(sprite(shop, "buy-coins-container-" + i)));
			tap(buyButton(shop, "buy-gems-container-" + i));
			payDialog(i + 6);
		}
		tap(coinTab);
		assertTrue(coinTab.getTexture().getName().contains("coin_down"));
		assertTrue(shown(sprite(shop, "buy-coins-container-1")));
		assertFalse(shown(sprite(shop, "buy-gems-container-1")));

		tap(button(shop, "onCloseClick"));
		assertNull(Director.getInstance().getTopDialog());
		assertTrue(layer().isEnabled());
	}

	@Test
	public void giftAndNoGoldDialogsOpenAndLeadOn() {
		PlanetSecne.PlanetLayer layer = openMap();
		new ShowGiftDialog(layer, layer).show(true);
		Dialog gift = Director.getInstance().getTopDialog();
		assertTrue(gift instanceof ShowGiftDialog);
		// Back does not close the gift dialog. Only its OK button leads on, to the extended offer
		// showing 2500, whose buy button closes every dialog and starts code 1.
		back();
		assertTrue(Director.getInstance().getTopDialog() == gift);
		tap(button(gift, "onOkClick"));
		Dialog ex = Director.getInstance().getTopDialog();
		assertTrue(ex instanceof ShowGiftDialog_ex);
		assertTrue(texts(ex).contains("2500"));
		tap(button(ex, "buyhandle"));
		assertNull(Director.getInstance().getTopDialog());
		assertTrue(layer.isEnabled());
		payDialog(1);

		new NoMoreGoldDialog(layer, null).show(true);
		Dialog noGold = Director.getInstance().getTopDialog();
		assertTrue(noGold instanceof NoMoreGoldDialog);
		tap(button(noGold, "getMore"));
		assertTrue(Director.getInstance().getTopDialog() instanceof ShopDialog);
		back();
		assertNull(Director.getInstance().getTopDialog());
		assertTrue(layer.isEnabled());
	}

	@Test
	public void inGameAPropWithNoneLeftAndTooLittleGoldStartsTheCoinPayment() {
		openMap();
		tap(240, 400);
		Dialog start = Director.getInstance().getTopDialog();
		for (int i = 0; i < 4; i++) {
			tap(button(start, "onTipClick"));
		}
		tap(button(start, "onStartClick"));
		idle(6);
		assertTrue(scene() instanceof GameScene);
		tap(39.5f, 39.5f);
		// Gold is down to 200 here, too little for the prop at (305.5, 39.5).
		assertEquals(200, account().getGold());
		tap(305.5f, 39.5f);
		assertEquals(0, account().getPropos_caiqiu());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The first tap on the empty prop starts nothing, and this second tap starts coin code 6.
		// After paying, the next tap takes 500 of the 100200 gold without another payment.
		tap(305.5f, 39.5f);
		MyMMDemo.setPaid(true);
		confirm(payDialog(6));
		assertEquals(100200, account().getGold());
		tap(305.5f, 39.5f);
		assertEquals(99700, account().getGold());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void outOfBubblesWithTooFewGemsFreezesTheCountdownAndStartsTheGemPayment() {
		startLevel(1, 0);
		dismissTips();
		for (int i = 0; i < 20; i++) {
			shoot(327.7f, 441.9f);
		}
		idle(1);
		assertTrue(dialog() instanceof NoMoreBubbleDialog);
		// Earlier started activities are dropped, so payDialog sees only the one that get-more
		// starts.
		shadowOf(activity).clearNextStartedActivities();
		tap(button(dialog(), "getMore"));
		payDialog(10);
		// Twelve seconds pass during the payment, yet the dialog is still up and gems stay at 10.
		idle(12);
		assertTrue(dialog() instanceof NoMoreBubbleDialog);
		assertEquals(10, account().getGem());
	}

	/**
	 * Launches, marks the given levels (1 to 32) unlocked as winning the one before does, opens
	 * the level map and leaves the entry gift offer unanswered.
	 */
	private PlanetSecne.PlanetLayer openMap(int... unlocked) {
		launch();
		DataHelper helper = new DataHelper(activity);
		for (int n : unlocked) {
			// Level n is read at ((n - 1) / 8 + 1, (n - 1) % 8), so level 9 is (2, 0) and level 4
			// is (1, 3).
			Level level = helper.getLevelInfo((n - 1) / 8 + 1, (n - 1) % 8);
			level.setIsUnlock(n - 1);
			helper.updataLevelInfo(level);
		}
		tap(240, 200);
		// Idling 1.6 s lets the entry gift offer start. Clearing the started activities then drops
		// it, so later payDialog calls see only what the test triggers.
		idle(1.6f);
		shadowOf(activity).clearNextStartedActivities();
		return layer();
	}

	private PlanetSecne.PlanetLayer layer() {
		return (PlanetSecne.PlanetLayer) ((PlanetSecne) scene()).getCurrentLayer();
	}

	/** The pay dialog the app started last, opened as the phone opens it, showing the code's goods. */
	private PayDialogActivity payDialog(int code) {
		// getNextStartedActivity removes the intent it returns, so each call checks one payment.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no payment started", intent);
		assertEquals(PayDialogActivity.class.getName(), intent.getComponent().getClassName());
		PayDialogActivity dialog = Robolectric.buildActivity(PayDialogActivity.class, intent).setup().get();
		ImageView tip = dialog.findViewById(com.main.gm23.R.id.ttt_tip);
		// The tip image must be the drawable named for the code, such as ttt_tip_goods_6 for code
		// 6.
		int goods = activity.getResources().getIdentifier("ttt_tip_goods_" + code, "drawable", activity.getPackageName());
		assertEquals("goods of code " + code, goods, shadowOf(tip.getDrawable()).getCreatedFromResId());
		return dialog;
	}

	private void confirm(PayDialogActivity dialog) {
		dialog.findViewById(com.main.gm23.R.id.ttt_confirm).performClick();
		idle(0.05f);
	}

	private static Sprite sprite(Node root, String image) {
		for (Node n : nodes(root)) {
			// The first sprite in nodes order whose texture name contains the text wins, so the
			// text must pick out one sprite.
			if (n instanceof Sprite && ((Sprite) n).getTexture() != null && ((Sprite) n).getTexture().getName().contains(image)) {
				return (Sprite) n;
			}
		}
		throw new AssertionError("no sprite " + image);
	}

	private static Button buyButton(Node root, String container) {
		for (Node n : sprite(root, container).getChildren()) {
			if (n instanceof Button) {
				return (Button) n;
			}
		}
		throw new AssertionError("no buy button in " + container);
	}

	/** Whether the node and all its ancestors are visible. */
	private static boolean shown(Node node) {
		for (Node n = node; n != null; n = n.getParent()) {
			if (!n.isVisible()) {
				return false;
			}
		}
		return true;
	}

	private static List<String> texts(Node root) {
		List<String> out = new ArrayList<String>();
		for (Node n : nodes(root)) {
			// Labels under any hidden ancestor are left out, so the inactive shop tab's texts
			// never match.
			if (n instanceof Label && shown(n)) {
				out.add(((Label) n).getText());
			}
		}
		return out;
	}
}
