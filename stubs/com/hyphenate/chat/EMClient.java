/*
 * Stand-in for the Hyphenate chat client (com.hyphenate.chat.EMClient). The served SDK does not compile
 * with the app's code (updateCurrentUserNick throws a checked exception) and loads native libraries that
 * the Robolectric host can't run (see README). This plain stand-in keeps the session locally: login
 * "signs in" the account in this process and calls back at once, logout ends the session; there is no
 * chat server behind it: the contact manager's deliverInvitation is where the chat server would hand
 * an invitation (from, reason) to the app's contact listener. Only the members the app calls.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMContactManager contactManager = new EMContactManager();
    private String currentUser;
    private String currentUserNick;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            // Both empty cases give code 1 here, where the SDK reports distinct invalid user name
            // and invalid password codes.
            callback.onError(1, "user name or password is empty");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        currentUserNick = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return currentUser != null;
    }

    public EMGroupManager groupManager() {
        return new EMGroupManager();
    }

    public EMChatManager chatManager() {
        return new EMChatManager();
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /** Contacts live on the chat server; it tells the listener of each invitation. */
    public static class EMContactManager {
        private EMContactListener listener;

        public synchronized void setContactListener(EMContactListener listener) {
            this.listener = listener;
        }

        /** The chat server delivers an invitation to the signed-in account. */
        public synchronized void deliverInvitation(String from, String reason) {
            if (listener != null) {
                listener.onContactInvited(from, reason);
            }
        }
    }

    /** Groups live on the chat server; the stand-in has none to load. */
    public static class EMGroupManager {
        public void loadAllGroups() {
        }
    }

    /** Conversations live in the SDK's local store; the stand-in keeps none to load. */
    public static class EMChatManager {
        public void loadAllConversations() {
        }
    }
}
