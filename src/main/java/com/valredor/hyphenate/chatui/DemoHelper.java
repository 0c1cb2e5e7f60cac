/*
 * Keeps the chat account for the app in one shared instance. init loads the stored id and password
 * and registers a contact listener; the setters write changes back to SharedPreferences, and
 * logout clears them once the chat SDK reports success. Incoming contact invitations are stored
 * under the chat account of the app user read through Utils.getUserInfo. A second map of known
 * chat users is filled by loadEaseUserInfo, which then broadcasts so screens can redraw.
 */
package com.valredor.hyphenate.chatui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.valredor.hyphenate.chatui.db.InviteMessgeDao;
import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat account of the app: the chat user id and password (kept in SharedPreferences once init
 * has run), the contacts, the session state and logout; contact invitations are stored for the
 * signed-in user.
 */
public class DemoHelper {

    private static DemoHelper instance;

    private SharedPreferences mPrefs;
    private Map<String, EaseUser> contactList;
    private String hxId;
    private String password;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Call this before the setters: until mPrefs exists, save does nothing, so ids set earlier
     * live only in memory. Stored values win here, and the current fields serve as defaults when
     * nothing is stored.
     */
    public void init(Context context) {
        mPrefs = context.getSharedPreferences("hx_account", Context.MODE_PRIVATE);
        // Keeps the application context, so the listener and later broadcasts do not hold on to a
        // passed-in activity.
        mContext = context.getApplicationContext();
        hxId = mPrefs.getString("hx_id", hxId);
        password = mPrefs.getString("hx_password", password);
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                SCUserModel user = Utils.getUserInfo(mContext);
                // With no app user the invitation is dropped, since there is no account to file it
                // under.
                if (user != null) {
                    InviteMessage msg = new InviteMessage();
                    msg.setFrom(username);
                    msg.setReason(reason);
                    msg.setTime(System.currentTimeMillis());
                    new InviteMessgeDao(mContext).saveMessage(user.getEase_user(), msg);
                }
            }
        });
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Never returns null: before any set, or after logout, a new empty map is created and kept.
     */
    public Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = new HashMap<>();
        }
        return contactList;
    }

    public void setContactList(Map<String, EaseUser> contactList) {
        this.contactList = contactList;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
        save("hx_id", hxId);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        save("hx_password", password);
    }

    /** Ends the chat session; on success the account and contacts are forgotten. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Clearing contactList makes the next getContactList start empty, and the null
                // values passed to putString remove the stored keys.
                contactList = null;
                setHxId(null);
                setPassword(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * apply writes in the background and does not report failure.
     */
    private void save(String key, String value) {
        if (mPrefs != null) {
            mPrefs.edit().putString(key, value).apply();
        }
    }

    // service
    private Context mContext;
    /**
     * Separate from contactList and not touched by logout.
     */
    private final Map<String, EaseUser> localEaseUserList = new HashMap<>();

    /** The chat users known on this device, by chat id. */
    public Map<String, EaseUser> getLocalEaseUserList() {
        return localEaseUserList;
    }

    /**
     * Adds the given chat ids to the known users (with their id only: no profile is fetched) and
     * tells the screens to redraw.
     */
    public void loadEaseUserInfo(List<String> easeIds) {
        for (String easeId : easeIds) {
            // Ids already present keep their existing EaseUser, and a repeated id in the list is
            // added once.
            if (!localEaseUserList.containsKey(easeId)) {
                localEaseUserList.put(easeId, new EaseUser(easeId));
            }
        }
        // Before init there is no context, so no broadcast is sent.
        if (mContext != null) {
            mContext.sendBroadcast(new Intent("EaseUserListChangeReceiver").putExtra("fragmenttype", "localeaseuserrefresh"));
        }
    }
}
