/*
 * Checks that friend invitations delivered through the chat client appear in NewFriendsMsgActivity
 * only for the account that was signed in when they arrived, newest first. With no invitations,
 * the empty view shows instead of the list. openInvitations taps the top row of the
 * service-message list, reached from the home menu, and builds the screen that row opens.
 */
package com.valredor.yundimember.activity.myhealthservice;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valredor.cjmember.R;
import com.valredor.hyphenate.chatui.ui.NewFriendsMsgActivity;
import com.valredor.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invitations the chat server delivers reach the signed-in account's list, from the service messages' top row. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgTest {

    private static NewFriendsMsgActivity openInvitations() throws Exception {
        ListView messages = (ListView) ServiceTests.fromHomeMenu(0, ServiceMessageActivity.class).findViewById(android.R.id.list);
        // Row 0 of the service-message list is the invitations entry.
        messages.performItemClick(null, 0, 0);
        return ServiceTests.opened(NewFriendsMsgActivity.class);
    }

    @Test
    public void theSignedInAccountSeesItsOwnInvitationsNewestFirst() throws Exception {
        SignIn.as("13800000002", "abc123");
        // Delivered while the second account is signed in, so it must not appear for the first
        // account.
        EMClient.getInstance().contactManager().deliverInvitation("u1003", "不是给张三的");
        SignIn.as("13800000001", "123456");
        // Waits until the stored user has switched to u1001. Without this wait, the next
        // invitations could be filed under the previous account.
        SignIn.await(() -> "u1001".equals(Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId()));
        EMClient.getInstance().contactManager().deliverInvitation("u1003", "王奶奶请求加您为好友");
        // The short sleep gives the two invitations different times, so newest-first order has a
        // clear answer: the one delivered later must be row 0.
        Thread.sleep(5);
        EMClient.getInstance().contactManager().deliverInvitation("u1002", "李四请求加您为好友");

        NewFriendsMsgActivity activity = openInvitations();
        assertEquals(View.GONE, activity.findViewById(R.id.new_friends_msg_empty_view).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Only the two invitations delivered to this account appear; the one for the other account
        // is left out.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("u1002", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("李四请求加您为好友", ((TextView) first.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void noInvitationsShowTheEmptyView() throws Exception {
        SignIn.as("13800000002", "abc123");
        // No invitation is delivered in this test, so this account's list is expected to be empty.
        NewFriendsMsgActivity activity = openInvitations();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_friends_msg_empty_view).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
