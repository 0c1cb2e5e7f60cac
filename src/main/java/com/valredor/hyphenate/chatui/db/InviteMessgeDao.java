/*
 * Stores and reads friend invitations in a table of the app database, one row per invitation,
 * tagged with the receiving chat account. Saving appends a row, and reading filters by that
 * account, newest first.
 */
package com.valredor.hyphenate.chatui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.sdk.db.SCDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 好友申请消息，存在应用数据库的 new_friends_msgs 表中，按接收的环信账号区分
 */
public class InviteMessgeDao {

    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_OWNER = "owner";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIME = "time";

    private SQLiteDatabase mDatabase;

    public InviteMessgeDao(Context context) {
        // Uses the SQLiteDatabase behind the SCDBHelper session, so this table sits beside that
        // helper's own tables.
        mDatabase = SCDBHelper.getmInstance(context).getmDaoSession().getDatabase();
        // IF NOT EXISTS lets this run on every construction without touching an existing table.
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME_OWNER + " TEXT, " + COLUMN_NAME_FROM + " TEXT, " + COLUMN_NAME_REASON + " TEXT, "
                + COLUMN_NAME_TIME + " INTEGER)");
    }

    /** 某个环信账号收到的申请，新的在前 */
    public List<InviteMessage> getMessagesList(String easeUser) {
        List<InviteMessage> msgs = new ArrayList<>();
        // Arguments are bound as strings and a null one is rejected, so a null account is replaced
        // before the query.
        Cursor cursor = mDatabase.rawQuery("SELECT " + COLUMN_NAME_FROM + ", " + COLUMN_NAME_REASON + ", "
                + COLUMN_NAME_TIME + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_OWNER + " = ? ORDER BY "
                + COLUMN_NAME_TIME + " DESC", new String[]{easeUser == null ? "" : easeUser});
        try {
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setFrom(cursor.getString(0));
                msg.setReason(cursor.getString(1));
                msg.setTime(cursor.getLong(2));
                msgs.add(msg);
            }
        } finally {
            // Closed in finally, so an exception while reading does not leave the cursor open.
            cursor.close();
        }
        return msgs;
    }

    /** 保存某个环信账号收到的申请 */
    public void saveMessage(String owner, InviteMessage msg) {
        // Values go in as bound arguments, so quotes in a reason need no escaping; repeated
        // invitations are stored as separate rows.
        mDatabase.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_NAME_OWNER + ", " + COLUMN_NAME_FROM + ", "
                + COLUMN_NAME_REASON + ", " + COLUMN_NAME_TIME + ") VALUES (?, ?, ?, ?)",
                new Object[]{owner, msg.getFrom(), msg.getReason(), msg.getTime()});
    }
}
