/*
 * Management scheme screen: below the title bar, shows the name of the scheme chosen by the
 * bundle's page index entry.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.widget.TextView;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 管理方案，EXTRA_MANAGE_SCHEME_PAGE_INDEX 选中的方案（0 血压，1 血糖，2 降压药）
 */
public class ManageSchemeActivity extends TitleActivity {

    private static final String[] SCHEMES = {"血压方案", "血糖方案", "降压药方案"};

    @Override
    protected void setContentView() throws Exception {
        TextView scheme = new TextView(this);
        Object index = mBundle == null ? null : mBundle.getSerializable("EXTRA_MANAGE_SCHEME_PAGE_INDEX");
        // Only an Integer entry selects a name: 1 shows 血糖方案. A missing bundle, a missing entry or
        // any other type falls back to index 0.
        scheme.setText(index instanceof Integer ? SCHEMES[(Integer) index] : SCHEMES[0]);
        setContentView(scheme);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("管理方案");
    }
}
