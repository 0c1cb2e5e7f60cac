/*
 * Checks the "Me" tab of MainActivity for two signed-in users, one served by a default institution
 * and one by another. openMeTab signs in, builds MainActivity through a kept ActivityController
 * and switches to the user tab by clicking its view in the tab layout. Entry buttons are clicked
 * through click, which returns the intent of the next activity Robolectric recorded as started.
 * One test drives the lifecycle to destruction while a version check is still pending, and passes
 * as long as nothing throws.
 */
package com.valredor.yundimember.activity.usercenter;

import com.valredor.yundimember.SignIn;

import static com.valredor.yundimember.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.LoginActivity;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.usercenter.binddevice.MyDeviceChangeActivity;
import com.valredor.yundimember.activity.usercenter.myservice.PatientServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The "Me" tab in MainActivity, signed in as u1001 (served by its default institution) or u1004 (served by another). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * Kept so that a test can pause, stop and destroy the activity it built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Sign-in must come before MainActivity is built, and the main looper is idled after the tab
     * switch so that work the fragment posts has run before the assertions.
     */
    private void openMeTab(String phone, String password) throws Exception {
        SignIn.as(phone, password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tab(MainActivity.TAB_USER);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tab layout's first child holds the tab views in order, so index picks the tab; an index
     * past the last tab throws.
     */
    private void tab(int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_activity_main)).getChildAt(0)).getChildAt(index).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started nothing, and the caller's getComponent call then
        // fails the test.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() throws Exception {
        openMeTab("13800000001", "123456");
        assertEquals("张三", text(R.id.tv_user_center_name));
        assertEquals("资料完整度：85%", text(R.id.tv_user_center_data_integrity));
        assertNotNull(((ImageView) main.findViewById(R.id.criv_user_center_avatar)).getDrawable());
        assertEquals("我", text(R.id.tv_user_center_family_care_info_name));
        final TextView version = (TextView) main.findViewById(R.id.tv_user_center_version_info);
        assertEquals("2.5.6", version.getText().toString());
        // The version line gets its left compound drawable (index 0) only once the update check
        // has answered, so the test waits for it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return version.getCompoundDrawables()[0] != null;
            }
        });

        assertEquals(PatientInfoActivity.class.getName(), click(R.id.ll_user_center_user_info).getComponent().getClassName());
        // This user is served by the default institution, so My Doctor opens the company list,
        // tagged with the caller's name.
        Intent doctor = click(R.id.btn_user_center_my_doctor);
        assertEquals(CompanyListActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("UserCenterInformation", doctor.getStringExtra("activity_name"));
        assertEquals(UserCenterAboutActivity.class.getName(), click(R.id.btn_user_center_version_info).getComponent().getClassName());
        assertEquals(UserCenterFamilyCareActivity.class.getName(), click(R.id.btn_user_center_family_care_info).getComponent().getClassName());
        assertEquals(MyDeviceChangeActivity.class.getName(), click(R.id.btn_user_center_device_info).getComponent().getClassName());
        assertEquals(QrCodeScanActivity.class.getName(), click(R.id.btn_user_center_scan_qr_code).getComponent().getClassName());
        assertEquals(PatientServiceActivity.class.getName(), click(R.id.btn_user_center_my_service).getComponent().getClassName());
    }

    @Test
    public void theVersionCheckAnsweringAfterTheTabHasGoneIsLeftAlone() throws Exception {
        openMeTab("13800000001", "123456");
        // Lets the first update check finish before the tab switching starts a second one.
        SignIn.awaitCalls();
        tab(MainActivity.TAB_MEASURE);
        shadowOf(Looper.getMainLooper()).idle();
        tab(MainActivity.TAB_USER); // coming back checks for an update again
        // Runs the pending fragment transactions at once, so the user fragment is attached again
        // before the activity is torn down.
        main.getSupportFragmentManager().executePendingTransactions();
        // Destroys the activity while the second check may still be waiting for its answer.
        controller.pause().stop().destroy();
        // Waits for the late answer; the test fails only if handling it after destruction throws.
        SignIn.awaitCalls();
    }

    @Test
    public void userServedByAnotherInstitutionOpensItsSite() throws Exception {
        openMeTab("13800000004", "zhao2026");
        assertEquals("资料完整度：55%", text(R.id.tv_user_center_data_integrity));
        Intent site = click(R.id.btn_user_center_my_doctor);
        assertEquals(OrganizationActivity.class.getName(), site.getComponent().getClassName());
        // This user's institution is not the default, so the button opens its web page in
        // OrganizationActivity with mode 1 and the company passed as a serializable extra.
        assertEquals("http://127.0.0.1:8787/page/studio/C0030003", site.getStringExtra("website_url"));
        assertEquals(1, site.getIntExtra("mode", 0));
        assertEquals("C0030003", ((SCCompanyModel) site.getSerializableExtra("company_info")).getComCode());
    }

    @Test
    public void logoutForgetsTheUserAndOpensSignIn() throws Exception {
        openMeTab("13800000001", "123456");
        Intent login = click(R.id.btn_user_center_login_out);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is opened with the logged-out user's phone number prefilled.
        assertEquals("13800000001", login.getStringExtra("user_info_name"));
        assertTrue(main.isFinishing());
        // Logging out clears the stored user, so Utils.getUserInfo returns null.
        assertNull(Utils.getUserInfo(main));
        // the server's answer 3000 ends the chat session too
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "注销成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
