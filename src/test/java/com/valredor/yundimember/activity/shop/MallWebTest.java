/*
 * Covers the in-app web screens: ShopNewActivity for the mall, MyDoctorWebActivity,
 * WebEmpyActivity, and the shop tab of MainActivity. openMall and openDoctor sign in, build the
 * screen with a start URL, and keep its controller and WebView in fields. tearDown destroys any
 * controller still set, so a screen's pending work does not outlive its test. Navigation is
 * simulated by calling the WebView client's onPageStarted, which records each page in the screen's
 * history. Back then loads the previous recorded URL, or finishes the screen from the first
 * recorded page.
 */
package com.valredor.yundimember.activity.shop;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.util.WebHelper;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.web.WebEmpyActivity;
import com.valredor.yundimember.activity.widget.HeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The mall browser: the token on its URL, its own back stack, and the hand-over to payment. */
@RunWith(RobolectricTestRunner.class)
public class MallWebTest {

    /**
     * Kept so tearDown can destroy the screen. Tests that destroy it themselves set it to null so
     * it is not destroyed twice.
     */
    private ActivityController<? extends Activity> controller;

    /** A fresh shared web view for this test's application, as YunDiApplication makes once X5 is ready. */
    @Before
    public void setUp() {
        WebHelper.instanceView();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Follows the lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * The signed-in account's token, read in openMall. Expected mall URLs carry it as the mtoken
     * parameter.
     */
    private String token;

    private ShopNewActivity openMall(String url) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignIn.as("13800000001", "123456");
        token = ValredorSDKAgent.getToken(context);
        // Saves the platform mall address in the preferences the shop reads; it comes back as the
        // url parameter of the loaded page. commit writes synchronously, so the activity built
        // next already sees the value.
        context.getSharedPreferences("sharedpreference_platform_config", Context.MODE_PRIVATE).edit()
                .putString("sharedpreference_platform_config_mall", "http://shop.mallhost.example/s/7").commit();
        Intent intent = new Intent(context, ShopNewActivity.class).putExtra("BUNDLE_SHOP_URL", url);
        controller = Robolectric.buildActivity(ShopNewActivity.class, intent).setup();
        // The mall WebView is the first child of the shop container, so it is found by position
        // rather than by id.
        web = (WebView) ((ViewGroup) controller.get().findViewById(R.id.shop_new_rl)).getChildAt(0);
        return (ShopNewActivity) controller.get();
    }

