/*
 * Places a web view taken from WebHelper into the layout, titles the screen and loads the page
 * from the intent extras. It also keeps its own back history instead of the WebView's.
 * MyWebViewClient pushes each page that starts onto a stack. Back pops the current and previous
 * entries and reloads the previous one, which pushes it again; with fewer than two entries the
 * activity finishes. Phone links go to an external intent, and pages with SSL errors are
 * cancelled. On destroy the view is detached and WebHelper is cleared.
 */
package com.valredor.yundimember.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valredor.util.Utils;
import com.valredor.util.WebHelper;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ProgressWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class WebEmpyActivity extends TitleActivity {
	private static final String TAG = WebEmpyActivity.class.getSimpleName();
	public ProgressWebView mWebView;
	private String mWebsiteTitle = "";
	private String mWebsiteUrl = "";
	private Context mContext;
	private MyWebViewClient mWebViewClient;
	private RelativeLayout root_rl;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_empty_web);
		mContext = this;

	}

	@Override
	protected void initWidgetTitle() {
		super.initWidgetTitle();
		root_rl = (RelativeLayout) findViewById(R.id.rl);
			mWebView = WebHelper.getWebView();
			root_rl.addView(mWebView);

		mWebViewClient = new MyWebViewClient();
		mWebView.setWebViewClient(mWebViewClient);
		loadWebUrl();
	}

	private void loadWebUrl() {
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mWebsiteTitle = mBundle.getString("website_title");
			mWebsiteUrl = mBundle.getString("website_url");
		}

		mTopTitleTextView.setText(mWebsiteTitle);

		if (!Utils.isEmpty(mWebsiteUrl)) {
			// An empty document is loaded first so the view is blank before the real URL loads.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.loadUrl(mWebsiteUrl);
		}
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		// mWebsiteUrl is only filled by loadWebUrl. Until that has run, the field is empty and
		// nothing loads here.
		if (!Utils.isEmpty(mWebsiteUrl)) {
			mWebView.loadUrl(mWebsiteUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// The result is ignored. Either the previous page reloads or pageGoBack finishes the
		// activity.
		pageGoBack(mWebView, mWebViewClient);
	}

	public boolean pageGoBack(WebView web, MyWebViewClient webViewClient) {
		if (webViewClient == null || web == null) {
			return false;
		}
		// Example: stack [A, B, C]. The pop removes C and then B, leaving [A], and B loads. When B
		// starts, it is pushed again, giving [A, B].
		String url = webViewClient.popLastPageUrl();
		if (url != null) {
			web.loadUrl(url);
			return true;
		} else {
			finish();
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(mWebView != null){
			// The web view is detached from this layout before WebHelper.clear() runs.
			root_rl.removeView(mWebView);
			WebHelper.clear();
			mWebView = null;
		}
	}

	class MyWebViewClient extends WebViewClient {

		private final Stack<String> mUrls = new Stack<String>();
		private String mUrlBeforeRedirect;
		private String mShowingUrl;
		private List<String> mTempUrls = new ArrayList<String>();
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", "url:"+url);
			recordUrl(url);
		}

		private void recordUrl(String url) {
			mShowingUrl = url;
			if (!TextUtils.isEmpty(url)) {
				// keep only the three most recent URLs
				mTempUrls.add(url);
				// Example: [a, b, c] plus d becomes [b, c, d].
				if (mTempUrls.size() > 3) {
					mTempUrls = mTempUrls.subList(mTempUrls.size() - 3, mTempUrls.size());
				}
				for (String mTempUrl : mTempUrls) {
					Log.e("mTempUrl", "url = " + mTempUrl);
				}
			}
			// mUrlBeforeRedirect is never set in this class, so this block never pushes anything.
			if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
				mUrls.push(mUrlBeforeRedirect);
				mUrlBeforeRedirect = null;
			}
			// Each page that starts goes on top, so back returns to the one before; the page already
			// on top starting again is not pushed twice.
			if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(getLastPageUrl())) {
				mUrls.push(url);
			}
		}

		/**
		 * An empty stack gives null. equalsIgnoreCase(null) is false, so the first page is always
		 * pushed.
		 */
		private synchronized String getLastPageUrl() {
			String url = null;
			int size = mUrls.size();
			if (size > 0) {
				url = mUrls.peek();
			}
			return url;
		}

		public String popLastPageUrl() {
			String url = null;
			// A single entry is just the current page. null then makes pageGoBack finish the
			// activity.
			if (mUrls.size() >= 2) {
				mUrls.pop();
				url = mUrls.pop();
			} else {
				url = null;
			}
			return url;
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Turns network image loading back on after each page finishes.
			view.getSettings().setBlockNetworkImage(false);
			Log.e("onPageFinished", "url:"+url);
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			// Cancelling stops the load of any page whose certificate check failed.
			sslErrorHandler.cancel();
		}
		@SuppressLint("LongLogTag")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("shouldUrlLoading", "url:"+url);
			// Always true, so the WebView never loads a URL itself. tel: links open through
			// ACTION_VIEW, http(s) reloads in this view, and any other scheme is dropped.
			boolean ret = true;
			if(url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
				startActivity(intent);
			} else if(url.startsWith("http") || url.startsWith("https")) {
				view.loadUrl(url);
			}
			return ret;
		}
	}

}
