/*
 * Small working replacement for the old EaseUI base screen (com.hyphenate.easeui.ui.EaseBaseActivity):
 * the support-library era EaseUI module was never published (see README). A support FragmentActivity
 * whose layouts' back views call back(View) through android:onClick.
 */
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class EaseBaseActivity extends FragmentActivity {

    /** Target of a title bar's back view (android:onClick="back"). */
    public void back(View view) {
        finish();
    }
}
