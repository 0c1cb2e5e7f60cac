package com.valredor.yundimember.activity.usercenter;

import android.widget.FrameLayout;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 服务条款: opened from the user centre with no extras; the title bar alone.
 */
public class UserCenterClauseInfoActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
        // The body is an empty frame, so the screen shows only the title bar set below.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("服务条款");
    }
}
