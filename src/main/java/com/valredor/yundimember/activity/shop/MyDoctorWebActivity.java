/*
 * Hosts a mall web page in a WebView taken from WebHelper and controls its navigation, payments
 * and back behaviour. setContentView and onNewIntent read the title and start URL from the intent
 * extras. setChangeTitleText then attaches the WebView, installs NewShopWebViewClient and loads
 * the start URL. The client keeps its own stack of visited URLs, which the back and menu buttons
 * use in place of the WebView's history, and it intercepts phone, Alipay, WeChat Pay and mall
 * links. After each page finishes it pushes the stored mall login into the page, and the WeChat
 * Pay result page is reloaded when WeChat returns.
 */
package com.valredor.yundimember.activity.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.PayUtils;
import com.valredor.util.SharePreferenceUtils;
import com.valredor.util.Utils;
import com.valredor.util.WebHelper;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * setChangeTitleText reads mContext and mWebsiteUrl, so one of the two intent readers must have
 * filled them first.
 */
public class MyDoctorWebActivity extends TitleActivity {
    private static final String TAG = MyDoctorWebActivity.class.getSimpleName();
    private Context mContext;
    private String mWebsiteTitle = "";
    private String mWebsiteUrl = "";

    /**
     * Optional observer; while it is null the client skips every callback.
     */
    private WebClientListener mClientListener;

    public ProgressWebView mWebViewNew;
    private RelativeLayout root_rl;
    private NewShopWebViewClient webViewClientNew;
    private String mMallProtocol = "http"; // 只存协议名，没有"://"

    /**
     * Source of the manifest meta-data that supplies the appKey for goods and login links; it
     * stays null if the package lookup fails, and those links then carry an empty appKey.
     */
    private ApplicationInfo appInfo;
    
