/*
 * Drives MoreServiceActivity, the grid screen of extra health services, and checks what the top
 * tiles do for an account with the service opened and for one without it. open signs in, opens the
 * service on the server only for the first account, builds the screen and waits for its startup
 * calls. tapTop clicks one top-grid tile and waits again. nextScreen removes and returns the last
 * started activity's class name. setUp logs the chat client out before each test, so chat login
 * state does not carry from one test into the next.
 */
package com.valredor.yundimember.activity.myhealthservice;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietActivityForMdCj;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivityForMdCj;

import com.valredor.server.ValredorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The more-services page as MainActivity opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreServiceTest {

    /**
     * Shared by the helpers: the application receives the started intents that nextScreen reads.
     */
    private Application app;
    /**
     * Set by open or by the MainActivity test; tapTop reads its top grid.
     */
    private MoreServiceActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Forces chat sign-out so the online tile starts from a logged-out client. The first tap
        // in theOnlineTileSignsInToChatThenOpensTheChat depends on this.
        EMClient.getInstance().logout(true, null);
    }

    private void open(String phone, String password) throws Exception {
        SignIn.as(phone, password);
        // Only the first account gets the service opened for its user id on the server, so any
        // other phone number takes the not-enabled path.
        if (phone.equals("13800000001")) {
            ValredorServer.openService("u1001");
        }
        activity = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
        // Waits for the requests the screen makes on create, so tiles tapped afterwards act on
        // their answers.
        SignIn.awaitCalls();
    }

    private void tapTop(int position) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.gvfsv_activity_more_service_top);
        // Passes the view the adapter builds for that position, in case the click listener reads
        // it. Position and id are the same index.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        SignIn.awaitCalls();
    }

    private static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each tile's view from the adapter to read its label, which works even though
            // the grid was never laid out.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item_more_service_name)).getText().toString());
        }
        return names;
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which lets tests assert that a tap stayed on this
        // screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mainActivityOpensTheGridsOfThisAppType() throws Exception {
        SignIn.as("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more-services button starts the screen through an intent. That intent is reused
        // below so any extras MainActivity puts on it reach the built screen.
        main.findViewById(R.id.btn_activity_main_more_service).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(MoreServiceActivity.class, intent).setup().get();

        assertEquals("更多健康服务", ((TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
        assertEquals(Arrays.asList("医生工作室", "在线咨询", "我的预约", "电话咨询", "运动记录", "饮食记录"),
                tiles((GridView) activity.findViewById(R.id.gvfsv_activity_more_service_top)));
        // The app type decides the bottom grid. For CHINAJAPAN it holds these seven tiles in this
        // order.
        assertEquals("CHINAJAPAN", Utils.getAppType(app));
        assertEquals(Arrays.asList("健康报告", "控制方案", "用药方案", "监测方案", "健康提醒", "血压报告", "血糖报告"),
                tiles((GridView) activity.findViewById(R.id.gvfsv_activity_more_service_bottom)));
    }

    @Test
    public void thePhoneTileDialsTheServiceNumber() throws Exception {
        open("13800000001", "123456");
        // In the top list asserted above, index 3 is the phone tile (0 doctor studio, 1 online, 2
        // appointments, 3 phone, 4 sport, 5 diet).
        tapTop(3);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills the number into the dialer, with the tel: scheme in front of the
        // service number.
        assertEquals("tel:01065550001", dial.getDataString());
    }

    @Test
    public void thePhoneTileSaysWhenTheServiceIsNotEnabled() throws Exception {
        open("13800000002", "abc123");
        tapTop(3);
        assertNull(nextScreen());
        // The toast says the service has not been opened for this account, and no screen is
        // started.
        assertEquals("您未开通此服务！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dietAndSportOpenOnlyWhileTheTokenHolds() throws Exception {
        open("13800000001", "123456");
        tapTop(5);
        assertEquals(DietActivityForMdCj.class.getName(), nextScreen());
        tapTop(4);
        assertEquals(SportActivityForMdCj.class.getName(), nextScreen());

        // Replaces the saved token with the text expired and keeps the same user info. The taps
        // after this are expected to start nothing, so both tiles depend on the token being
        // accepted before they open.
        ValredorSDKAgent.saveSignIn(app, "expired", Utils.getUserInfo(app));
        tapTop(5);
        tapTop(4);
        // One check covers both taps. getNextStartedActivity would return whichever intent was
        // started, so null shows that neither tile opened anything.
        assertNull(nextScreen());
    }

    @Test
    public void theOnlineTileSignsInToChatThenOpensTheChat() throws Exception {
        open("13800000001", "123456");
        // On the first tap the chat client is logged out. The tile signs in with the account's
        // chat id and shows the ease_problem toast instead of opening a chat.
        tapTop(1);
        assertNull(nextScreen());
        assertEquals(app.getString(R.string.ease_problem), ShadowToast.getTextOfLatestToast());
        assertTrue(DemoHelper.getInstance().isLoggedIn());
        assertEquals("u1001", DemoHelper.getInstance().getHxId());

        // With the chat login now in place, the same tile starts ChatActivity and passes the staff
        // user id and the account's own id as extras.
        tapTop(1);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("staff01", chat.getStringExtra("userId"));
        assertEquals("u1001", chat.getStringExtra("fromId"));
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // Runs work posted to the main looper during setup, after which the chat title shows the
        // staff member's name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("刘医生", ((TextView) chatActivity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
    }
}
