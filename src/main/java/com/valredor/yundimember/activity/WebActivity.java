/*
 * Overrides initWidgetTitle to set up the WebView right after the base bar lookup, so it is ready
 * before setChangeTitleText loads the URL. JavaScript is enabled, and each page event is forwarded
 * to the listener when one is set. The listener only observes, since the WebView always goes on
 * handling links itself. Back steps through the page history before it leaves the screen.
 */
package com.valredor.yundimember.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.yundimember.R;

/**
 * A title bar over one web page: the extras website_title and website_url. A WebClientListener
 * hears each page start, finish and link.
 */
public class WebActivity extends TitleActivity {

    protected WebView mWebView;
    /**
     * Read at each event, so a listener set after loading has started still hears the later
     * events.
     */
    private WebClientListener mClientListener;

    public interface WebClientListener {
        void webOnPageStarted(WebView view, String url, Bitmap favicon);

        void webOnPageFinished(WebView view, String url);

        void webShouldOverrideUrlLoading(WebView view, String url);
    }

    public void setClientListener(WebClientListener listener) {
        mClientListener = listener;
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initWidgetTitle() {
        super.initWidgetTitle();
        mWebView = (WebView) findViewById(R.id.wv_activity_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mClientListener != null) {
                    mClientListener.webOnPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mClientListener != null) {
                    mClientListener.webOnPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mClientListener != null) {
                    mClientListener.webShouldOverrideUrlLoading(view, url);
                }
                // Returning false lets the WebView load the link itself, whatever the listener
                // does.
                return false;
            }
        });
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // With no extras nothing loads and the title keeps the text it was inflated with.
        if (mBundle != null) {
            mTopTitleTextView.setText(mBundle.getString("website_title"));
            String url = mBundle.getString("website_url");
            if (url != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // mWebView is null if initWidgetTitle failed, and then back simply closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
