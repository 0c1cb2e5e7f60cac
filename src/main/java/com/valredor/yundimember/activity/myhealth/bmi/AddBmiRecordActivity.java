/*
 * Screen for adding a weight record: only the title bar and its title are set, and setContentView
 * adds nothing.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 添加体重记录
 */
public class AddBmiRecordActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("添加体重记录");
    }
}
