/*
 * Runs the diet and sport screens against ValredorServer after a real login; setUp starts and
 * resets the server and signs in before every test. waitUntil alternates idling the main looper
 * with short sleeps, so answers arriving from other threads get run and the UI can be checked. The
 * row helpers find items by adapter position and read their texts and first replies. The diet
 * tests cover paging, likes, comments, the comment length limit, adapter updates and deletion. The
 * sport tests feed a shadow step-counter sensor into TodayStepService, bind the screen to that
 * service, and follow the step count to the header and up to the server.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.today.step.lib.TodayStepService;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicMdCjModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.server.ValredorServer;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAdapterForMdCj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The diet and sport screens against the server stand-in, signed in as u1001, whose seeded diet posts are, newest
 * first, t2 "米饭和青菜", t1 "燕麦粥加鸡蛋" and t3, and whose sport posts are t4 and the step record t5; u1003's eleven
 * diet posts fill two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DietSportActivityTest {

    /**
     * Set in setUp before sign-in, and used by every helper that needs a context.
     */
    private Context context;

    /** Answers once any callback has come. */
    static class Answer implements SCResultInterface {
        /**
         * Set on success or on failure but not on cancel or finish, so a waiter stops on either
         * outcome; a failure does not fail the test by itself.
         */
        boolean done;

        public <T> void onSuccess(T t, SCSuccess s, SCError e) {
            done = true;
        }

        public void onFailure(SCSuccess s, SCError e, Throwable th) {
            done = true;
        }

        public void onCancle(SCSuccess s, SCError e) {
        }

        public void onFinish(SCSuccess s, SCError e) {
        }
    }

    /**
     * Tries at most 500 rounds of idle plus a 10 ms sleep, about 5 s. The condition is checked
     * after each idle, so callbacks posted to the main thread have already run. On timeout it
     * calls fail("timed out").
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    @Before
    public void setUp() throws Exception {
        ValredorServer.start();
        ValredorServer.reset();
        context = RuntimeEnvironment.getApplication();
        signIn("13800000001", "123456");
    }

    private void signIn(String phone, String password) throws Exception {
        final Answer answer = new Answer();
        SCSDKOpenAPI.getInstance(context).userLogin(phone, password, answer, SCEnum.STYLE_GETDATA.SERVERONLY);
        // Waits both for the callback and for the stored profile, since the screens read the
        // profile.
        waitUntil(() -> answer.done && Utils.getUserInfo(context) != null);
    }

    private DietActivityForMdCj startDiet() throws Exception {
        // visible() attaches the window so the RecyclerView lays out its rows. More than 2 items
        // means posts have arrived beyond the header and footer.
        final DietActivityForMdCj activity = Robolectric.buildActivity(DietActivityForMdCj.class).setup().visible().get();
        waitUntil(() -> list(activity).getAdapter().getItemCount() > 2);
        return activity;
    }

    private static RecyclerView list(DietActivityForMdCj activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_activity_diet);
    }

    /** The row at this adapter position (the header is position 0), scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling and then idling creates the holder; without a layout,
        // findViewHolderForAdapterPosition returns null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the first reply listed under a row. */
    private static String firstReply(View row, int listId) {
        RecyclerView replies = (RecyclerView) row.findViewById(listId);
        // Returns "" when the reply list is hidden or empty; its first child is read as a
        // TextView.
        return replies.getVisibility() == View.VISIBLE && replies.getChildCount() > 0 ? ((TextView) replies.getChildAt(0)).getText().toString() : "";
    }

    @Test
    public void dietPostsListNewestFirstAndTheNextPageLoadsAtTheEnd() throws Exception {
        // Switches to the user whose eleven diet posts span two pages.
        signIn("13800000003", "wang2026");
        final DietActivityForMdCj activity = startDiet();
        final RecyclerView list = list(activity);
        // Position 1 is the newest post, because position 0 is the header.
        assertEquals("苹果一个", text(row(list, 1), R.id.tv_list_item_diet_default_content));
        assertEquals("加餐", text(row(list, 1), R.id.tv_list_item_diet_default_type));
        // scrolling to the load-more row asks for page 2: 11 posts, the header and the footer
        row(list, list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // Position 11 is the eleventh post, the one that came with page 2.
        assertEquals("红薯和豆浆", text(row(list, 11), R.id.tv_list_item_diet_default_content));
    }

    @Test
    public void likeAndUnlikeAPostKeepTheButtonLockedUntilTheServerAnswers() throws Exception {
        DietActivityForMdCj activity = startDiet();
        final View post = row(list(activity), 1);
        View like = post.findViewById(R.id.ll_list_item_diet_zan);
        like.performClick();
        // Checked straight after the click, before any looper idle, so the lock must be taken
        // synchronously.
        assertFalse(like.isClickable());
        waitUntil(() -> text(post, R.id.tv_list_item_diet_zan).equals("取消"));
        assertTrue(like.isClickable());
        assertEquals("小张  ", text(post, R.id.rv_activity_diet_item_zan_detail));

        // the server holds the like: a new screen shows it, and unliking there takes it back
        final View again = row(list(startDiet()), 1);
        assertEquals("取消", text(again, R.id.tv_list_item_diet_zan));
        again.findViewById(R.id.ll_list_item_diet_zan).performClick();
        waitUntil(() -> text(again, R.id.tv_list_item_diet_zan).equals("点赞"));
        // With the only like taken back and no replies, the block holding likes and replies is
        // hidden.
        assertEquals(View.GONE, again.findViewById(R.id.rv_activity_diet_item_comment_ll).getVisibility());
        assertEquals("点赞", text(row(list(startDiet()), 1), R.id.tv_list_item_diet_zan));
    }

    @Test
    public void aCommentOnTheSecondPostGoesToThatPost() throws Exception {
        DietActivityForMdCj activity = startDiet();
        final View second = row(list(activity), 2);
        second.findViewById(R.id.ll_list_item_diet_comment).performClick();
        // Tapping comment on a row opens the shared input bar at the bottom of the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_item_edit_ll).getVisibility());
        ((EditText) activity.findViewById(R.id.comment_item_et)).setText("早餐搭配很均衡");
        activity.findViewById(R.id.comment_item_send_btn).performClick();
        // The success toast shows that the server accepted the comment.
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小张:早餐搭配很均衡", firstReply(second, R.id.rv_activity_diet_item_comment_rv));

        RecyclerView fresh = list(startDiet());
        // A rebuilt list shows the reply under position 2 and none under position 1, so the
        // comment carried the second post's id.
        assertEquals("张三:早餐搭配很均衡", firstReply(row(fresh, 2), R.id.rv_activity_diet_item_comment_rv));
        assertEquals("", firstReply(row(fresh, 1), R.id.rv_activity_diet_item_comment_rv));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        DietActivityForMdCj activity = startDiet();
        View post = row(list(activity), 1);
        post.findViewById(R.id.ll_list_item_diet_comment).performClick();
        // Sends with the input still empty.
        activity.findViewById(R.id.comment_item_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The empty send shows a toast and closes the input bar, and the check on a fresh screen
        // shows the server holds no reply.
        assertEquals(View.GONE, activity.findViewById(R.id.comment_item_edit_ll).getVisibility());
        assertEquals("", firstReply(row(list(startDiet()), 1), R.id.rv_activity_diet_item_comment_rv));
    }

    @Test
    public void pastingPastTheCommentLimitKeepsTheFirst2000CharactersWithTheCursorAfterThem() throws Exception {
        DietActivityForMdCj activity = startDiet();
        row(list(activity), 1).findViewById(R.id.ll_list_item_diet_comment).performClick();
        EditText input = (EditText) activity.findViewById(R.id.comment_item_et);
        // Appends 2005 characters in one edit, as a paste would; the field keeps 2000 and leaves
        // the cursor at the end.
        input.getText().append(new String(new char[2005]).replace('\0', '好'));
        assertEquals(2000, input.getText().length());
        assertEquals(2000, input.getSelectionStart());
    }

    @Test
    public void aNewListOfPostsShowsInTheRowsAndAPostWithNoFoodsHidesTheFoods() throws Exception {
        RecyclerView list = list(startDiet());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_list_item_diet_default_diet).getVisibility());
        SCDietOrSportTopicMdCjModel post = new SCDietOrSportTopicMdCjModel();
        // Only islike is set, so the post has no content and no foods; the row then hides both
        // views.
        post.setIslike("0");
        ((DietAdapterForMdCj) list.getAdapter()).updateList(new ArrayList<>(Collections.singletonList(post)));
        View row = row(list, 1);
        assertEquals(View.GONE, row.findViewById(R.id.tv_list_item_diet_default_content).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_list_item_diet_default_diet).getVisibility());
    }

    @Test
    public void deletingAnOwnDietPostTakesItOffTheServer() throws Exception {
        DietActivityForMdCj activity = startDiet();
        final RecyclerView list = list(activity);
        row(list, 1).findViewById(R.id.tv_list_item_diet_default_delete).performClick();
        // The delete button asks first; the positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits both for the toast and for position 1 to show the next-newest post, since the
        // deleted one was first.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && text(row(list, 1), R.id.tv_list_item_diet_default_content).equals("燕麦粥加鸡蛋"));
        // A fresh screen built from the server also starts with that post, so the deletion reached
        // the server.
        assertEquals("燕麦粥加鸡蛋", text(row(list(startDiet()), 1), R.id.tv_list_item_diet_default_content));
    }

    /** The step service after the step sensor counted 321 steps today; the screen binds to it. */
    private void stepServiceCounted321() {
        // Registers a step-counter sensor, starts TodayStepService so it listens to it, and sends
        // two cumulative readings, 5000 and then 5321. The screens are expected to show 321, the
        // difference between the two. Finally bindService is made to return this service's binder,
        // so the screen talks to this instance.
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        TodayStepService service = Robolectric.setupService(TodayStepService.class);
        for (float sinceBoot : new float[]{5000, 5321}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{sinceBoot}).build());
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, TodayStepService.class), service.onBind(null));
    }

    @Test
    public void sportScreenShowsTodaysStepsFromTheStepServiceAndListsSportPosts() throws Exception {
        stepServiceCounted321();
        SportActivityForMdCj activity = Robolectric.buildActivity(SportActivityForMdCj.class).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_activity_sport);
        final TextView steps = (TextView) activity.findViewById(R.id.tv_view_sport_list_header_today_step_count);
        // Waits for the header to show the steps and for posts to load beyond the header and
        // footer.
        waitUntil(() -> steps.getText().toString().equals("321") && list.getAdapter().getItemCount() > 2);
        assertEquals("约12.0K", ((TextView) activity.findViewById(R.id.tv_view_sport_list_header_today_calorie)).getText().toString());
        View post = row(list, 1);
        assertEquals("快走", text(post, R.id.tv_list_item_sport_default_type));
        assertEquals("40分钟", text(post, R.id.tv_list_item_sport_default_time));
        // Position 2 is the step-record post, which shows its own step count.
        assertEquals("8042", text(row(list, 2), R.id.tv_ll_list_item_sport_step_history_count));

        // the screen sent the steps: the server holds them as today's step record
        waitUntil(() -> "321".equals(todaysStepRecordSteps()));
    }

    @Test
    public void aClosedSportScreenNoLongerReadsTheStepService() throws Exception {
        stepServiceCounted321();
        ActivityController<SportActivityForMdCj> screen = Robolectric.buildActivity(SportActivityForMdCj.class).setup();
        final TextView steps = (TextView) screen.get().findViewById(R.id.tv_view_sport_list_header_today_step_count);
        waitUntil(() -> steps.getText().toString().equals("321"));
        // Takes the screen through a full teardown before the next reading arrives.
        screen.pause().stop().destroy();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A reading of 5400 would show 400 steps if the closed screen were still reading the
        // service; the 1 s idle lets any timers fire first.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), new float[]{5400}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("321", steps.getText().toString());
    }

    /**
     * Finds the topic whose stepsFlag is "1" and whose dothingsTime is today, and returns the
     * number in its first extension. It returns null when there is none, so the polling check
     * stays false and keeps waiting.
     */
    private static String todaysStepRecordSteps() throws Exception {
        JSONArray topics = ValredorServer.held("topics");
        for (int i = 0; i < topics.length(); i++) {
            JSONObject topic = topics.getJSONObject(i);
            if (topic.optString("stepsFlag").equals("1") && topic.optString("dothingsTime").equals(Utils.getCurrentTime("yyyy-MM-dd"))) {
                return topic.getJSONArray("extension").getJSONObject(0).getString("number");
            }
        }
        return null;
    }

    @Test
    public void aReplyToTodaysStepRecordShowsUnderTheHeader() throws Exception {
        stepServiceCounted321();
        final Answer upload = new Answer();
        // Stores today's step record on the server before the screen opens, so the header has a
        // record to reply to.
        ValredorAPIImpl.getInstance(context).uploadSportStep("u1001", Utils.getCurrentTime("yyyy-MM-dd"), "321", "12.0", upload,
                SCEnum.STYLE_GETDATA.SERVERONLY);
        waitUntil(() -> upload.done);
        SportActivityForMdCj activity = Robolectric.buildActivity(SportActivityForMdCj.class).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_activity_sport);
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        final View block = activity.findViewById(R.id.rv_activity_sport_item_header_comment_ll);
        // The reply block under the header stays hidden while the record has no replies.
        assertEquals(View.GONE, block.getVisibility());
        activity.findViewById(R.id.ll_view_sport_list_header_step_comment).performClick();
        ((EditText) activity.findViewById(R.id.comment_item_et)).setText("今天走得不错");
        activity.findViewById(R.id.comment_item_send_btn).performClick();
        // The block appears once the server accepts the reply; the extra idle then lets the reply
        // list lay out its first row.
        waitUntil(() -> block.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView replies = (RecyclerView) activity.findViewById(R.id.rv_activity_sport_header_comment_rv);
        assertEquals("小张:今天走得不错", ((TextView) replies.getChildAt(0)).getText().toString());
    }
}
