/*
 * Weight history screen: only the title bar and its title are set, and setContentView adds
 * nothing.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 体重历史记录
 */
public class BmiHistoryListActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("体重历史记录");
    }
}
