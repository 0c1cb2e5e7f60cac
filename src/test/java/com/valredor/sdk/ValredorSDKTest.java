/*
 * Runs SCSDKOpenAPI and ValredorAPIImpl calls against ValredorServer, which is started and reset
 * before each test, and checks what reaches the result callbacks. Each call gets a fresh Answer,
 * and await sleeps in real time while draining the main looper until onFinish arrives. ok and
 * failure then assert success code 3000 or an onFailure call, and return the data or the error
 * code. Most tests sign in first so that later calls run as that user. The codes checked are 4001
 * for a wrong password, 4003 after logout or with an altered token, 4004 for unknown or unrelated
 * ids, and 4005 for refused changes.
 */
package com.valredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBindDeviceModel;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUpdateInfoModel;
import com.valredor.sdk.model.SCUpdateModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicMdCjModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.model.dietandsport.SCReplyDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.server.ValredorServer;
import com.valredor.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The SDK's calls against the running server stand-in, signed in as u1001 (13800000001). */
@RunWith(RobolectricTestRunner.class)
public class ValredorSDKTest {

    /**
     * Every call passes SERVERONLY as its data style.
     */
    private static final SCEnum.STYLE_GETDATA SERVER = SCEnum.STYLE_GETDATA.SERVERONLY;

    private Context context;
    private SCSDKOpenAPI openApi;
    private ValredorAPIImpl api;

    /** Records one answer; calls end with onFinish. */
    static class Answer implements SCResultInterface {
        Object data;
        SCError error;
        /**
         * True only when onSuccess saw success code 3000; any other code leaves it false even
         * though data is set.
         */
        boolean succeeded;
        boolean failed;
        /**
         * Set by onFinish. await loops on this flag, so a call that never finishes fails with "no
         * answer" once the poll limit is reached.
         */
        boolean finished;

        @Override
        public <T> void onSuccess(T t, SCSuccess success, SCError error) {
            // Fails the test if a result is delivered off the main thread.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            data = t;
            succeeded = success.getSuccessCode() == 3000;
        }

        @Override
        public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            this.error = error;
            failed = true;
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {
        }

        @Override
        public void onFinish(SCSuccess success, SCError error) {
            finished = true;
        }
    }

