package com.mirorix.bubble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.widget.MyProgressDialog;

public class MoreGamesActivity extends Activity {

	private final static String TAG = "MoreGamesActivity";
	/**
	 * A static builder shared by all instances; in this class it is only ever emptied, by
	 * cleanStringCache.
	 */
	protected static StringBuilder Cache_StringBuilder = new StringBuilder();
	private static final int PROGRESS_ID = 1;
	private WebView mWebView;
	private Dialog mProgressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_game);
		mWebView = (WebView) findViewById(R.id.more_game_view);
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Build.VERSION.SDK is a string, so it is parsed first; below Froyo (API 8) the empty
		// statement skips setPluginState, which that API level introduced.
		if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
			;
		else
			webSettings.setPluginState(WebSettings.PluginState.ON);

		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// Every page is fetched from the network and the cache is never used.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Together with the wide viewport, this scales pages out to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.loadUrl("http://games.example:86/mobilelist.aspx");
		
		mWebView.setWebViewClient(new VedioWebViewClient());
		mWebView.setDownloadListener(new DownloadListener() {
			// Hands the download URL to any activity that can view it; if none exists,
			// startActivity throws ActivityNotFoundException.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(intent);
			}
		});

	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mProgressDialog stays null until onCreateDialog first runs, hence the check.
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				dismissDialog(PROGRESS_ID);
			}
		}
	}

	private class VedioWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (BaseApplication.DEBUG_INFO) {
				Log.i(TAG, "url: " + url);
			}

			// Returning false lets the WebView handle a null URL itself.
			if (url == null)
				return false;

			// Store links are opened in an external app through the view's context, and the
			// WebView keeps its current page.
			if (url.startsWith("market://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
				return true;
			} else {
				// Loading the URL here and returning true keeps every other link inside this
				// WebView, never in a browser.
				view.loadUrl(url);
				return true;
			}
		}

		public void onPageFinished(WebView view, String url) {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					dismissDialog(PROGRESS_ID);
				}
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// No dialog is shown once the activity is finishing.
			if (!MoreGamesActivity.this.isFinishing()) {
				showDialog(PROGRESS_ID);
			}

		}

	}

	/**
	 * Back steps through the WebView history first and closes the activity only when there is no
	 * history left; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				finish();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_ID:
			// The managed-dialog API calls this only the first time PROGRESS_ID is shown and
			// reuses the result afterwards, so the field always holds the live dialog for the
			// isShowing checks.
			mProgressDialog = MyProgressDialog.showProgressDialog(this, getString(R.string.progress_dialog_waiting));
			return mProgressDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Empties the shared builder by deleting its whole range, from 0 to its current length.
	 */
	protected static void cleanStringCache() {
		Cache_StringBuilder.delete(0, Cache_StringBuilder.length());
		return;
	}

}
