/*
 * Shows a title bar with back and menu buttons and a fixed title; it sets no layout, so
 * TitleActivity supplies the bar alone.
 */
package com.valredor.weex.ui;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 血糖报告
 */
public class GlucoseReportActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("血糖报告");
    }
}
