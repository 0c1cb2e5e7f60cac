/*
 * Opens PatientInfoActivity signed in as u1001 and checks that the base-info page shows the
 * server's weight, waist and highest systolic values with their units. Changing the weight with
 * the picker dialog must update the label, the stored user and the server's users record. It must
 * also send the modifyuserinfo broadcast carrying the changed user. Clicking the third tab of the
 * RecyclerView strip must then move the pager and mark that tab selected. await polls a condition
 * until content that arrives later, or a background reply, shows up.
 */
package com.valredor.yundimember.activity.usercenter;

import com.valredor.yundimember.SignIn;

import static com.valredor.yundimember.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.server.ValredorServer;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

/** The profile screen of u1001 (72 kg, waist 85 cm, highest systolic 140 mmHg on the server). */
@RunWith(RobolectricTestRunner.class)
public class PatientInfoTest {

    @Test
    public void baseInfoShowsTheServersValuesAndAPickerSetsOne() throws Exception {
        SignIn.as("13800000001", "123456");
        final Activity activity = Robolectric.setupActivity(PatientInfoActivity.class);
        final NoScrollViewPager pager = (NoScrollViewPager) activity.findViewById(R.id.nsvp_activity_patient_info);
        // The base-info views exist only once the page's data has loaded, so the test polls until
        // the weight label is found.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.tv_patient_base_info_weight) != null;
            }
        });
        assertEquals("张三", ((HeaderView) activity.findViewById(R.id.hv_activity_patient_info)).getMidText().getText().toString());
        TextView weight = (TextView) activity.findViewById(R.id.tv_patient_base_info_weight);
        assertEquals("72 kg", weight.getText().toString());
        assertEquals("85 cm", ((TextView) activity.findViewById(R.id.tv_patient_base_info_waist)).getText().toString());
        assertEquals("140 mmHg", ((TextView) activity.findViewById(R.id.tv_patient_base_info_systolic)).getText().toString());

        activity.findViewById(R.id.ll_patient_base_info_weight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.height_number_picker);
        // The picker opens on the current weight, 72.
        assertEquals(72, picker.getValue());
        picker.setValue(75);
        // NumberPicker reports a change only from the wheel; turn it the same way.
        ReflectionHelpers.callInstanceMethod(picker, "notifyChange", ClassParameter.from(int.class, 72), ClassParameter.from(int.class, 75));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the positive button posts; after that the label shows 75 kg.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75 kg", weight.getText().toString());
        // saved on the server, kept as the signed-in user and told to the screens showing the user
        // the broadcast is sent from the callback posted to the main looper, after the user is kept
        final Intent[] told = new Intent[1];
        await(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                // Walks every broadcast sent so far and keeps the last one with the modify-user
                // action, so unrelated broadcasts are ignored.
                told[0] = "com.valredor.broadcast.modifyuserinfo".equals(sent.getAction()) ? sent : told[0];
            }
            return told[0] != null;
        });
        assertEquals("75", ((SCUserModel) told[0].getSerializableExtra("user_info_name")).getWeight());
        assertEquals("75", Utils.getUserInfo(activity).getWeight());
        // held("users") gives the users the server holds, and the first entry is this account, now
        // with weight 75.
        assertEquals("75", ValredorServer.held("users").getJSONObject(0).getString("weight"));

        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.rv_activity_patient_info);
        // Child 2 is the third tab; clicking it switches the pager to page 2.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the strip out again so the tab views show the new selection before isSelected is
        // read.
        tabs.layout(0, 0, tabs.getWidth(), tabs.getHeight());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(true, tabs.getChildAt(2).isSelected());
    }
}
