/*
 * Drives the institution list, an institution's site page and the Weex studio page against
 * ValredorServer after signing in the seeded user. Every activity goes through start, which
 * records its controller so tearDown can pause, stop and destroy it; tests that reach a controller
 * by index depend on that start order. openList sets the list and listView fields, which adapter,
 * awaitRows and pick then read, so it must run before them. pick taps a row and returns the intent
 * the list started, or null.
 */
package com.valredor.yundimember.activity;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.server.ValredorServer;
import com.valredor.util.WebHelper;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.adapter.CompanyListAdapter;
import com.valredor.yundimember.activity.shop.ShopNewActivity;
import com.valredor.yundimember.activity.widget.ProgressWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The institution list, an institution's site with its quit button, and the Weex studio page. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionTest {

    private CompanyListActivity list;
    private ListView listView;
    /**
     * Controllers in the order started; index 0 is always the list when openList ran first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** A fresh shared web view for this test's application, as YunDiApplication makes once X5 is ready. */
    @Before
    public void setUp() {
        WebHelper.instanceView();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Signs in the seeded user and opens the list as the user center does, through the
     * activity_name extra.
     */
    private CompanyListActivity openList() throws Exception {
        SignIn.as("13800000001", "123456");
        return openList(new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class)
                .putExtra("activity_name", "UserCenterInformation"));
    }

    private CompanyListActivity openList(Intent intent) throws Exception {
        list = start(CompanyListActivity.class, intent);
        listView = ((PullToRefreshListView) list.findViewById(R.id.ptf_lv_company_list)).getRefreshableView();
        // Two rows is the seeded user's full list, so later counts show what a search or a quit
        // removed.
        awaitRows(2);
        return list;
    }

    private CompanyListAdapter adapter() {
        // The pull-to-refresh list wraps its adapter with headers, so the app's adapter is
        // unwrapped here.
        return (CompanyListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private void awaitRows(final int count) throws Exception {
        SignIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter().getCount() == count;
            }
        });
    }

    private Intent pick(int row) {
        // Row 0 sits after the header views, so the header count is added; the view is null and
        // the id 0, which the tap handler must accept.
        listView.performItemClick(null, row + listView.getHeaderViewsCount(), 0);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listShowsTheUsersInstitutionsAndSearchNarrowsIt() throws Exception {
        openList();
        assertEquals("中日友好健康管理中心", adapter().getSCCompanyList().get(0).getComCName());
        EditText search = (EditText) list.findViewById(R.id.search_edittext);
        search.setText("糖尿病");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(1);
        assertEquals("上海糖尿病健康工作室", adapter().getSCCompanyList().get(0).getComCName());
        // Clearing the text restores both rows with no search action and no wait, so the full list
        // comes back at once.
        search.setText("");
        assertEquals(2, adapter().getCount());
    }

    @Test
    public void aListOpenedWithoutACallersNameListsTheInstitutionsAndARowTapOpensNothing() throws Exception {
        SignIn.as("13800000001", "123456");
        openList(new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class));
        assertNull(pick(0));
        // A list opened again with only a staff model also leaves a tap with no started activity.
        openList(new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class)
                .putExtra("mystaff_info", new SCStaffModel()));
        assertNull(pick(0));
    }

    @Test
    public void aListTheServerRefusesIsToldToTheUser() throws Exception {
        SignIn.as("13800000001", "123456");
        // Resetting after sign-in drops the session, so the list request is refused and only the
        // failure toast is expected.
        ValredorServer.reset(); // the server forgets the session
        start(CompanyListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class)
                .putExtra("activity_name", "UserCenterInformation"));
        SignIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "机构列表拉取失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void siteShowsTitleAndQuitButtonAndQuittingLeavesTheList() throws Exception {
        openList();
        Intent site = pick(0);
        assertEquals(OrganizationActivity.class.getName(), site.getComponent().getClassName());
        // The site address is built from the server root, the studio path and the institution's
        // code.
        assertEquals("http://127.0.0.1:8787/page/studio/C0010001", site.getStringExtra("website_url"));

        final OrganizationActivity organization = start(OrganizationActivity.class, site);
        assertEquals("中日友好健康管理中心", ((TextView) organization.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
        final View quit = organization.findViewById(R.id.btn_shoppingmall_quit_studio);
        // The quit button becomes visible only after an answer arrives, so the test waits instead
        // of asserting at once.
        SignIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quit.getVisibility() == View.VISIBLE;
            }
        });

        quit.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出该工作室吗？", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog sends the quit; the site finishes, a toast reports it, and the
        // list reloads with one institution left.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return organization.isFinishing();
            }
        });
        assertEquals("退出工作室成功", ShadowToast.getTextOfLatestToast());
        awaitRows(1);
        assertEquals("云帝营养工作室", adapter().getSCCompanyList().get(0).getComCName());
    }

    @Test
    public void aSiteOpenedWithoutItsAddressStillBuildsItsPage() throws Exception {
        SignIn.as("13800000001", "123456");
        SCCompanyModel company = new SCCompanyModel();
        // Only the code is set, with no website_url extra, yet mode 1 must still add a
        // ProgressWebView as the page's last child.
        company.setComCode("C0010001");
        OrganizationActivity organization = start(OrganizationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrganizationActivity.class).putExtra("company_info", company).putExtra("mode", 1));
        ViewGroup page = (ViewGroup) organization.findViewById(R.id.shop_new_rl);
        assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof ProgressWebView);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void choosingAnotherInstitutionOnTheSiteShowsItsTitle() throws Exception {
        openList();
        OrganizationActivity organization = start(OrganizationActivity.class, pick(0));
        EditText search = (EditText) list.findViewById(R.id.search_edittext);
        search.setText("康复");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(1);
        ((ActivityController<OrganizationActivity>) started.get(1)).newIntent(pick(0));
        assertEquals("北京运动康复中心", ((TextView) organization.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
    }

    @Test
    public void studioPageAnswersItsModuleCallsAndRendersRichText() throws Exception {
        openList();
        start(OrganizationActivity.class, pick(0)); // its page holds the shared web view below
        // Row 1 opens the Weex studio page rather than a site, so the component is checked before
        // starting it.
        Intent studio = pick(1);
        assertEquals(WXStudioActivity.class.getName(), studio.getComponent().getClassName());
        WXStudioActivity activity = start(WXStudioActivity.class, studio);
        WXSDKInstance page = activity.getWXSDKInstance();

        final Object[] info = new Object[1];
        page.callModuleMethod("studioEvent", "getNativeAppInfo", new JSCallback() {
            @Override
            public void invoke(Object data) {
                info[0] = data;
            }
        });
        // The callback has already filled info when callModuleMethod returns; the studio id comes
        // from row 1 and the user id from the signed-in user.
        assertEquals("C0020002", ((Map<?, ?>) info[0]).get("studioId"));
        assertEquals("u1001", ((Map<?, ?>) info[0]).get("userId"));

        page.callModuleMethod("studioEvent", "pushStoreWebViewController", "http://shop.mallhost.example/mobile/");
        Intent mall = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopNewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("http://shop.mallhost.example/mobile/", mall.getStringExtra("BUNDLE_SHOP_URL"));
        // The mall page, like the site page, puts a ProgressWebView last in shop_new_rl.
        ViewGroup mallPage = (ViewGroup) start(ShopNewActivity.class, mall).findViewById(R.id.shop_new_rl);
        assertTrue(mallPage.getChildAt(mallPage.getChildCount() - 1) instanceof ProgressWebView);

        View richText = page.createComponent("richText",
                Collections.<String, Object>singletonMap("text", "<p><b>控糖</b>讲座</p>")).getHostView();
        // The rich text component strips the markup, so bold and plain runs join as one string;
        // trim drops trailing whitespace.
        assertEquals("控糖讲座", ((TextView) richText.findViewById(R.id.rich_text)).getText().toString().trim());

        page.callModuleMethod("studioEvent", "popWeexViewController");
        assertTrue(activity.isFinishing());
        // Runs the work the finish posted so it does not leak into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
