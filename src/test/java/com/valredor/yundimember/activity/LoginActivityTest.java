/*
 * Tests sign-in on LoginActivity: a successful sign-in with the seeded user, a repeat launch that
 * skips the form, blank fields and a wrong password. start builds the activity with an optional
 * pre-filled phone, signIn fills both fields and clicks the button, and awaitAnswer idles the
 * looper until the activity finishes or a toast shows.
 */
package com.valredor.yundimember.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valredor.server.ValredorServer;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in against the server stand-in with the seeded user 13800000001 / 123456. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        ValredorServer.start();
        // Resetting before each test restores the seed data, so neither test sees the other's
        // session.
        ValredorServer.reset();
    }

    private LoginActivity start(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (phone != null) {
            // The user_info_name extra pre-fills the phone field, as the first test checks.
            intent.putExtra("user_info_name", phone);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void signIn(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_activity_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_activity_login_password)).setText(password);
        activity.findViewById(R.id.btn_activity_login).performClick();
    }

    /** Idles the main looper until the SDK's answer has been handled (the progress dialog is gone). */
    private void awaitAnswer(LoginActivity activity) throws InterruptedException {
        // Stops on finishing, on any toast, or after 500 rounds of about 10 ms each; any earlier
        // toast ends the wait at once.
        for (int i = 0; i < 500 && !activity.isFinishing() && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void seededUserSignsInAndMainActivityOpens() throws Exception {
        LoginActivity activity = start("13800000001");
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.et_activity_login_phone)).getText().toString());
        assertEquals("登录", ((android.widget.TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());

        signIn(activity, "13800000001", "123456");
        awaitAnswer(activity);

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The signed-in user is saved locally, and u1001 is the seeded user's id.
        assertEquals("u1001", Utils.getUserInfo(activity).getUserId());

        // Already signed in: the launcher goes straight on.
        LoginActivity again = start(null);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        LoginActivity activity = start(null);

        // A phone of only a space is refused like an empty one, so the field is trimmed before the
        // check.
        signIn(activity, " ", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        signIn(activity, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // The two validation toasts are cleared, else awaitAnswer would see a toast and return
        // before the server answers.
        ShadowToast.reset();
        signIn(activity, "13800000001", "654321");
        awaitAnswer(activity);

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused sign-in leaves no stored login.
        assertFalse(Utils.isLogin(activity));
    }
}
