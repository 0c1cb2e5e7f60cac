package com.valredor.yundimember.activity.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.valredor.util.PayUtils;
import com.valredor.util.SharePreferenceUtils;
import com.valredor.util.WebHelper;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.ProgressWebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ShopNewActivity extends BaseActivity {
    private Context mContext;
    private int count = 0;
    private HeaderView mHeaderView;
    private LinearLayout mEmptyLl;
    private String mShopUrl;

    /**
     * Scheme used when popLastPageUrl rebuilds mall addresses. It stays "http" unless startInvoke
     * finds that the shop URL's protocol is http or https.
     */
    private String mMallProtocol = "http";
    
    private RelativeLayout root_rl;
    private ProgressWebView mWebView;
    /**
     * Payment-result URL saved by shouldOverrideUrlLoading only while isWxPaying is true;
     * onActivityResult loads it after the external payment activity returns.
     */
    private String url_wxPay_result;

    private MyWebViewClient webViewClient;
    private boolean isWxPaying;

    private static final int REQUEST_CODE_WXPAY = 8200;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_new);
        mContext = this;
        isWxPaying = false;
        mShopUrl = getIntent().getStringExtra("BUNDLE_SHOP_URL");
        mHeaderView = (HeaderView)findViewById(R.id.hv_activity_shop);
        mEmptyLl = (LinearLayout)findViewById(R.id.ll_activity_shop_empty);
        root_rl = (RelativeLayout) findViewById(R.id.shop_new_rl);
        // The WebView comes from WebHelper rather than the layout, so it is added to root_rl here,
        // and onDestroy removes it and calls WebHelper.clear().
        mWebView = WebHelper.getWebView();
        root_rl.addView(mWebView);
        initWidget();
        // Must run after the view lookups above, because it attaches listeners to mHeaderView and
        // mWebView.
        startInvoke();
    }

    private void initWidget() { }

    private void startInvoke() {
	    mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            ShopNewActivity.this.finish();
	        }
	    });
	    
    	// Kept in a field so that pageGoBack reads the same history stack that page loads fill.
    	webViewClient = new MyWebViewClient();
    	mWebView.setWebViewClient(webViewClient);
        mHeaderView.getLeftView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	pageGoBack(mWebView, webViewClient);
            }
        });
        mWebView.setWebViewListener(new ProgressWebView.WebViewListener(){
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                // A title that is empty or contains "http" or "?" leaves the header blank, so
                // URL-like titles are not displayed.
                if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().contains("http") && !view.getTitle().contains("?")) {
                    mHeaderView.getMidText().setText(view.getTitle());
                } else {
                    mHeaderView.getMidText().setText("");
                }
            }

        });
        
        // The protocol only feeds popLastPageUrl's rebuilt addresses; a malformed URL keeps the
        // "http" default and the page still loads below.
        if (!TextUtils.isEmpty(mShopUrl)) {
            try {
                String protocol = new URL(mShopUrl).getProtocol();
                if (!TextUtils.isEmpty(protocol) && (protocol.toLowerCase().equals("http") || protocol.toLowerCase().equals("https"))) {
                    mMallProtocol = protocol;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // With no shop URL the empty-state layout is shown and nothing is loaded, so the history
        // stack stays empty.
        if (!TextUtils.isEmpty(mShopUrl)) {
            mWebView.setVisibility(View.VISIBLE);
            mEmptyLl.setVisibility(View.GONE);
            loadShopUrl(mShopUrl);
        } else {
            mWebView.setVisibility(View.GONE);
            mEmptyLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
    	pageGoBack(mWebView, webViewClient);
    }
    
    /**
     * Loads the page chosen by popLastPageUrl and returns true; when that gives null the activity
     * finishes and false is returned.
     */
    public boolean pageGoBack(WebView web, MyWebViewClient client) {
        if (client != null && web != null) {
            final String url = client.popLastPageUrl();
            if (url != null) {
                web.loadUrl(url);
                return true;
            } else {
                finish();
                return false;
            }
        }else {
        	return false;
        }
    }
    
    private boolean isMallUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)
                || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        if (host.equalsIgnoreCase("beta.mallhost.example") || host.equalsIgnoreCase("shop.mallhost.example")) {
            return true;
        }
        String shopHost = TextUtils.isEmpty(mShopUrl) ? null : Uri.parse(mShopUrl).getHost();
        return !TextUtils.isEmpty(shopHost) && host.equalsIgnoreCase(shopHost);
    }

    private void loadShopUrl(String mallUrl) {
        String  mallToken =  "";
        if(TextUtils.isEmpty(SharePreferenceUtils.getAccountMallToken(mContext))){
            mallToken  = "";
        }else{
            mallToken = SharePreferenceUtils.getAccountMallToken(mContext);
        }
        
        String  accountMallUrl =  "";
        if(TextUtils.isEmpty(SharePreferenceUtils.getAccountMallUrl(mContext))){
            accountMallUrl  = "";
        }else{
            accountMallUrl = SharePreferenceUtils.getAccountMallUrl(mContext);
        }
        
        StringBuffer url = new StringBuffer(mallUrl);
        if (!mallUrl.contains("?")) {
            url.append("?mtoken=").append(mallToken).append("&url=").append(accountMallUrl);
        } else {
            url.append("&mtoken=").append(mallToken).append("&url=").append(accountMallUrl);
        }
        mWebView.loadUrl(url.toString());
    }

    /** 
    * 本方法功能描述:判断支付宝是否安装
    */
    public static boolean checkAliPayInstalled(Context context) {
    	   // True when any installed activity resolves the alipays: view intent, whatever package
    	   // provides it.
    	   Uri uri = Uri.parse("alipays://platformapi/startApp");
    	   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	   ComponentName componentName = intent.resolveActivity(context.getPackageManager());
    	   return componentName != null;
    }
    
    /** 
     * 本方法功能描述:判断QQ是否安装
     */
    public static boolean checkQQInstalled(Context context)
    {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for either of two package names, ignoring case; a null
        // list counts as not installed.
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null)
            {
                for (int i = 0; i < pinfo.size(); i++)
                {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq"))
                    {
                        return true;
                    }
                }
        }
        return false;
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         switch (requestCode) {
            case REQUEST_CODE_WXPAY:
                // Only the payment request code is handled, and resultCode is ignored, so the
                // saved result page reloads whenever that activity returns and a URL was captured.
                if (!TextUtils.isEmpty(url_wxPay_result) && mWebView != null) {
                   mWebView.loadUrl(url_wxPay_result);
                }
                break;
        }
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createInstance comes first because CookieSyncManager.getInstance needs an existing
        // instance. CookieManager is process-wide, so every WebView in the app loses its cookies.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // The view is detached from this activity's layout before WebHelper.clear() runs, and the
        // field is nulled so onActivityResult's null check skips reloading.
        if (mWebView != null) {
            root_rl.removeView(mWebView);
            WebHelper.clear();
            mWebView = null;
        }
    }

    
    class MyWebViewClient extends WebViewClient {
        /**
         * The top of the stack is the most recent recordable page, and back navigation pops from
         * here. mTempUrls holds the last three started URLs, oldest first, and
         * shouldOverrideUrlLoading uses them to spot payment redirect sequences.
         */
        private final Stack<String> mUrls = new Stack<String>();
        private List<String> mTempUrls = new ArrayList<String>();
        private String mShowingUrl = "";
        private String mUrlBeforeRedirect;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", "url:" + url);
            recordUrl(url);
        }

        /**
         * Called for every page start. The window keeps the last three URLs: after starts A, B, C,
         * D it holds B, C, D. A URL equal to the stack top, ignoring case, is not pushed again.
         * Going back from [A, B, C] pops C and B, loads B, and this method pushes B again, leaving
         * [A, B].
         */
        private void recordUrl(String url) {
            mShowingUrl = url;
            if (!TextUtils.isEmpty(url)) {
                mTempUrls.add(url);
                if (mTempUrls.size() > 3) {
                    mTempUrls = mTempUrls.subList(mTempUrls.size() - 3, mTempUrls.size());
                }
                for (String tempUrl : mTempUrls) {
                    Log.e("mTempUrl", "url = "+tempUrl);
                }
            }
            // getLastPageUrl returns null on an empty stack, and equalsIgnoreCase(null) is false,
            // so the first page is always pushed.
            if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(getLastPageUrl())) {
                if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                    mUrls.push(mUrlBeforeRedirect);
                    mUrlBeforeRedirect = null;
                }
            } else if (url.toLowerCase().contains("mclient.alipay.com") || url.toLowerCase().contains("wx.tenpay.com") || url.toLowerCase().contains("tosubmitorder.htm")
                    || url.toLowerCase().contains("mapi.alipay.com") || url.toLowerCase().contains("mobile/doalipay.htm?") || url.toLowerCase().contains("paysucccesswx")
                    || (url.toLowerCase().contains("customer/myorder.html") && url.toLowerCase().contains("callback=1")) || (!mUrls.isEmpty() 
                    && url.contains("customer/myorder.html") && mUrls.peek().contains("toPayOrder.htm")) || url.toLowerCase().contains("//beta.mallhost.example/mobile/paysucccess.htm?")
                    || url.toLowerCase().contains("//shop.mallhost.example/mobile/paysucccess.htm?")) {
                // payment and redirect pages are not kept in the back history
            } else {
                mUrls.push(url);
            }
        }

        private synchronized String getLastPageUrl() {
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        /**
         * Returns the URL to load for back, or null. On the mall home, store index or main pages
         * it finishes the activity itself. Payment-success pages map to the order list on the same
         * host, built with mMallProtocol.
         */
        public String popLastPageUrl() {
            String pageUrl;
            if (mShowingUrl.equals(mMallProtocol + "://beta.mallhost.example/mobile/") || mShowingUrl.equals(mMallProtocol + "://shop.mallhost.example/mobile/") 
                    || mShowingUrl.contains(".mallhost.example/mobile/thirdStoreIndex.htm?") || mShowingUrl.contains("mallhost.example/mobile/main.html")) {
                finish();
                return null;
            }
            // 支付页面点击返回跳转到本次订单页面
            if (mShowingUrl.contains("://beta.mallhost.example/mobile/paysucccess.htm?")) {
                pageUrl = mMallProtocol + "://beta.mallhost.example/mobile/customer/myorder.html";
            } else if ((mShowingUrl.contains("://shop.mallhost.example/mobile/paysucccess.htm?"))) {
                pageUrl = mMallProtocol +"://shop.mallhost.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.contains("://beta.mallhost.example/mobile/paysucccesswx.htm?")) {
                pageUrl = mMallProtocol + "://beta.mallhost.example/mobile/customer/myorder.html";
            } else if ((mShowingUrl.contains("://shop.mallhost.example/mobile/paysucccesswx.htm?"))) {
                pageUrl = mMallProtocol +"://shop.mallhost.example/mobile/customer/myorder.html";
            } else if (mShowingUrl.toLowerCase().contains("mclient.alipay.com") || mShowingUrl.toLowerCase().contains("tosubmitorder.htm")
                    || mShowingUrl.toLowerCase().contains("mapi.alipay.com") || mShowingUrl.toLowerCase().contains("mobile/doalipay.htm?")) {
                // Payment-flow pages are never pushed, so the stack top is already the page before
                // them and one pop is enough.
                pageUrl = mUrls.isEmpty() ? null : mUrls.pop();
            } else if (mUrls.size() >= 2) {
                mUrls.pop();
                pageUrl = mUrls.pop();
            } else {
                pageUrl = null;
            }
            return pageUrl;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns network image loading on after each page finishes, whatever the settings held
            // before.
            view.getSettings().setBlockNetworkImage(false);
            Log.e("onPageFinished", "url:" + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }

        /**
         * Every branch ends by returning true, so the WebView never loads a URL on its own; each
         * branch that wants the page calls view.loadUrl itself. URLs matching no branch, such as
         * unknown schemes, are dropped. The first matching branch wins.
         */
        @SuppressLint("LongLogTag") @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Log.e("shouldUrlLoading", "url:"+url);
        	 if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("alipays://platformapi")) {
            	return true;
            }else if (url.equals("https://beta.mallhost.example/") || url.equals("http://beta.mallhost.example/") 
                    || url.equals("https://shop.mallhost.example/") || url.equals("http://shop.mallhost.example/")) {
            	// When the last three starts were all on the Alipay web client, a load of a bare
            	// mall root is treated as the payment's return and replaced by back navigation.
            	if (mTempUrls != null && mTempUrls.size() == 3 && mTempUrls.get(0).contains("//mclient.alipay.com") && mTempUrls.get(1).contains("//mclient.alipay.com") && mTempUrls.get(2).contains("//mclient.alipay.com")) {
                    String return_url = popLastPageUrl();
                    view.loadUrl(return_url);
                } else {
                	view.loadUrl(url);
                }
            }else if (url.contains("://mclient.alipay.com")) {
                // PayTask.payInterceptorWithUrl lets the Alipay SDK take over the web payment. Its
                // callback hops to the UI thread before calling mWebView.loadUrl, because the
                // WebView must be driven from that thread. When the SDK declines, the URL loads
                // normally.
                PayTask task = new PayTask((Activity)mContext);
                boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String returnUrl = result.getReturnUrl();
                        if (!TextUtils.isEmpty(returnUrl)) {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("onPayResult", "returnUrl="+returnUrl);
                                    mWebView.loadUrl(returnUrl);
                                }

                            });
                        }
                    }

                });
                if (!intercepted) {
                    view.loadUrl(url);
                }
            }  else if (url.contains("weixin://wap/pay")) {
                // isWxPaying makes later paysucccesswx.htm loads get saved, and
                // startActivityForResult makes onActivityResult run when the payment app returns.
                // Without the app installed, only a toast is shown.
                boolean wxInstalled = PayUtils.checkWXAppInstalled(mContext);
                if (wxInstalled) {
                    isWxPaying = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, REQUEST_CODE_WXPAY);
                } else {
                    Toast.makeText(mContext, "您没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else if (url.contains("tenpay")) {
                // Pages containing "tenpay" are loaded with a Referer header set to the mall
                // origin.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "http://shop.mallhost.example");
                view.loadUrl(url, extraHeaders);
            } else if (url.contains("/paysucccesswx.htm")) {
                if (isWxPaying) {
                    url_wxPay_result = url;
                }
                view.loadUrl(url);
            } else if (url.contains("/saasitem") && isMallUrl(url)) {
                loadShopUrl(url);
            } else if (url.contains("customer/myorder.html")) {
                if (mTempUrls != null && mTempUrls.size() == 3) {
                  if(mTempUrls.get(0).contains("https://wx.tenpay.com") && mTempUrls.get(1).contains("paysucccesswx.htm") && mTempUrls.get(2).contains("customer/myorder")) {
                      view.loadUrl(mUrls.pop());
                      return true;
                    } else if (mTempUrls.get(0).contains("order/toPayOrder") && mTempUrls.get(1).contains("paysucccesswx.htm") && mTempUrls.get(2).contains("customer/myorder")) {
                      view.loadUrl(mUrls.pop());
                      return true;
                    }
                }
                view.loadUrl(url);
            } else if (url.contains("/paysucccesswx.htm")) {
                if (isWxPaying) {
                    url_wxPay_result = url;
                }
                view.loadUrl(url);
            } else if (url.startsWith("http") || url.startsWith("https") ) {
                view.loadUrl(url);
            }
            return true;
        }


    }

}
