/*
 * Medicine check-in screen: sets only the title bar and its title, and adds no content view.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 服药打卡
 */
public class MedicineRecordActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("服药打卡");
    }
}
