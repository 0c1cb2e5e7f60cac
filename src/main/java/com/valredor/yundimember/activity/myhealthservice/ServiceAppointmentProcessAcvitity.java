/*
 * Runs the service appointment process in the shared web screen and turns events from the page
 * into activity results. It registers itself for page callbacks and exposes a JavaScript bridge
 * named processlistener. When a confirm page finishes loading, a script wires that page's submit
 * button to the bridge. A submit status of "1" broadcasts a service update, returns result code
 * 100 and closes. A link back to the appointment list returns RESULT_OK, and any other status is
 * shown as a toast.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Toast;

import com.litesuits.android.async.Log;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.WebActivity;

public class ServiceAppointmentProcessAcvitity extends WebActivity implements WebActivity.WebClientListener {
    private final static int CLOSE_PAGE = 0;
    private final static int CONFIRM_PAGE = 1;
    private final static String WEB_PROCESS_SUCCESS = "1";
    private final static String TAG = ServiceAppointmentProcessAcvitity.class.getSimpleName();

    @Override
    protected void setChangeTitleText() throws Exception {
        setClientListener(this);
        // The bridge name must match window.processlistener in the scripts injected by
        // addServiceListener.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "processlistener");
        super.setChangeTitleText();
        mTopTitleTextView.setText(R.string.activity_service_appointment_process_title);
    }

    /**
     * Each injected script finds a button by id and sets its onclick to pass the value of the
     * page's status field to the bridge. It has to run after the page has loaded, because those
     * elements must exist by then.
     */
    private void addServiceListener(int page) {
        Log.e(TAG, "addServiceListener: ");
        if (page == CLOSE_PAGE) {
            mWebView.loadUrl("javascript:(function(){" +
                    "var obj = document.getElementById(\"closeOK\"); " +
                    "{    obj.onclick=function()      {        window.processlistener.onClose(document.getElementById(\"close_status\").value);      }  }" +
                    "})()");
            Log.e(TAG, "inject close js finish ");
        } else if (page == CONFIRM_PAGE) {
            mWebView.loadUrl("javascript:(function(){" +
                    "var obj = document.getElementById(\"submitOK\"); " +
                    "{    obj.onclick=function()      " +
                    "{          window.processlistener.onSubmit(document.getElementById(\"syb_status\").value);      }  }" +
                    "})()");
            Log.e(TAG, "inject confirm js finish ");
        }
    }

    @Override
    public void webShouldOverrideUrlLoading(WebView view, String url) {
        // Any URL containing backToAppointList ends this screen with RESULT_OK. That differs from
        // the result code 100 set after a successful submit, so the caller can tell the two apart.
        if (url.contains("backToAppointList")) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void webOnPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void webOnPageFinished(WebView view, String url) {
        mTopTitleTextView.setText(R.string.activity_service_appointment_process_title);
        // The title is reset on every finished load, and the submit hook is injected only for
        // pages whose URL contains jumpToMakeAppointmentPhone.do.
        if (url.indexOf("jumpToMakeAppointmentPhone.do") != -1) {
            addServiceListener(CONFIRM_PAGE);
        }
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * WebView calls bridge methods from page script on a background thread, not the UI thread.
         * A status of "1" in any letter case shows a success toast and closes the screen. Any
         * other status is shown as the message itself, and the screen stays open.
         */
        @android.webkit.JavascriptInterface
        public void onClose(String msg) {
            Log.e(TAG, "onClose" + msg);
            String resultMessage;
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                //success
                resultMessage = "关闭预约" + "成功";
            } else {
                resultMessage = msg;
            }

            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
                finish();
            } else {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
            }
            Intent intent = new Intent();
        }

        @android.webkit.JavascriptInterface
        public void onSubmit(String msg) {
            Log.e(TAG, "onSubmit" + msg);
            String resultMessage;
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                //success
                resultMessage = "预约处理" + "成功";
            } else {
                resultMessage = msg;
            }
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                // The updateservice broadcast goes out before finish, so receivers registered for
                // that action are notified of the change.
                Intent intent = new Intent("com.valredor.broadcast.updateservice");
                ServiceAppointmentProcessAcvitity.this.sendBroadcast(intent);
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
                setResult(100);
                finish();
            } else {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
            }
        }
    }
}
