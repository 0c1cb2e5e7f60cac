/*
 * Shows a screen whose title is the username extra and whose body is one text view listing the
 * other extras from mBundle.
 */
package com.valredor.hyphenate.chatui.ui;

import android.widget.TextView;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 在线咨询，标题是对方的名字，显示打开时带的双方信息
 */
public class ChatActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
        TextView info = new TextView(this);
        // Without a bundle the text view stays empty.
        if (mBundle != null) {
            info.setText("对方账号：" + mBundle.getString("userId")
                    + "\n我的账号：" + mBundle.getString("fromId")
                    + "\n昵称：" + mBundle.getString("usernick")
                    + "\n姓名：" + mBundle.getString("name")
                    + "\n手机：" + mBundle.getString("phone")
                    + "\n头像：" + mBundle.getString("useravatar"));
        }
        setContentView(info);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // A null bundle leaves the title null instead of failing.
        mTopTitleTextView.setText(mBundle == null ? null : mBundle.getString("username"));
    }
}
