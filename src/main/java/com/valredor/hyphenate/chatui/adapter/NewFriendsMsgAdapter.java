/*
 * Adapts stored friend invitations to list rows. Each sender is named by the nickname found in a
 * map of chat users, and refresh can swap that map out.
 */
package com.valredor.hyphenate.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.valredor.cjmember.R;
import com.valredor.hyphenate.chatui.domain.InviteMessage;

import java.util.List;
import java.util.Map;

/**
 * 说明 : 好友申请列表，有昵称时显示昵称，否则显示环信账号
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

    private Map<String, EaseUser> mEaseUsers;

    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects,
            Map<String, EaseUser> easeUsers) {
        super(context, textViewResourceId, objects);
        this.mEaseUsers = easeUsers;
    }

    /**
     * Replaces the name lookup and redraws the rows already shown with it.
     */
    public void refresh(Map<String, EaseUser> easeUsers) {
        this.mEaseUsers = easeUsers;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a missing one inflates row_invite_msg.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_invite_msg, parent, false);
        }
        InviteMessage message = getItem(position);
        EaseUser easeUser = mEaseUsers.get(message.getFrom());
        // The sender id is shown when the map has no user for it, or when that user has no
        // nickname.
        String name = easeUser != null && easeUser.getNick() != null ? easeUser.getNick() : message.getFrom();
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        ((TextView) convertView.findViewById(R.id.message)).setText(message.getReason());
        return convertView;
    }
}
