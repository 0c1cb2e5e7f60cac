/*
 * Checks that My Devices lists the stored bound device of each kind, and that Add Device leads
 * through SelectDeviceActivity to the wizard with a glucose meter chosen. The bound blood-pressure
 * meter is stored through Utils before the screen is built, so the screen reads it on creation;
 * the selection list fills asynchronously and is awaited until it holds four rows.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** 我的设备: the bound device of each kind, and 添加设备 reaching the wizard for a glucose meter. */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceChangeTest {

    @Test
    public void showsTheBoundDevicesAndAddsAGlucoseMeter() throws Exception {
        SignIn.as("13800000001", "123456");
        // Stores a blood-pressure meter as bound, which the screen shows with its name and MAC,
        // while the glucose line stays unbound.
        Utils.saveBindDeviceInfoToShare(RuntimeEnvironment.getApplication(), "1001", "1", "BLESmart_0001", "00:11:22:33:44:66");
        MyDeviceChangeActivity mine = Robolectric.setupActivity(MyDeviceChangeActivity.class);
        assertEquals("血压计：BLESmart_0001（00:11:22:33:44:66）", ((TextView) mine.findViewById(R.id.tv_my_device_pressure)).getText().toString());
        assertEquals("血糖仪：未绑定", ((TextView) mine.findViewById(R.id.tv_my_device_glucose)).getText().toString());

        mine.findViewById(R.id.btn_my_device_add).performClick();
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The list is the second child of the content view's first child, which ties the test to
        // that layout.
        final ListView list = (ListView) ((ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        SignIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 4;
            }
        });
        assertEquals("血糖仪（VM-G1）", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        Intent bind = shadowOf(select).getNextStartedActivity();
        assertEquals(BindDeviceStepActivity.class.getName(), bind.getComponent().getClassName());
        // Clicking row 0 passes the glucose meter to the wizard as a serializable extra with
        // device type "0".
        assertEquals("0", ((SCDeviceDetailModel) bind.getSerializableExtra("EXTRA_SELECT_DEVICE")).getDeviceType());
    }
}
