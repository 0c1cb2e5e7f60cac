/*
 * Service messages screen. The list's first row opens the friend invitations screen, and the other
 * rows are the user's messages, fetched from the server by user id and shown as title and finish
 * time. setContentView builds the list, header and click listener, then starts the fetch. Each
 * successful load replaces the stored messages and the adapter together, so row positions and the
 * stored list stay in step.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valredor.hyphenate.chatui.ui.NewFriendsMsgActivity;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明 : 服务消息: the invitations row on top, then the user's messages from the server, newest
 * first; a message opens its detail.
 */
public class ServiceMessageActivity extends TitleActivity {

    private ListView mListView;
    /**
     * Starts empty and is replaced wholesale on each successful load. The click listener reads it
     * to find the tapped message.
     */
    private List<SCMessageModel> mMessages = new ArrayList<>();

    @Override
    protected void setContentView() throws Exception {
        mListView = new ListView(this);
        mListView.setId(android.R.id.list);
        // Inflated against the list without attaching it, so the row gets list layout params;
        // addHeaderView then places it at position 0.
        TextView invitations = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, mListView, false);
        invitations.setText(R.string.new_friends_msg_title);
        mListView.addHeaderView(invitations);
        setContentView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header shifts every message down by one, so a tap on position 3 opens
                // mMessages.get(2).
                if (position == 0) {
                    openActivity(NewFriendsMsgActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", mMessages.get(position - 1));
                    openActivity(MessageDetailActivity.class, bundle);
                }
            }
        });
        getMessages();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("服务消息");
    }

    private void getMessages() {
        ValredorAPIImpl.getInstance(this).getServiceMessages(Utils.getUserInfo(this).getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess scSuccess, SCError scError) {
                // The callback is generic, so its object is cast to the message list type this
                // call returns.
                mMessages = (List<SCMessageModel>) object;
                List<Map<String, String>> rows = new ArrayList<>();
                for (SCMessageModel message : mMessages) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", message.getTitle());
                    row.put("time", Utils.getCurrentTime(message.getFinishTime()));
                    rows.add(row);
                }
                // Each load sets a fresh adapter. The key arrays map title to the first line and
                // time to the second line of the two-line row.
                mListView.setAdapter(new SimpleAdapter(ServiceMessageActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // A failed load is only logged; the list and the stored messages keep whatever
                // they held before.
                SCLog.sysout(scError);
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
