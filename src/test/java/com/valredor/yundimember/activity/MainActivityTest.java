package com.valredor.yundimember.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.valredor.yundimember.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The tabs switch by show/hide; fromDeviceBind (as BindDeviceStepActivity sends it) opens that measure page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndDeviceBindOpensTheMeasurePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        CommonTabLayout tabs = (CommonTabLayout) activity.findViewById(R.id.tl_activity_main);
        assertEquals(3, tabs.getTabCount());

        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(MainActivity.TAB_USER).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).isHidden());
        assertFalse(pages.get(1).isHidden());

        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fromDeviceBind", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_MEASURE, tabs.getCurrentTab());
        assertFalse(pages.get(0).isHidden());
        assertEquals(2, activity.getSharedPreferences("sharedpreference_account", 0).getInt("sharedpreference_user_last_measure", -1));
        int page = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("RECEIVER_CHANGE_MEASURE_FRAGMENT".equals(sent.getAction())) {
                page = sent.getIntExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", -1);
            }
        }
        assertEquals(2, page);
    }
}
