/*
 * Shows the signed-in user's stored invite messages in a list and switches an empty-state view on
 * or off depending on whether any were found. Before the adapter is built, it asks DemoHelper to
 * load profiles for senders missing from the local user map. When a matching user-list-change
 * broadcast arrives, the adapter is refreshed with the updated map. The receiver is registered at
 * the end of onCreate and unregistered in onDestroy. Leaving through the back button or the back
 * key broadcasts "HXMessageReceriver" before finishing.
 */
package com.valredor.hyphenate.chatui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.valredor.cjmember.R;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.adapter.NewFriendsMsgAdapter;
import com.valredor.hyphenate.chatui.db.InviteMessgeDao;
import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewFriendsMsgActivity extends EaseBaseActivity {
	
	private static final String TAG = NewFriendsMsgActivity.class.getSimpleName();
	
	private RelativeLayout mNewFriendsMsgEmpty;
	private ListView listView;
	private NewFriendsMsgAdapter adapter;
	private DemoHelper mDemoHelper;
	
	private List<SCEaseModel> mList = new ArrayList<SCEaseModel>();
	
	//广播动作
	private Intent mIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		
		mDemoHelper = DemoHelper.getInstance();

		listView = (ListView) findViewById(R.id.list);
		mNewFriendsMsgEmpty = (RelativeLayout) findViewById(R.id.new_friends_msg_empty_view);
		mNewFriendsMsgEmpty.setVisibility(View.VISIBLE);
		
		SCUserModel scUserModel = Utils.getUserInfo(this);
		InviteMessgeDao dao = new InviteMessgeDao(this);
		// Only messages stored for the current user's ease_user id are read.
		List<InviteMessage> msgs = dao.getMessagesList(scUserModel.getEase_user());

		// A null list and an empty list both leave the empty-state view showing.
		if(msgs != null && !msgs.isEmpty()) {
			mNewFriendsMsgEmpty.setVisibility(View.GONE);
		} else {
			mNewFriendsMsgEmpty.setVisibility(View.VISIBLE);
		}
	        	
		// Runs before the adapter is built, so loading for unknown senders has started. The
		// adapter gets the map as it is now and picks up later profiles through the broadcast
		// receiver.
		updateEaseUserDataIfPossible(msgs);
		
		adapter = new NewFriendsMsgAdapter(this, 1, msgs, mDemoHelper.getLocalEaseUserList());
		
		listView.setAdapter(adapter);
		
		registerBroadcastReceivers();
	}
	
	/**
	 * Collects the "from" id of each message whose sender is not yet a key in the local user map.
	 * A sender with two messages is added twice. loadEaseUserInfo is called only when at least one
	 * id is missing.
	 */
	private void updateEaseUserDataIfPossible(List<InviteMessage> messageList) {
		Map<String, EaseUser> localEaseUserList = mDemoHelper.getLocalEaseUserList();
		List<String> updateIds = new ArrayList<String>();
		for(InviteMessage message : messageList) {
			if(!localEaseUserList.containsKey(message.getFrom())) {
				updateIds.add(message.getFrom());
			}
		}
		if(!updateIds.isEmpty()) {
			mDemoHelper.loadEaseUserInfo(updateIds);
		}
	}

	@Override
	public void back(View view) {
		// Listeners for this action are told the screen is closing, before finish() ends the
		// activity.
		mIntent.setAction("HXMessageReceriver");
		sendBroadcast(mIntent);
		finish();
	}
	
	/**
	 * 点击返回
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mIntent.setAction("HXMessageReceriver");
		sendBroadcast(mIntent);
		finish();
	}
	
	private void registerBroadcastReceivers() {
		//用户信息更新广播
		IntentFilter serviceUpdateFilter = new IntentFilter("EaseUserListChangeReceiver");
		registerReceiver(mUpdateEaseUserBroadcastReceiver, serviceUpdateFilter);
	}
	
	private void unRegisterBroadcastReceivers() {
		if (mUpdateEaseUserBroadcastReceiver != null) {
			unregisterReceiver(mUpdateEaseUserBroadcastReceiver);
		}
	}
	
	/**
	 * Refreshes only when the action matches and the "fragmenttype" extra, trimmed and compared
	 * ignoring case, equals "localeaseuserrefresh"; " LocalEaseUserRefresh " would match. Any
	 * exception is printed and swallowed.
	 */
	BroadcastReceiver mUpdateEaseUserBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			try {
				Log.e(TAG, "mUpdateEaseUserBroadcastReceiver receive");
				if (intent.getAction().equals("EaseUserListChangeReceiver")) {
					if(intent.getStringExtra("fragmenttype") != null && intent.getStringExtra("fragmenttype").toString().trim().equalsIgnoreCase("localeaseuserrefresh")) {
						if(adapter != null) {
							adapter.refresh(mDemoHelper.getLocalEaseUserList());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made in onCreate.
		unRegisterBroadcastReceivers();
	}
}
