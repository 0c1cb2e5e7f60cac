/*
 * Runs MainActivity under Robolectric after a real sign-in against ValredorServer. The first test
 * logs in through SCSDKOpenAPI and polls until the login is stored. It then taps the user tab and
 * checks that pages are shown and hidden rather than replaced. It then delivers a fromDeviceBind
 * intent to the running activity and checks that the measure tab and its inner page come forward.
 * The second test signs in with SignIn.as and checks the label of each of the three home-menu
 * tiles and the screen that each tile opens.
 */
package com.valredor.yundimember.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.server.ValredorServer;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.SignIn;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivityForMdCj;
import com.valredor.yundimember.activity.myhealthservice.ServiceMessageActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Signed in, the tabs switch by show/hide; fromDeviceBind (as BindDeviceStepActivity sends it) opens that measure page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndDeviceBindOpensTheMeasurePage() throws Exception {
        // The server is started and reset before logging in, because the SERVERONLY login below is
        // answered by it.
        ValredorServer.start();
        ValredorServer.reset();
        // The callback is null, so nothing reports the answer; the loop below polls the stored
        // login state instead.
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).userLogin("13800000001", "123456", null, SCEnum.STYLE_GETDATA.SERVERONLY);
        // Polls at most 500 times with 10 ms sleeps, about 5 s; if login never lands the loop just
        // ends and the assertions below fail.
        for (int i = 0; i < 500 && !Utils.isLogin(RuntimeEnvironment.getApplication()); i++) {
            Thread.sleep(10);
        }

        // setup() runs create, start and resume, so the tab bar and the first page exist before
        // anything is clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        CommonTabLayout tabs = (CommonTabLayout) activity.findViewById(R.id.tl_activity_main);
        assertEquals(3, tabs.getTabCount());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(MainActivity.TAB_USER).performClick();
        // Idling the main looper lets the pending fragment transaction commit before the fragment
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Both pages are still in the manager after the switch, which shows the first page was
        // hidden and not removed; index 0 is the page added first.
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).isHidden());
        assertFalse(pages.get(1).isHidden());

        // newIntent hands the intent to the live activity; the extra value 2 asks for the inner
        // measure page at index 2, which the last assertion checks.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fromDeviceBind", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_MEASURE, tabs.getCurrentTab());
        assertFalse(pages.get(0).isHidden());
        assertEquals(2, ((CommonTabLayout) activity.findViewById(R.id.tl_fragment_health_measure)).getCurrentTab());
    }

    @Test
    public void theHomeMenuOpensMessagesAppointmentsAndSport() throws Exception {
        SignIn.as("13800000001", "123456");
        GridView menu = (GridView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.gv_activity_main_home_service);
        String[] labels = {"服务消息", "我的预约", "运动记录"};
        Class<?>[] screens = {ServiceMessageActivity.class, MyServiceChangeActivity.class, SportActivityForMdCj.class};
        assertEquals(3, menu.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter inflate a fresh row, so the label read is what
            // the adapter binds for position i.
            TextView label = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_item_more_service_name);
            assertEquals(labels[i], label.getText().toString());
            // The view is null and the position and id are both i; getNextStartedActivity removes
            // the intent it returns, so each pass sees only the screen its own click opened.
            menu.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