    //判断当前是否微信支付
    private boolean isWxPaying;
    //微信支付返回的url
    private String url_wxPay_result;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_shoppingmall);
        mContext = this;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without extras, the title and URL keep their empty defaults and no page is loaded.
        mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            mWebsiteTitle = mBundle.getString("website_title");
            mWebsiteUrl = mBundle.getString("website_url");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras read below come from it
        // and not from the first launch.
        setIntent(intent);
        mContext = this;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            mWebsiteTitle = mBundle.getString("website_title");
            mWebsiteUrl = mBundle.getString("website_url");
        }
        try {
            // Removes the old WebView from the container before setChangeTitleText attaches a new
            // one; any exception here is only printed.
            root_rl.removeAllViews();
            setChangeTitleText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
    	displayTitleLayout(2);
        root_rl = (RelativeLayout) findViewById(R.id.shop_new_rl);
        mWebViewNew = WebHelper.getWebView();
        root_rl.addView(mWebViewNew);
        webViewClientNew = new NewShopWebViewClient();
        mWebViewNew.setWebViewClient(webViewClientNew);
        mWebViewNew.setWebViewListener(new ProgressWebView.WebViewListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An explicit title from the extras wins; otherwise the page title is shown only
                // if it contains neither "http" nor "?", so a URL shown as the title is blanked.
                if (!TextUtils.isEmpty(mWebsiteTitle)) {
                    mTopTitleTextView.setText(mWebsiteTitle);
                } else if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().contains("http")
                        && !view.getTitle().contains("?")) {
                    mTopTitleTextView.setText(view.getTitle());
                } else {
                    mTopTitleTextView.setText("");
                }
            }
        });

        if (!TextUtils.isEmpty(mWebsiteUrl)) {
            try {
                URL netURL = new URL(mWebsiteUrl);
                String protocol = netURL.getProtocol();
                if (!TextUtils.isEmpty(protocol)
                        && (protocol.toLowerCase().equals("http") || protocol.toLowerCase().equals("https"))) {
                    mMallProtocol = protocol;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        if (!Utils.isEmpty(mWebsiteUrl)) {
            loadShopUrl(false, mWebsiteUrl);
        }
    }

    private void loadShopUrl(boolean isGoods, String mallUrl) {

        StringBuffer url = new StringBuffer(mallUrl);

        if (isGoods) {
            // A missing token or mall URL is sent as an empty parameter value rather than left
            // out.
            String mallToken = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext) )? "" : SharePreferenceUtils.getAccountMallToken(mContext);
            String accountMallUrl = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext)) ? "" : SharePreferenceUtils.getAccountMallUrl(mContext);

            if (!mallUrl.contains("storeId")) {
                if (mallUrl.contains("?")) {
                    url.append("&storeId=000000");
                } else {
                    url.append("?storeId=000000");
                }
            }

            // After the storeId step the URL normally already holds "?", so the token is joined
            // with "&".
            if (url.toString().contains("?")) {
                url.append("&mtoken=").append(mallToken);
                url.append("&url=").append(accountMallUrl);
            } else {
                url.append("?mtoken=").append(mallToken);
                url.append("&url=").append(accountMallUrl);
            }
        }
        mWebViewNew.loadUrl(url.toString());
    }

    // The user's tokens go only to the site this page was opened on and to the mall.
    private boolean isOwnUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            return false;
        }
        if (host.equalsIgnoreCase("malltest.healthmall.example") || host.equalsIgnoreCase("store.healthmall.example")) {
            return true;
        }
        String siteHost = TextUtils.isEmpty(mWebsiteUrl) ? null : Uri.parse(mWebsiteUrl).getHost();
        return !TextUtils.isEmpty(siteHost) && host.equalsIgnoreCase(siteHost);
    }

    public void setClientListener(WebClientListener listener) {
        mClientListener = listener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_activity_title_layout_back:
                if (mWebViewNew != null) {
                    // Back walks the client's URL stack; the activity finishes directly only when
                    // no WebView exists.
                    pageGoBack(mWebViewNew, webViewClientNew);
                } else {
                    YunDiApplication.getInstance().removeActivity(this);
                    hiddenKeyboart();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.btn_activity_title_layout_menu:
                // Only acts while the menu button shows the close-shop text: it clears the stack
                // and reloads the start URL as a fresh root.
                if (getResources().getString(R.string.close_shop).equals(mTopMenuBtn.getText().toString())) {
                    webViewClientNew.mUrls.clear();
                    loadShopUrl(false, mWebsiteUrl);
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if (mWebViewNew != null) {
            pageGoBack(mWebViewNew, webViewClientNew);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true after loading the previous stacked URL. When the stack yields nothing, it
     * finishes with RESULT_OK and returns false. It also returns false, doing nothing, if the
     * client or the view is null.
     */
    public boolean pageGoBack(WebView web, NewShopWebViewClient client) {// 点击返回按钮，是不是webview返回上一页
        boolean ret = false;
        if (client != null && web != null) {
            String lastUrl = client.popLastPageUrl();
            if (null != lastUrl) {
                web.loadUrl(lastUrl);
                ret = true;
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
        return ret;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent onPause and onResume calls pair up to track this screen's session in
        // Umeng analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case 8200: // 微信支付返回
			String abc = "abc";
			String def = "de";
			System.out.println(abc+def);
			StringBuilder sb = new StringBuilder(abc);
			sb.append(def);
			System.out.println(sb.toString());
			// Reloads the WeChat result page captured by shouldOverrideUrlLoading, but only if the
			// WebView is visible and such a URL was captured.
			if (mWebViewNew != null && mWebViewNew.getVisibility() == View.VISIBLE) {
				if (!TextUtils.isEmpty(url_wxPay_result)) {
					mWebViewNew.loadUrl(url_wxPay_result);
				}
			}
			break;

		default:
			break;
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling mWebViewNew makes the delayed login runnables posted from onPageFinished stop
        // instead of touching a detached view.
        if (mWebViewNew != null) {
            root_rl.removeView(mWebViewNew);
            WebHelper.clear();
            mWebViewNew = null;
        }
    }

    private class NewShopWebViewClient extends WebViewClient {
        /**
         * Back stack of page URLs. recordUrl pushes to it, and popLastPageUrl and the order-page
         * shortcuts pop from it; payment pages are kept off it.
         */
        private final Stack<String> mUrls = new Stack<>();
        /**
         * The most recently started URL; it picks the back rule in popLastPageUrl.
         */
        private String mShowingUrl = "";
        /**
         * Window over the last three started URLs, used to recognise payment flows by their
         * sequence.
         */
        private List<String> mTempUrls = new ArrayList<>();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.e("onPageStarted", "url:" + url);
            if (mClientListener != null) {
                // Every started URL is forwarded to the listener through its
                // webShouldOverrideUrlLoading callback.
                mClientListener.webShouldOverrideUrlLoading(view, url);
            }

            recordUrl(url);
        }

        private void recordUrl(String url) {
            mShowingUrl = url;
            if (!TextUtils.isEmpty(url)) {
                mTempUrls.add(url);
                // Keeps only the newest three entries: with four entries, subList(1, 4) drops the
                // oldest.
                if (mTempUrls.size() > 3) {
                    mTempUrls = mTempUrls.subList(mTempUrls.size() - 3, mTempUrls.size());
                }
                for (String str : mTempUrls) {
                    Log.e("mTempUrls", "url = " + str);
                }
            }

            String urlNew = url;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("https")) {
                    urlNew = url.substring(5, url.length());
                } else if (url.startsWith("http")) {
                    urlNew = url.substring(4, url.length());
                }
            }

            String lastUrl = getLastPageUrl();
            if (!TextUtils.isEmpty(lastUrl)) {
                if (lastUrl.startsWith("https")) {
                    lastUrl = lastUrl.substring(5, lastUrl.length());
                } else if (lastUrl.startsWith("http")) {
                    lastUrl = lastUrl.substring(4, lastUrl.length());
                }
            }


            // A URL is stacked only if it is non-empty, differs from the top ignoring scheme, is
            // not an Alipay, Tenpay, submit-order or WeChat-success page, and is not an order list
            // carrying callback=1.
            if (!TextUtils.isEmpty(url) && !urlNew.equals(lastUrl) && !url.toLowerCase().contains("mclient.alipay.com")
                    && !url.toLowerCase().contains("wx.tenpay.com") && !url.toLowerCase().contains("tosubmitorder.htm")&& !url.toLowerCase().contains("mapi.alipay.com") && !url.toLowerCase().contains("mobile/doalipay.htm?")
                    && !url.toLowerCase().contains("paysucccesswx")
                    && (!url.toLowerCase().contains("customer/myorder.html") || !url.toLowerCase().contains("callback=1"))) {
                // An order list opened right after a toPayOrder page is not stacked, so back
                // returns to the pay-order page.
                if (!mUrls.isEmpty() && url.contains("customer/myorder.html") && getLastPageUrl().contains("toPayOrder.htm")) {
                    return;
                }
                // A third-store index opened from main.html replaces the main page, so back skips
                // it.
                if(!mUrls.isEmpty() && url.toLowerCase().contains("mobile/thirdstoreindex.htm") && getLastPageUrl().contains("mobile/main.html")){
                    mUrls.pop();
                }
                if (!url.toLowerCase().contains("//malltest.healthmall.example/mobile/paysucccess.htm?") // 去除支付成功的页面
                        && !url.toLowerCase().contains("//store.healthmall.example/mobile/paysucccess.htm?")) { // 去除支付成功的页面
                    if (!TextUtils.isEmpty(urlNew) && !TextUtils.isEmpty(lastUrl) && urlNew.contains(lastUrl)) {
                        mUrls.pop();
                    }
                    mUrls.push(url);
                }

            }
            for (String str : mUrls) {
                Log.e("mUrls", "url = " + str);
            }
        }

        /**
         * Peeks without removing and returns null on an empty stack, so callers can compare with
         * the top safely.
         */
        private synchronized String getLastPageUrl() {
            Log.e("getLastPageUrl", "getLastPageUrl=" + (mUrls.size() > 0 ? mUrls.peek() : null));
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        /**
         * Chooses the URL to go back to from the page now showing, and returns null when no
         * earlier page is known, which makes pageGoBack finish the activity.
         */
        public String popLastPageUrl() {
            String ret = null;

            if (mShowingUrl.contains("/health/jumpToResultPhone.do?")) {

                // Pops at most four entries while at least two remain, then pops one more and
                // returns it. With six entries this leaves one; with three it pops two and returns
                // the last.
                for (int i = 4; i > 0 && mUrls.size() >= 2; --i) {
                    mUrls.pop();
                }

                ret = mUrls.pop();
            }else if(mShowingUrl.contains("://malltest.healthmall.example/mobile/paysucccess.htm?")){
                // After a payment-success page, back goes to the order list on the same mall host
                // and uses the protocol of the start URL.
                ret = mMallProtocol + "://malltest.healthmall.example/mobile/customer/myorder.html";
            }else if(mShowingUrl.contains("://store.healthmall.example/mobile/paysucccess.htm?")){
                ret = mMallProtocol + "://store.healthmall.example/mobile/customer/myorder.html";
            }else if(mShowingUrl.contains("://malltest.healthmall.example/mobile/paysucccesswx.htm?")){
                ret = mMallProtocol + "://malltest.healthmall.example/mobile/customer/myorder.html";
            }else if(mShowingUrl.contains("://store.healthmall.example/mobile/paysucccesswx.htm?")){
                ret = mMallProtocol + "://store.healthmall.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.toLowerCase().contains("mclient.alipay.com") || mShowingUrl.toLowerCase().contains("tosubmitorder.htm") 
            		|| mShowingUrl.toLowerCase().contains("mapi.alipay.com") || mShowingUrl.toLowerCase().contains("mobile/doalipay.htm?")) {
                // Payment pages are never stacked, so the top is already the page before payment
                // and one pop returns it.
                ret = mUrls.isEmpty() ? null : mUrls.pop();
            }
            else if (mUrls.size() >= 2) {
                // The first pop drops the current page and the second returns the one before it.
                // For example, stack [A, B] showing B returns A and leaves the stack empty;
                // loading A then pushes it again in onPageStarted.
                ret = mUrls.pop();
                ret = mUrls.pop();
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.e("onPageFinished", "url:" + url);
            if (mClientListener != null) {
                mClientListener.webOnPageFinished(view, url);
            }

            // 延迟把商城登录信息传给页面, three times half a second apart
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebViewNew == null) {
                        return;
                    }
                    Runnable login = new Runnable() {
                        @Override
                        public void run() {
                            String mallToken = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext)) ? "" : SharePreferenceUtils.getAccountMallToken(mContext);
                            String mallUrl = TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext)) ? "" : SharePreferenceUtils.getAccountMallUrl(mContext);
                            // Builds a JSON object literal that is passed as the argument to the
                            // page's Mall.loginBusinessCity; empty strings are used when nothing
                            // is stored.
                            String msg = "{\"token\":\"" + mallToken + "\",\"url\": \"" + mallUrl + "\"}";

                            if (mWebViewNew != null) {
                                mWebViewNew.loadUrl("javascript:Mall.loginBusinessCity(" + msg + ")");
                            }
                        }
                    };
                    mWebViewNew.post(login);
                    mWebViewNew.postDelayed(login, 500);
                    mWebViewNew.postDelayed(login, 1000);
                }
            }, 1000);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load; the page is never continued past it.
            sslErrorHandler.cancel();
        }

        @SuppressLint("LongLogTag")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("shouldUrlLoading", "url:" + url);
            // Always returns true, so the WebView never navigates by itself; each branch loads the
            // URL explicitly, redirects it, or drops it.
            boolean ret = true;
            if (url.startsWith("tel:")) {
                // Phone links open the system dialler view instead of loading in the page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("alipays://platformapi")) {
                // 支付宝客户端协议的链接不在页面中加载
            } else if (url.equals("https://malltest.healthmall.example/") || url.equals("http://malltest.healthmall.example/") ||
                    url.equals("https://store.healthmall.example/") || url.equals("http://store.healthmall.example/")) {

                // 从支付宝页面回到商城首页时，改为返回上一页
                if (mTempUrls != null && mTempUrls.size() == 3 && mTempUrls.get(0).contains("//mclient.alipay.com")
                        && mTempUrls.get(1).contains("//mclient.alipay.com")
                        && mTempUrls.get(2).contains("//mclient.alipay.com")) {
                    // Runs only if all three remembered URLs are Alipay pages; popLastPageUrl then
                    // takes its payment-page rule and returns the page before payment.
                    final String return_url = popLastPageUrl();
                    view.loadUrl(return_url);
                } else {
                    view.loadUrl(url);
                }
            } else if (url.contains("://mclient.alipay.com")) {
                // PayTask.payInterceptorWithUrl offers the H5 payment URL to the Alipay SDK; if
                // the SDK does not take it, the page loads normally.
                final PayTask task = new PayTask((Activity) mContext);
                //步骤1: 拦截
                boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                // 支付宝支付结果返回之后
                                final String returnUrl = result.getReturnUrl();
                                if (!TextUtils.isEmpty(returnUrl)) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("onPayResult", "returnUrl=" + returnUrl);
                                            mWebViewNew.loadUrl(returnUrl);
                                        }
                                    });
                                }
                            }
                        }
                );
                if (!intercepted) {
                    view.loadUrl(url);
                }
            } else if (url.contains("weixin://wap/pay")) {
                // The request code 8200 ties the WeChat return to the branch in onActivityResult;
                // without WeChat installed only a toast is shown.
                boolean res = PayUtils.checkWXAppInstalled(mContext);
                if(res) {
                	isWxPaying = true;
                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 8200);
                } else {
                	Toast.makeText(mContext, "您没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("tenpay")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                // Tenpay pages are loaded with a Referer header naming the store host.
                extraHeaders.put("Referer", "http://store.healthmall.example");
                view.loadUrl(url, extraHeaders);
            }else if (url.contains("/paysucccesswx.htm")) {
            	// The success URL is stored for reload only while a WeChat payment was started
            	// from this page.
            	if (isWxPaying) {
            		url_wxPay_result = url;
            	}
                view.loadUrl(url);
            }else if (url.contains("customer/myorder.html")) {
                // A window of Tenpay or pay-order, then WeChat success, then order list sends back
                // to the stacked top instead of opening the order list.
                if (mTempUrls != null && mTempUrls.size() == 3
                        && mTempUrls.get(0).contains("https://wx.tenpay.com")
                        && mTempUrls.get(1).contains("paysucccesswx.htm")
                        && mTempUrls.get(2).contains("customer/myorder")) {
                    String return_url = mUrls.pop();
                    view.loadUrl(return_url);
                } else if (mTempUrls != null && mTempUrls.size() == 3
                        && mTempUrls.get(0).contains("order/toPayOrder")
                        && mTempUrls.get(1).contains("paysucccesswx.htm")
                        && mTempUrls.get(2).contains("customer/myorder")) {
                    String return_url = mUrls.pop();
                    view.loadUrl(return_url);
                }else{
                    view.loadUrl(url);
                }

            }
            else if (url.contains("/paysucccesswx.htm")) {
            	if (isWxPaying) {
            		url_wxPay_result = url;
            	}
                view.loadUrl(url);
            } 
            else if (url.contains("/saasitem") && isOwnUrl(url)){
                loadShopUrl(true, url);
            }else if ((url.contains("goods") || url.contains("login")) && isOwnUrl(url)) {
                // Goods and login pages on this site or the mall get the user's phone as token and
                // the app key as appKey.
                SCUserModel scUserModel = Utils.getUserInfo(mContext);

                String appKey = "";

                if (appInfo != null) {
                    String appInforKey = appInfo.metaData.getString("VALREDOR_APPKEY");
                    if (appInforKey != null && appInforKey.length() > 0) {
                        // Uses the part before the first "#" only if there are at least two parts:
                        // "K#S" gives "K", while "K" alone leaves appKey empty.
                        String[] keysplits = appInforKey.split("#");
                        if (keysplits != null && keysplits.length > 1) {
                            appKey = keysplits[0];
                        }
                    }
                }

                if (!url.contains(scUserModel.getPhone())) {

                    if (url.contains("?")) {
                        if (url.endsWith("?")) {
                            url = url + "token=" + scUserModel.getPhone() + "&appKey=" + appKey;
                        } else {
                            url = url + "&token=" + scUserModel.getPhone() + "&appKey=" + appKey;
                        }
                    } else {
                        url = url + "?&token=" + scUserModel.getPhone() + "&appKey=" + appKey;
                    }
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url);
                }

                if (mClientListener != null) {
                    mClientListener.webShouldOverrideUrlLoading(view, url);
                }
            } else {
                if (mClientListener != null) {
                    mClientListener.webShouldOverrideUrlLoading(view, url);
                }
                // URLs with any other scheme are dropped after the listener is told.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
            }
            return ret;
        }
    }

    /**
     * Lets another component watch page starts, page finishes and intercepted URLs;
     * setClientListener installs it, and NewShopWebViewClient calls the finish and URL callbacks.
     */
    public interface WebClientListener {
        public void webOnPageStarted(WebView view, String url, Bitmap favicon);

        public void webOnPageFinished(WebView view, String url);

        public void webShouldOverrideUrlLoading(WebView view, String url);
    }
}
