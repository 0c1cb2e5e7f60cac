/*
 * Tests HealthMeasureFragment inside MainActivity and its weight page, MyUserBmiFragmentChange.
 * Every test signs in first. The helpers find the measure tab among the activity's fragments and
 * the visible page among that tab's child fragments. The tests cover page switches driven by
 * broadcasts, including one that is held until the activity resumes. They also cover leaving the
 * weight page while its calls are still running, and uploading unsent SCBMIModel rows to
 * ValredorServer 5 s after the page starts. The last tests cover the page's buttons and a
 * reflective call to its scale-reading mapper. Writing the last measure page into shared
 * preferences before the activity is built makes the tab open straight on the weight page.
 */
package com.valredor.yundimember.activity.myhealth;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.flyco.tablayout.CommonTabLayout;
import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.server.ValredorServer;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserBGFragmentChange;
import com.valredor.yundimember.activity.myhealth.bloodpressure.MyUserBPFragmentChange;
import com.valredor.yundimember.activity.myhealth.bmi.AddBmiRecordActivity;
import com.valredor.yundimember.activity.myhealth.bmi.BmiChartActivity;
import com.valredor.yundimember.activity.myhealth.bmi.BmiHistoryListActivity;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserBmiFragmentChange;
import com.valredor.yundimember.activity.usercenter.binddevice.SelectDeviceActivity;
import com.valredor.yundimember.activity.web.WebEmpyActivity;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The measure tab of MainActivity and its weight page, signed in as the seeded user u1001. */
@RunWith(RobolectricTestRunner.class)
public class HealthMeasureTest {