    /**
     * Polls up to 1000 times with 10 ms real sleeps, about ten seconds, and drains the main looper
     * each time so that results posted to it are run.
     */
    private static Answer await(Answer answer) throws InterruptedException {
        for (int i = 0; i < 1000 && !answer.finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", answer.finished);
        return answer;
    }

    /**
     * Asserts success and returns the callback's data. When an error was given, the assertion
     * message is that error's text.
     */
    private Object ok(Answer answer) throws InterruptedException {
        await(answer);
        assertTrue(answer.error == null ? "not a success" : answer.error.toString(), answer.succeeded);
        return answer.data;
    }

    /**
     * Asserts that onFailure ran and returns its error code; the error is the one onFailure
     * stored.
     */
    private int failure(Answer answer) throws InterruptedException {
        await(answer);
        assertTrue(answer.failed);
        return answer.error.getErrorCode();
    }

    private void signIn(String phone, String password) throws InterruptedException {
        Answer answer = new Answer();
        openApi.userLogin(phone, password, answer, SERVER);
        ok(answer);
    }

    @Before
    public void setUp() throws Exception {
        // The server's data is reset before each test so that changes such as quitting an
        // institution or deleting a topic do not carry over.
        ValredorServer.start();
        ValredorServer.reset();
        context = RuntimeEnvironment.getApplication();
        openApi = SCSDKOpenAPI.getInstance(context);
        api = ValredorAPIImpl.getInstance(context);
    }

    @Test
    public void signInKeepsTheUserAndTokenUntilLogout() throws Exception {
        signIn("13800000001", "123456");
        assertTrue(Utils.isLogin(context));
        assertEquals("张三", Utils.getUserInfo(context).getName());
        assertEquals("u1001", Utils.getUserCareUserInfo(context).getUserId());
        Answer verify = new Answer();
        // verifyToken succeeds while the sign-in is current.
        api.verifyToken("u1001", verify, SERVER);
        ok(verify);

        Answer logout = new Answer();
        openApi.userLogout(logout);
        ok(logout);
        // Logout clears the login state and user info, and the same user id is then refused with
        // 4003.
        assertFalse(Utils.isLogin(context));
        assertNull(Utils.getUserInfo(context));
        Answer after = new Answer();
        api.verifyToken("u1001", after, SERVER);
        assertEquals(4003, failure(after));
    }

    @Test
    public void wrongPasswordAndBadTokenReachOnFailure() throws Exception {
        Answer login = new Answer();
        openApi.userLogin("13800000001", "654321", login, SERVER);
        assertEquals(4001, failure(login));
        assertFalse(Utils.isLogin(context));

        signIn("13800000001", "123456");
        // Overwrites the stored token in the valredor_sdk preferences; the next call is then
        // refused with 4003.
        context.getSharedPreferences("valredor_sdk", Context.MODE_PRIVATE).edit().putString("token", "forged").commit();
        Answer profile = new Answer();
        api.getUserInfoData("u1001", profile, SERVER);
        assertEquals(4003, failure(profile));
    }

    @Test
    public void profilesOfTheUserAndTheLookedAfterFamily() throws Exception {
        signIn("13800000001", "123456");
        Answer own = new Answer();
        api.getUserInfoData("u1001", own, SERVER);
        List<?> users = (List<?>) ok(own);
        // The user list arrives as an ArrayList.
        assertEquals(ArrayList.class, users.getClass());
        assertEquals("172", ((SCUserModel) users.get(0)).getHeight());

        Answer family = new Answer();
        // Looking up a family member returns that profile and makes it the cared-for user in
        // Utils, while the signed-in user's own info stays unchanged.
        openApi.getUserInfo(family, "u1003", SERVER);
        assertEquals("王秀英", ((SCUserModel) ok(family)).getName());
        assertEquals("王秀英", Utils.getUserCareUserInfo(context).getName());
        assertEquals("张三", Utils.getUserInfo(context).getName());

        Answer stranger = new Answer();
        // A user with no link to the signed-in one is refused with 4004.
        openApi.getUserInfo(stranger, "u1002", SERVER);
        assertEquals(4004, failure(stranger));
    }

    @Test
    public void institutionsAreListedSearchedPagedAndQuit() throws Exception {
        signIn("13800000001", "123456");
        Answer mine = new Answer();
        // With arguments 1 and 20, the call lists the two institutions the user belongs to.
        openApi.getCompanyData("u1001", 1, 20, mine, SERVER);
        assertEquals(2, ((List<?>) ok(mine)).size());

        Answer search = new Answer();
        // Called with 2 and 1, the search returns a single entry, the one checked below.
        api.getSearchMechanism("工作室", 2, 1, search, SERVER);
        List<?> page2 = (List<?>) ok(search);
        assertEquals(1, page2.size());
        assertEquals("上海糖尿病健康工作室", ((SCCompanyModel) page2.get(0)).getComCName());

        // Quitting is offered ("1") for an institution the user belongs to. After quitting only
        // the other institution is left, a second quit is refused with 4005, and an unknown code
        // gives 4004.
        Answer canQuit = new Answer();
        api.getIsShowQuitStudio("C0020002", "u1001", canQuit, SERVER);
        assertEquals("1", ok(canQuit));
        Answer quit = new Answer();
        api.quitStudio("C0020002", "u1001", quit, SERVER);
        ok(quit);
        Answer left = new Answer();
        openApi.getCompanyData("u1001", 1, 20, left, SERVER);
        assertEquals("C0010001", ((SCCompanyModel) ((List<?>) ok(left)).get(0)).getComCode());
        assertEquals(1, ((List<?>) left.data).size());
        Answer again = new Answer();
        api.quitStudio("C0020002", "u1001", again, SERVER);
        assertEquals(4005, failure(again));
        Answer unknown = new Answer();
        api.getIsShowQuitStudio("C9999999", "u1001", unknown, SERVER);
        assertEquals(4004, failure(unknown));
    }

    /**
     * An unchecked cast of the callback data; the declared return type decides the element type.
     */
    private List<SCDietOrSportTopicMdCjModel> topics(int page, int count, String cateId, String stepsFlag) throws Exception {
        Answer answer = new Answer();
        api.getDietOrSportTopicsCjMd(page, count, cateId, "u1001", stepsFlag, answer, SERVER);
        return (List<SCDietOrSportTopicMdCjModel>) ok(answer);
    }

    @Test
    public void dietAndSportPostsArePagedLikedRepliedAndDeleted() throws Exception {
        signIn("13800000001", "123456");
        // Category 1 with two topics per page has two pages and lists t2 first; the second topic
        // carries an extension entry.
        List<SCDietOrSportTopicMdCjModel> diet = topics(1, 2, "1", null);
        assertEquals("t2", diet.get(0).getTid());
        assertEquals(2, diet.get(0).getAllPage());
        assertEquals("燕麦粥", diet.get(1).getExtension().get(0).getName());
        // Category 0 gives one topic with no steps flag and two with flag 1.
        assertEquals(1, topics(1, 10, "0", null).size());
        assertEquals(2, topics(1, 10, "0", "1").size());

        // Like action 1 raises the praise count to 1 and marks the topic as liked for this user;
        // action 0 takes the count back to 0.
        SCLikeDietOrSportModel like = new SCLikeDietOrSportModel();
        like.setTid("t2");
        like.setUid("u1001");
        like.setLikeAction("1");
        Answer liked = new Answer();
        api.likeDietOrSportTopic(like, liked, SERVER);
        assertEquals("1", ((SCDietOrSportLikeModel) ((List<?>) ok(liked)).get(0)).getPraiseNumber());
        assertEquals("1", topics(1, 2, "1", null).get(0).getIslike());
        like.setLikeAction("0");
        Answer unliked = new Answer();
        api.likeDietOrSportTopic(like, unliked, SERVER);
        assertEquals("0", ((SCDietOrSportLikeModel) ((List<?>) ok(unliked)).get(0)).getPraiseNumber());

        SCReplyDietOrSportModel reply = new SCReplyDietOrSportModel();
        reply.setTid("t1");
        reply.setUid("u1001");
        reply.setContent("谢谢医生");
        Answer replied = new Answer();
        // The reply comes back in the answer, and topic t1 then has two posts with this user's
        // reply at the head of its list.
        api.replyDietOrSport(reply, replied, SERVER);
        assertEquals("谢谢医生", ((SCDietOrSportCommentModel) ((List<?>) ok(replied)).get(0)).getContent());
        SCDietOrSportTopicMdCjModel t1 = topics(1, 2, "1", null).get(1);
        assertEquals(2, t1.getPostNum());
        assertEquals("u1001", t1.getPostList().get(0).getUserInfo().getUid());

        Answer others = new Answer();
        // Deleting another user's topic is refused with 4005. Deleting the user's own t3 removes
        // it and leaves one page in category 1, and a second delete gives 4004.
        api.deleteDietOrSport("t6", "u1001", others, SERVER);
        assertEquals(4005, failure(others));
        Answer deleted = new Answer();
        api.deleteDietOrSport("t3", "u1001", deleted, SERVER);
        ok(deleted);
        assertEquals(1, topics(1, 2, "1", null).get(0).getAllPage());
        Answer gone = new Answer();
        api.deleteDietOrSport("t3", "u1001", gone, SERVER);
        assertEquals(4004, failure(gone));
    }

    @Test
    public void devicesPhonesPlatformAndUpdate() throws Exception {
        signIn("13800000001", "123456");
        Answer devices = new Answer();
        api.getSupportDeviceList(devices, SERVER);
        // The third entry has type 2, and its first device has model code 2001.
        SCDeviceModel scale = (SCDeviceModel) ((List<?>) ok(devices)).get(2);
        assertEquals("2", scale.getType());
        assertEquals("2001", scale.getDeviceList().get(0).getDeviceModelCode());

        Answer phones = new Answer();
        // The service is opened on the server for this user before the phone numbers are read. The
        // second user at the end, with no service opened, gets a different number.
        ValredorServer.openService("u1001");
        openApi.getTelePhone(Utils.getUserInfo(context), phones, SERVER);
        assertEquals("01065550001", ((SCTelePhoneModel) ((List<?>) ok(phones)).get(0)).getTelephone());

        Answer platform = new Answer();
        api.getPlatformConfig(0, null, platform, SERVER);
        assertEquals("http://127.0.0.1:8787/page/mall", ((SCPlatformModel) ok(platform)).getMallUrl());

        // Asking as 2.5.6 gives update flag 1 with 2.6.0 as the latest version and 2.5.6 second in
        // the history; asking as 2.6.0 gives flag 0.
        SCUpdateModel request = new SCUpdateModel();
        request.setPackageName("com.valredor.cjmember");
        request.setVersionName("2.5.6");
        Answer update = new Answer();
        api.getUpdateInfo(request, update, SERVER);
        SCUpdateInfoModel info = (SCUpdateInfoModel) ok(update);
        assertEquals("1", info.getUpdate());
        assertEquals("2.6.0", info.getVersionName());
        assertEquals("2.5.6", info.getAppHistoryModelList().get(1).getVersionNameH());
        request.setVersionName("2.6.0");
        Answer current = new Answer();
        api.getUpdateInfo(request, current, SERVER);
        assertEquals("0", ((SCUpdateInfoModel) ok(current)).getUpdate());

        signIn("13800000002", "abc123");
        Answer none = new Answer();
        openApi.getTelePhone(Utils.getUserInfo(context), none, SERVER);
        assertEquals("9999999999", ((SCTelePhoneModel) ((List<?>) ok(none)).get(0)).getTelephone());
    }

    @Test
    public void bmiRecordsAndBoundDevicesAreStoredForTheUserAndFamily() throws Exception {
        signIn("13800000001", "123456");
        SCBMIModel bmi = new SCBMIModel();
        bmi.setUserId("u1003");
        bmi.setWeight("58.2");
        bmi.setMeasureTime("2026-12-01 08:00:00");
        // Two identical adds return different values, so each add creates its own record.
        Answer first = new Answer();
        openApi.addBMIData(bmi, first, SERVER);
        Answer second = new Answer();
        openApi.addBMIData(bmi, second, SERVER);
        assertFalse(ok(first).equals(ok(second)));
        // An unrelated user is refused with 4004, and an empty weight for the user's own record
        // with 4005.
        bmi.setUserId("u1002");
        Answer stranger = new Answer();
        openApi.addBMIData(bmi, stranger, SERVER);
        assertEquals(4004, failure(stranger));
        bmi.setUserId("u1001");
        bmi.setWeight("");
        Answer noWeight = new Answer();
        openApi.addBMIData(bmi, noWeight, SERVER);
        assertEquals(4005, failure(noWeight));

        SCBindDeviceModel device = new SCBindDeviceModel();
        device.setUserId("u1001");
        device.setDeviceId("d2001");
        device.setDeviceType("2");
        Answer bound = new Answer();
        // Binding a known device id succeeds, and an unknown one gives 4004.
        api.addBoundDeviceData(device, bound, SERVER);
        ok(bound);
        device.setDeviceId("d9999");
        Answer unknown = new Answer();
        api.addBoundDeviceData(device, unknown, SERVER);
        assertEquals(4004, failure(unknown));
    }
}
