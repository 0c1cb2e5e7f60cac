/*
 * Holds one ProgressWebView in a static field, built with the application context and shared by
 * every caller. instanceView creates and configures the view. getWebView creates it on first use
 * and hands it out detached from any parent. forwardLoad loads a bundled asset page and clear
 * blanks the page; both do nothing until the view exists.
 */
package com.valredor.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.widget.ProgressWebView;

public class WebHelper {
    
	private static ProgressWebView mWebView; 
	private static final String TAG = WebHelper.class.getSimpleName();
	private static final String APP_CACHE_DIRNAME = "/webcache";    
	private static final String APP_DB_DIRNAME = "/webdb";

	public static void instanceView()
	{
	    // The application context keeps the shared view from being bound to any one activity.
	    mWebView=new ProgressWebView(YunDiApplication.mApplicationContext, null);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mWebView.setLayoutParams(lp);
		//使用硬件加速层
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		//禁用WebView的绘图缓存
		mWebView.setDrawingCacheEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load come from the network instead of the cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setDomStorageEnabled(true);
		//可拉升
		mWebView.getSettings().setSupportZoom(true);    
		//可拉升时显示降低拉升的按钮
		mWebView.getSettings().setBuiltInZoomControls(true);  
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		mWebView.getSettings().setDisplayZoomControls(false);
		// setMixedContentMode exists only from API 21, so older versions skip this call.
		if (Build.VERSION.SDK_INT >= 21)  
		{  
		    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  
		} 
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
				// Returning true stops the WebView from loading the URL, so links clicked inside a
				// page are not followed.
				return true;
			}
		});
	}
	public static void forwardLoad()
	{
		if (mWebView!=null)
		mWebView.loadUrl("file:///android_asset/malltest_store.html");
	}
	/**
	 * Makes the view on first use and takes it out of the layout that held it. Each call clears history and removes the WebViewClient, so the
	 * link blocking set in instanceView no longer applies.
	 */
	public static ProgressWebView getWebView()
	{
		if (mWebView==null)
		{
			instanceView();
		}	
		if (mWebView.getParent() instanceof ViewGroup)
		{
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
		}
		mWebView.clearHistory();
		mWebView.setWebViewClient(null);
		return mWebView;
		
	}
	public static void clear()
	{
		if (mWebView!=null)
		{
			mWebView.loadDataWithBaseURL(null, "","text/html","utf-8",null);
			mWebView.clearHistory();
			mWebView.setWebViewClient(null);
		}
	}	
}