    private WebView web;

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void mallOpensWithTokenAndGoesBackThroughItsOwnPages() throws Exception {
        ShopNewActivity activity = openMall("http://shop.mallhost.example/mobile/list.htm?c=3");
        // The start URL already has a query, so the shop appends &mtoken= plus the token and &url=
        // plus the saved mall address.
        assertEquals("http://shop.mallhost.example/mobile/list.htm?c=3&mtoken=" + token + "&url=http://shop.mallhost.example/s/7", lastUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Records three pages in order: list, goods, then the payment cashier.
        client.onPageStarted(web, "http://shop.mallhost.example/mobile/list.htm?c=3", null);
        client.onPageStarted(web, "http://shop.mallhost.example/mobile/goods.htm?id=9", null);
        client.onPageStarted(web, "https://mclient.alipay.com/cashier?o=1", null);
        HeaderView header = (HeaderView) activity.findViewById(R.id.hv_activity_shop);
        // The header's left button acts as back: from the cashier it loads the goods page recorded
        // before it.
        header.getLeftView().performClick();
        assertEquals("http://shop.mallhost.example/mobile/goods.htm?id=9", lastUrl());
        // Starting the goods page again, as a real load would, must not add a duplicate entry,
        // because the next back reaches the list.
        client.onPageStarted(web, "http://shop.mallhost.example/mobile/goods.htm?id=9", null);
        header.getLeftView().performClick();
        assertEquals("http://shop.mallhost.example/mobile/list.htm?c=3", lastUrl());
        assertFalse(activity.isFinishing());
        client.onPageStarted(web, "http://shop.mallhost.example/mobile/list.htm?c=3", null);
        // From the first recorded page, back finishes the screen instead of loading another page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payUrlsGoToWeChatOrAlipayAndComeBackUnpaid() throws Exception {
        openMall("http://shop.mallhost.example/mobile/order.htm");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The screen takes the weixin: URL itself and returns true. With no such app installed it
        // shows the not-installed toast, and the order page stays loaded.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1&package=2"));
        assertEquals("您没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("http://shop.mallhost.example/mobile/order.htm?mtoken=" + token + "&url=http://shop.mallhost.example/s/7", lastUrl());

        String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=1";
        assertTrue(client.shouldOverrideUrlLoading(web, cashier));
        // Polls for about three seconds of real time, idling the main looper every 10 ms, because
        // the payment SDK answers from its own thread and posts its result back.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Alipay's SDK took the cashier (its loading dialog), so the page does not load it too, and
        // answered with no return page: unpaid, the order page stays
        assertEquals("http://shop.mallhost.example/mobile/order.htm?mtoken=" + token + "&url=http://shop.mallhost.example/s/7", lastUrl());
        // The latest dialog comes from the SDK's own package, which shows the SDK handled the
        // cashier URL.
        assertTrue(ShadowDialog.getLatestDialog().getClass().getName().startsWith("com.alipay.sdk."));
    }

    /** No page given, or an order-submit page the history does not keep as the first page. */
    @Test
    public void mallClosesOnBackWithNoPageOrFromAPayPageItDoesNotKeep() throws Exception {
        // null means no page was given; the second entry is an order-submit page.
        for (String url : new String[] {null, "http://shop.mallhost.example/mobile/order/toSubmitOrder.htm?id=2"}) {
            ShopNewActivity activity = openMall(url);
            if (url != null) {
                // Only a real URL is reported as started. With null the history stays empty, and
                // back must still close the screen.
                shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            }
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // Destroyed inside the loop because openMall replaces controller, so tearDown would
            // only reach the last screen.
            controller.pause().stop().destroy();
        }
        // Cleared so tearDown does not destroy the last screen a second time.
        controller = null;
    }

    private MyDoctorWebActivity openDoctor(String url) throws Exception {
        SignIn.as("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDoctorWebActivity.class)
                .putExtra("website_title", "我的医生").putExtra("website_url", url);
        controller = Robolectric.buildActivity(MyDoctorWebActivity.class, intent).setup();
        // The doctor screen's WebView is read from its field instead of being looked up in the
        // layout.
        web = ((MyDoctorWebActivity) controller.get()).mWebViewNew;
        return (MyDoctorWebActivity) controller.get();
    }

    @Test
    public void doctorPageShowsItsTitleAndAddsTheTokenToItsOwnGoodsLinksOnly() throws Exception {
        MyDoctorWebActivity activity = openDoctor("http://127.0.0.1:8787/page/doctor");
        assertEquals("http://127.0.0.1:8787/page/doctor", lastUrl());
        // Receiving a title that is just the page URL leaves the header showing the website_title
        // extra.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "http://127.0.0.1:8787/page/doctor");
        assertEquals("我的医生", ((TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());

        // A goods link on the doctor page's own host is loaded with the account token and appKey
        // appended. The goods link on another host just after it loads unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8787/page/goods?id=5");
        assertEquals("http://127.0.0.1:8787/page/goods?id=5&token=13800000001&appKey=cjmember", lastUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/goods?id=5");
        assertEquals("http://news.example/goods?id=5", lastUrl());
    }

    /** No page yet, the third-store index as the first page, or a first page the history does not keep. */
    @Test
    public void doctorPageClosesOnBackFromItsFirstPage() throws Exception {
        // An empty URL, the third-store index, and a submit-order page: from each, one back must
        // close the screen.
        for (String url : new String[] {"", "http://store.healthmall.example/mobile/thirdStoreIndex.htm?id=1",
                "http://store.healthmall.example/mobile/toSubmitOrder.htm?id=2"}) {
            MyDoctorWebActivity activity = openDoctor(url);
            // An empty URL means no page has started, so the history stays empty.
            if (!url.isEmpty()) {
                shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            }
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        }
        controller = null;
    }

    @Test
    public void doctorPageLogsIntoTheMallWithoutHoldingTheScreenAndNotOnceClosed() throws Exception {
        openDoctor("http://127.0.0.1:8787/page/doctor");
        // A finished page schedules the mall login calls into the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8787/page/doctor");
        // the page gets the mall login three times, half a second apart, without the main thread waiting between
        long start = System.currentTimeMillis();
        // idleFor moves the looper clock forward three seconds and runs the posted tasks without
        // waiting in real time. Finishing in under 800 ms of real time shows the attempts are
        // posted with delays, not slept on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(System.currentTimeMillis() - start < 800);
        // Each attempt loads a javascript: call into the page, and the last one is still in place
        // afterwards.
        assertTrue(lastUrl().startsWith("javascript:Mall.loginBusinessCity("));

        // closed within the second after a page finished: the pending login has no page left to go to
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8787/page/doctor");
        controller.pause().stop().destroy();
        controller = null;
        // Runs the calls still queued after destroy; the test only passes if they complete without
        // failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void emptyWebPageShowsItsTitleAndPageAndGoesBackThroughItsPages() {
        // Opens a bundled asset page with a title extra; no sign-in is needed for this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebEmpyActivity.class)
                .putExtra("website_title", "使用帮助").putExtra("website_url", "file:///android_asset/BMIUseHelp.html");
        controller = Robolectric.buildActivity(WebEmpyActivity.class, intent).setup();
        WebEmpyActivity activity = (WebEmpyActivity) controller.get();
        web = activity.mWebView;
        assertEquals("使用帮助", ((TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
        assertEquals("file:///android_asset/BMIUseHelp.html", lastUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Records three pages in order: the asset page, the help page, then a topic page.
        client.onPageStarted(web, "file:///android_asset/BMIUseHelp.html", null);
        client.onPageStarted(web, "http://127.0.0.1:8787/page/help", null);
        client.onPageStarted(web, "http://127.0.0.1:8787/page/topic/t1", null);
        // Back from the third page loads the second one, and the screen stays open.
        activity.onBackPressed();
        assertEquals("http://127.0.0.1:8787/page/help", lastUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shopTabShowsItsTitle() throws Exception {
        SignIn.as("13800000001", "123456"); // MainActivity opens once signed in
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        CommonTabLayout tabs = (CommonTabLayout) controller.get().findViewById(R.id.tl_activity_main);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(MainActivity.TAB_SHOP).performClick();
        // The fragment switch is posted, so the main looper is idled before the header is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) controller.get().findViewById(R.id.tv_fragment_shop_header_title);
        assertEquals("商城", title.getText().toString());
        // isShown also requires every parent to be visible, so the shop fragment must be the one
        // on screen.
        assertTrue(title.isShown());
    }
}
