/*
 * Blood pressure report screen: sets only the title bar and its title, and adds no content view.
 */
package com.valredor.yundimember.activity.myhealth;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 血压报告
 */
public class PressureReportActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("血压报告");
    }
}
