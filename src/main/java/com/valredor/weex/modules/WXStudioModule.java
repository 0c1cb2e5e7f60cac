/*
 * Weex module that exposes native actions to page scripts: showing a toast, returning app
 * settings, opening a web page activity, closing the current screen and computing the content
 * height. Its static fields are shared state that is assigned outside this class. The page-related
 * methods act on the static mActivity, so it must point at a live Activity before any of them is
 * called.
 */
package com.valredor.weex.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.yundimember.activity.shop.ShopNewActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXStudioModule extends WXModule {
    public  static Activity mActivity;//当前页面Activity
    private static final String TAG = "WXStudioModule";
    public static String baseUrl = "https://api.test.example";
    public static String mainColorValue;
    public static String studioId;
    public static SCCompanyModel companyModel;
    public static String userId;
    public static int titleBarHigh;//titleBar的高度

    @JSMethod(uiThread = true)
    public void printLog(String helloStr) {
        Toast.makeText(mWXSDKInstance.getContext(),helloStr,Toast.LENGTH_SHORT).show();
    }

    @JSMethod(uiThread = false)
    public void getNativeAppInfo(JSCallback callback){
        Log.e(TAG,"baseUrl=" + baseUrl + ",studioId=" + studioId);

        Map<String, String> map = new HashMap<String, String>();
        map.put("baseUrl", baseUrl);
        map.put("studioId", studioId);
        map.put("userId", userId);
        map.put("mainColorValue",mainColorValue);
        callback.invoke(map);
    }

    /**
     * 打开普通的WEBVIEW界面
     */
    @JSMethod(uiThread = true)
    public void pushWebViewController(String urlStr){
        // This method and pushStoreWebViewController start the same activity, passing the URL
        // under the extra key BUNDLE_SHOP_URL.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_SHOP_URL", urlStr);
        Intent intent = new Intent(mActivity, ShopNewActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void pushStoreWebViewController(String urlStr){
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_SHOP_URL", urlStr);
        Intent intent = new Intent(mActivity, ShopNewActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void popWeexViewController(){
        // Receivers registered for the updateorganization action are notified before the hosting
        // activity finishes.
        mActivity.sendBroadcast(new Intent("com.valredor.broadcast.updateorganization"));
        mActivity.finish();
    }

    @JSMethod(uiThread = true)
    public void getContainterHigh(JSCallback callback){
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;// 显示区域的高
        int width = dm.widthPixels;// 显示区域的宽
        int stateBarHigh = getStatusBarHeight(); //状态栏高度
        getNavigationBarHeight(); //底部虚拟键盘高度
        // Content height in pixels is the screen height minus the status bar and titleBarHigh, so
        // titleBarHigh must already be set.
        int containerHigh = height - stateBarHigh - titleBarHigh ;
        Log.v("dbw","containerHigh:"+containerHigh);

        Map<String, Integer> map = new HashMap<String, Integer>();
        // Scales pixels to a canvas 750 units wide: height 1920, status bar 72, title bar 150 and
        // width 1080 give 1698 * 750 / 1080 = 1179.
        map.put("containerHigh", containerHigh * 750 / width);
        callback.invoke(map);
    }

    /**
     * 获得手机顶部状态栏的高度
     * @return 手机顶部状态栏的高度
     */
    private int getStatusBarHeight(){
        Resources resources = mActivity.getResources();
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // converts it to pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw","Status height:" + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * 获得手机底部虚拟键的高度
     * @return 手机底部虚拟键的高度
     */
    private int getNavigationBarHeight(){
        Resources resources = mActivity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw","Navi height:" + navigationBarHeight);
        return navigationBarHeight;
    }

}
