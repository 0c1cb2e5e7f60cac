/*
 * Exercises ServiceAppointmentProcessAcvitity, a WebView screen for handling an appointment, whose
 * page calls back into Java through a JavaScript interface registered as processlistener.
 * openThePage builds the screen with a local page URL and takes that interface from the WebView
 * shadow. submitFromThePage calls onSubmit from a background thread. A status of "1" must send the
 * update broadcast, set result code 100 and finish. Any other status is shown as a toast and the
 * screen stays. The last test goes from the appointment list to the page over HTTP and checks the
 * list row after result 100 comes back.
 */
package com.valredor.yundimember.activity.myhealthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.SignIn;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ServiceAppointmentProcessTest {

    /**
     * Local HTTP page for appointment id 7. The activity reads it from the website_url extra.
     */
    private static final String PAGE = "http://127.0.0.1:8787/health/jumpToMakeAppointmentPhone.do?id=7";

    private ServiceAppointmentProcessAcvitity activity;
    private WebView webView;
    private ServiceAppointmentProcessAcvitity.JavascriptInterface bridge;

    @Before
    public void openThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAppointmentProcessAcvitity.class)
                .putExtra("website_url", PAGE);
        activity = Robolectric.buildActivity(ServiceAppointmentProcessAcvitity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.wv_activity_web);
        // Looked up under the name the page script calls it by, window.processlistener.
        bridge = (ServiceAppointmentProcessAcvitity.JavascriptInterface)
                shadowOf(webView).getJavascriptInterface("processlistener");
    }

    /** The page's button calls the bridge from the WebView's own thread, not the main one. */
    private void submitFromThePage(final String status) throws InterruptedException {
        // Runs on its own thread and is joined first, so the bridge must post UI work to the main
        // thread. Idling the main looper afterwards runs what it posted.
        Thread javaBridge = new Thread(() -> bridge.onSubmit(status));
        javaBridge.start();
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean updateBroadcast() {
        // Scans every broadcast sent in this test for the update action, so the order of
        // broadcasts and any other broadcasts do not matter.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.valredor.broadcast.updateservice".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theConfirmPageGetsItsSubmitHandler() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // onPageFinished is called by hand. The activity then loads a javascript: URL that wires
        // the page's submit to the bridge, and that URL becomes the last loaded one.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("window.processlistener.onSubmit"));
        assertEquals("预约处理", ((android.widget.TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
    }

    @Test
    public void aSuccessfulSubmitBroadcastsTheUpdateAndReturns100() throws Exception {
        submitFromThePage("1");
        assertTrue(updateBroadcast());
        // Result code 100 is what the appointment list treats as handled; the last test feeds that
        // value back to the list.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("预约处理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSubmitShowsTheServerTextAndStays() throws Exception {
        // Any status other than "1" is taken as the server's message and shown as it is.
        submitFromThePage("该时段已约满");
        assertFalse(updateBroadcast());
        assertFalse(activity.isFinishing());
        assertEquals("该时段已约满", ShadowToast.getTextOfLatestToast());
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes Scanner return the whole stream as one token. An empty body would
        // make next throw NoSuchElementException.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void anAppointmentOpensItsPageAndTheListShowsItConfirmedOnReturn() throws Exception {
        SignIn.as("13800000001", "123456");
        // Home menu entry 1 opens the appointment list, which has two rows for this account.
        MyServiceChangeActivity appointments = ServiceTests.fromHomeMenu(1, MyServiceChangeActivity.class);
        ListView list = (ListView) appointments.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The second row's page is started for a result, so the list can reload when the page
        // returns.
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult page = shadowOf(appointments).getNextStartedActivityForResult();
        assertEquals(ServiceAppointmentProcessAcvitity.class.getName(), page.intent.getComponent().getClassName());

        // the page the WebView loads, and its form sent as the confirm button sends it
        String url = page.intent.getStringExtra("website_url");
        String html = get(url);
        // Checks that the page's form holds status 1, the submit button and the back-to-list call,
        // which are the parts the confirm button uses.
        assertTrue(url.contains("jumpToMakeAppointmentPhone.do") && html.contains("id=\"syb_status\" value=\"1\"")
                && html.contains("id=\"submitOK\"") && html.contains("backToAppointList"));
        get(url + "&confirm=1");
        // Feeds back result 100 as the page would after a successful submit. The list then
        // requests its data again, and awaitCalls waits for that reply.
        shadowOf(appointments).receiveResult(page.intent, 100, null);
        SignIn.awaitCalls();
        TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
        // The row text is the service name, two spaces, then the status the server now reports.
        assertEquals("健康体检  已确认", row.getText().toString());
    }
}
