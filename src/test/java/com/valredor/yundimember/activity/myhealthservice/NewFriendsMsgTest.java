package com.valredor.yundimember.activity.myhealthservice;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.cjmember.R;
import com.valredor.hyphenate.chatui.db.InviteMessgeDao;
import com.valredor.hyphenate.chatui.ui.NewFriendsMsgActivity;
import com.valredor.sdk.db.SCDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgTest {

    private static void saveInvite(String owner, String from, String reason, long time) {
        new InviteMessgeDao(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = SCDBHelper.getmInstance(RuntimeEnvironment.getApplication()).getmDaoSession().getDatabase();
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("username", from);
        values.put("reason", reason);
        values.put("time", time);
        db.insert("new_friends_msgs", null, values);
    }

    @Test
    public void theSignedInAccountSeesItsOwnInvitationsNewestFirst() throws Exception {
        SignIn.as("13800000001", "123456");
        saveInvite("u1001", "u1003", "王奶奶请求加您为好友", 1000);
        saveInvite("u1001", "u1002", "李四请求加您为好友", 2000);
        saveInvite("u1002", "u1003", "不是给张三的", 3000);

        NewFriendsMsgActivity activity = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.new_friends_msg_empty_view).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("u1002", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("李四请求加您为好友", ((TextView) first.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void noInvitationsShowTheEmptyView() throws Exception {
        SignIn.as("13800000002", "abc123");
        saveInvite("u1001", "u1003", "王奶奶请求加您为好友", 1000);

        NewFriendsMsgActivity activity = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_friends_msg_empty_view).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
