/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from a WebChromeClient
 * installed in the constructor. The same client forwards each page title to an optional listener.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top; it tells its listener each page title.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;
    private WebViewListener mWebViewListener;

    public interface WebViewListener {
        void onReceivedTitle(WebView view, String title);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A horizontal progress bar style gives a determinate bar whose value is set from the load
        // progress.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so the bar is placed at (0, 0) with full width. Its height
        // is 3 dp turned into pixels: 6 px at density 2.0.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);
        // A later setWebChromeClient call on this view replaces this client, and both the bar
        // updates and the title forwarding stop.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows while progress is below 100 and hides when the load reaches 100.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that arrive before a listener is set are not replayed to it later.
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        mWebViewListener = listener;
    }
}
