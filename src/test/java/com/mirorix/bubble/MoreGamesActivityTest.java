/*
 * Drives the more-games web screen under Robolectric. Each test takes the activity's WebView and
 * its shadow, then calls the WebViewClient and download listener the activity installed by hand,
 * because the shadow WebView fetches nothing. The tests cover the first page load with its
 * spinner, which links leave the app as a view intent and which load in place, and how back steps
 * through page history before closing the screen.
 */
package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesActivityTest {
	private static final String LIST = "http://games.example:86/mobilelist.aspx";
	private static final String GAME = "http://games.example:86/game2";

	private MoreGamesActivity activity;
	private WebView web;
	private ShadowWebView page;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
		web = activity.findViewById(R.id.more_game_view);
		page = shadowOf(web);
	}

	@Test
	public void listLoadsWithTheSpinnerShownUntilDone() {
		assertEquals(LIST, page.getLastLoadedUrl());
		// The callbacks are fired by hand. The spinner must appear on page start and be dismissed,
		// not replaced, on page finish, so the same dialog object is checked both times.
		page.getWebViewClient().onPageStarted(web, LIST, null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
		page.getWebViewClient().onPageFinished(web, LIST);
		assertFalse(spinner.isShowing());
	}

	@Test
	public void marketLinksAndDownloadsOpenAViewOtherLinksLoadInPlace() {
		WebViewClient client = page.getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=game.two"));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=game.two", market.getDataString());

		// A plain http link is also reported as handled, but the activity loads it into its own
		// WebView and starts no activity, so the started-activity queue stays empty.
		assertTrue(client.shouldOverrideUrlLoading(web, GAME));
		assertEquals(GAME, page.getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());

		page.getDownloadListener().onDownloadStart(GAME + "/game2.apk", "", "", "application/vnd.android.package-archive", 1);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(GAME + "/game2.apk", download.getDataString());
	}

	@Test
	public void backGoesBackInThePageThenClosesTheScreen() {
		// Robolectric's WebView loads nothing, so the test gives it the pages visited
		page.pushEntryToHistory(LIST);
		// With two entries, the first back steps to the list page: goBack is counted once and the
		// activity stays open. The second back has nothing left to go back to and finishes the
		// screen.
		page.pushEntryToHistory(GAME);
		back();
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	private void back() {
		// Both the down and the up event are sent, so the activity sees a full key press whichever
		// of the two it acts on.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
