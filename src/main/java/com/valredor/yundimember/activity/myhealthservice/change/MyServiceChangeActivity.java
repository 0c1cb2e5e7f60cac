package com.valredor.yundimember.activity.myhealthservice.change;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 我的预约
 */
public class MyServiceChangeActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("我的预约");
    }
}