    /**
     * The application context, used for the database, the stored profile and the asset lookup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each one starts with a signed-in user.
        SignIn.as("13800000001", "123456");
    }

    /**
     * Stores the page index that the measure tab reads when it starts. commit() writes
     * synchronously, so the value is in place before the activity is built. Index 2 is the weight
     * page, as the third tab title shows.
     */
    private static void lastMeasurePage(int page) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE).edit()
                .putInt("sharedpreference_user_last_measure", page).commit();
    }

    /**
     * Returns the first HealthMeasureFragment found in MainActivity's manager. If there is none it
     * throws an AssertionError, so the test fails with a message rather than a
     * NullPointerException.
     */
    private static HealthMeasureFragment measureTab(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HealthMeasureFragment) {
                return (HealthMeasureFragment) fragment;
            }
        }
        throw new AssertionError("no measure tab");
    }

    /**
     * Keeps the last child that is non-null, added and not hidden. If none is shown it returns
     * null, and the instanceof checks then fail.
     */
    private static Fragment shownPage(HealthMeasureFragment tab) {
        Fragment shown = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void measureTabShowsTheAppsPagesAndSwitchesOnBroadcasts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        HealthMeasureFragment tab = measureTab(activity);
        CommonTabLayout tabs = (CommonTabLayout) tab.getView().findViewById(R.id.tl_fragment_health_measure);

        assertEquals(3, tabs.getTabCount());
        assertEquals("血糖", tabs.getTitleView(0).getText().toString());
        assertEquals("血压", tabs.getTitleView(1).getText().toString());
        assertEquals("体重", tabs.getTitleView(2).getText().toString());
        // With no stored page, the tab opens on index 0, the first title.
        assertTrue(shownPage(tab) instanceof MyUserBGFragmentChange);

        // RECEIVER_CHANGE_MEASURE_FRAGMENT switches at once: type 1 selects the second page and
        // the second tab.
        activity.sendBroadcast(new Intent("RECEIVER_CHANGE_MEASURE_FRAGMENT").putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPage(tab) instanceof MyUserBPFragmentChange);
        assertEquals(1, tabs.getCurrentTab());

        // This one waits for the tab to come back to the front.
        activity.sendBroadcast(new Intent("RECEIVER_IS_CHANGE_MEASURE").putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPage(tab) instanceof MyUserBPFragmentChange);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPage(tab) instanceof MyUserBmiFragmentChange);
        assertEquals(2, tabs.getCurrentTab());
        // The switch on resume also stores 2 as the last measure page, read back here with a
        // default of -1.
        assertEquals(2, activity.getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE)
                .getInt("sharedpreference_user_last_measure", -1));
    }

    @Test
    public void measureTabKeepsItsPageOnABroadcastWithNoPageOrAnUnknownPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HealthMeasureFragment tab = measureTab(controller.get());
        // Type 3 is beyond the three pages (0 to 2), and the next broadcast has no type at all.
        // Even after a resume, neither moves the tab off its first page.
        controller.get().sendBroadcast(new Intent("RECEIVER_CHANGE_MEASURE_FRAGMENT").putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", 3));
        controller.get().sendBroadcast(new Intent("RECEIVER_IS_CHANGE_MEASURE"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPage(tab) instanceof MyUserBGFragmentChange);
    }

    @Test
    public void leavingTheWeightPageAtOnceKeepsTheAppRunning() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HealthMeasureFragment tab = measureTab(activity);
        // Child 0 of the tab layout holds the tab views: index 2 is the weight page and index 0 is
        // the first page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tl_fragment_health_measure)).getChildAt(0);
        FragmentManager pages = tab.getChildFragmentManager();
        tabs.getChildAt(2).performClick();
        // Runs the switch now instead of waiting for the looper, so the weight page is gone before
        // its delayed work is due.
        pages.executePendingTransactions();
        tabs.getChildAt(0).performClick();
        pages.executePendingTransactions();
        // the page has gone before its calls answer and before its cached readings go up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // SignIn.awaitCalls runs before the check, giving the late answers their chance to reach
        // the page after it has gone.
        SignIn.awaitCalls();
        assertTrue(shownPage(tab) instanceof MyUserBGFragmentChange);
    }

    @Test
    public void leavingTheWeightPageWhileAReadingGoesUpKeepsTheAppRunningAndTheReadingUp() throws Exception {
        // The same SCBMIModel table that the weight page reads its unsent readings from.
        final SCBMIModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCBMIModelDao();
        SCBMIModel bmi = new SCBMIModel();
        bmi.setUserId("u1001");
        bmi.setWeight("70.5");
        bmi.setMeasureTime("2026-12-01 08:00:00");
        // uploadStatus 0 marks a row as not yet sent; the final assertion counts rows that are
        // still 0.
        bmi.setUploadStatus(0);
        dao.insert(bmi);
        // Opens the activity straight on the weight page, so its 5 s upload timer starts with
        // setup().
        lastMeasurePage(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HealthMeasureFragment tab = measureTab(activity);
        // the cached reading goes up 5 s after the page starts; the page goes before the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tl_fragment_health_measure)).getChildAt(0)).getChildAt(0).performClick();
        tab.getChildFragmentManager().executePendingTransactions();
        SignIn.awaitCalls();
        // Exactly one record reached the server even though the page left before the answer came
        // back.
        assertEquals(1, ValredorServer.held("bmiRecords").length());
        assertEquals(0, dao.queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).count());
    }

    @Test
    public void weightPageLoadsUserAndScaleUploadsCachedReadingsAndOpensItsScreens() throws Exception {
        // A stale local copy of the profile: the page must replace it with the server's.
        SCUserModel stale = Utils.getUserInfo(context);
        // The local weight is set to "99" so that the wait below can only end once the page has
        // loaded the server's profile over it.
        stale.setWeight("99");
        ValredorSDKAgent.saveUser(context, stale);
        final SCBMIModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCBMIModelDao();
        // Each pair is a weight and a measure time; both rows go in unsent.
        String[][] cached = {{"70.5", "2026-12-01 08:00:00"}, {"70.1", "2026-12-02 08:00:00"}};
        for (String[] r : cached) {
            SCBMIModel bmi = new SCBMIModel();
            bmi.setUserId("u1001");
            bmi.setWeight(r[0]);
            bmi.setMeasureTime(r[1]);
            bmi.setUploadStatus(0);
            dao.insert(bmi);
        }
        lastMeasurePage(2);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast holds only because the stored page 2 opened the weight page.
        final MyUserBmiFragmentChange page = (MyUserBmiFragmentChange) shownPage(measureTab(activity));
        SignIn.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for two things: a non-empty list of supported BLE devices, and a weight in
                // the static mScUserModel that is no longer the stale "99".
                return !Utils.getSupportBleDevices(context).isEmpty() && !"99".equals(MyUserBmiFragmentChange.mScUserModel.getWeight());
            }
        });
        assertEquals("u1001", MyUserBmiFragmentChange.mScUserModel.getUserId());

        // The cached readings go up 5 s after the page starts; uploaded rows leave the local cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SignIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return dao.queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).count() == 0;
            }
        });
        JSONArray held = ValredorServer.held("bmiRecords");
        // Both cached rows arrived. Each must carry this user's id and a dataSource of "2", which
        // the loop checks.
        assertEquals(2, held.length());
        java.util.Set<String> weights = new java.util.HashSet<String>();
        for (int i = 0; i < 2; i++) {
            assertEquals("u1001", held.getJSONObject(i).getString("userId"));
            weights.add(held.getJSONObject(i).getString("weight"));
            assertEquals("2", held.getJSONObject(i).getString("dataSource"));
        }
        // the two uploads run side by side, so the server may hold them in either order
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(cached[0][0], cached[1][0])), weights);

        // Its buttons: bind a scale, the three function tiles and the help page.
        page.getView().findViewById(R.id.tv_fragment_bmi_unbindDevice).performClick();
        // Screens opened from the page's fragment are recorded on the host activity's shadow.
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDeviceActivity.class.getName(), select.getComponent().getClassName());
        // The device handed to SelectDeviceActivity has type "2".
        assertEquals("2", ((SCDeviceModel) select.getSerializableExtra("EXTRA_SELECT_DEVICE_TYPE")).getType());
        GridView tiles = (GridView) page.getView().findViewById(R.id.gvfsv_fragment_my_user_bmi);
        Class<?>[] opened = {AddBmiRecordActivity.class, BmiHistoryListActivity.class, BmiChartActivity.class};
        for (int i = 0; i < opened.length; i++) {
            // Tiles 0, 1 and 2 open the add, history and chart screens, in that order.
            tiles.performItemClick(null, i, i);
            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        page.getView().findViewById(R.id.bmi_use_help_tv).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebEmpyActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("file:///android_asset/BMIUseHelp.html", help.getStringExtra("website_url"));
        // open throws if the asset is missing, so this line also proves that the help page the URL
        // names is packaged.
        assertNotEquals(null, context.getAssets().open("BMIUseHelp.html"));
    }

    @Test
    public void aScaleReadingKeepsWaterAndMuscleApartAndTakesFatFreeWeightFromBodyFat() throws Exception {
        QNScaleData data = new QNScaleData();
        // Each pair is an item type and a value. Type 1 is the weight, 6 the water and 13 the
        // muscle; type 3's 20.0 is used for the fat-free weight; type 7's 38.4 ends up in neither
        // water nor muscle.
        double[][] items = {{1, 70.2}, {3, 20.0}, {6, 55.1}, {7, 38.4}, {13, 45.6}};
        for (double[] it : items) {
            QNScaleItemData item = new QNScaleItemData();
            item.setType((int) it[0]);
            item.setValue(it[1]);
            data.getAllItem().add(item);
        }
        // The mapper is private, so it is reached through reflection.
        Method map = MyUserBmiFragmentChange.class.getDeclaredMethod("toBmiRecordModel", QNScaleData.class);
        map.setAccessible(true);
        // A bare fragment that is never attached is enough, because the mapper is called with no
        // view.
        BMIRecordModel record = (BMIRecordModel) map.invoke(new MyUserBmiFragmentChange(), data);
        assertEquals("70.2", record.getWeight());
        assertEquals("55.1", record.getWater());
        assertEquals("45.6", record.getMuscle());
        // Fat-free weight comes from weight and body fat: 70.2 × (1 − 20.0 / 100) = 56.16.
        assertEquals("56.16", record.getFatFreeWeight());
    }
}
