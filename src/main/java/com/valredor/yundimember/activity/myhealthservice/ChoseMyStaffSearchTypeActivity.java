/*
 * Search-type choice screen. It inflates its layout and sets the title, and if the bundle holds an
 * institution under company_info, shows that institution's name.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.widget.TextView;

import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * 选择查找方式: opened from the institution list with the picked institution; shows which one.
 */
public class ChoseMyStaffSearchTypeActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_chose_my_staff_search_type);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.chose_my_staff_search_type_title);
        // The name view is looked up in the layout set by setContentView. A missing bundle or a
        // missing entry leaves that view unchanged.
        SCCompanyModel company = mBundle == null ? null : (SCCompanyModel) mBundle.getSerializable("company_info");
        if (company != null) {
            ((TextView) findViewById(R.id.tv_chose_my_staff_company)).setText(company.getComCName());
        }
    }
}
