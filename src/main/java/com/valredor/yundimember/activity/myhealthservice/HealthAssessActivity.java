/*
 * Health assessment screen: sets only the title bar and its title, and adds no content view.
 */
package com.valredor.yundimember.activity.myhealthservice;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 健康评估
 */
public class HealthAssessActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("健康评估");
    }
}
