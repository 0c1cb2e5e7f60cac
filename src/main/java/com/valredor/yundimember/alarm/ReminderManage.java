package com.valredor.yundimember.alarm;

import android.app.NotificationManager;
import android.content.Context;

import com.valredor.sdk.model.SCUserModel;

/**
 * The reminders the app shows the signed-in user as notifications.
 */
public class ReminderManage {

    private final Context mContext;

    public ReminderManage(Context context) {
        mContext = context;
    }

    /**
     * On logout: every reminder shown belongs to the user signing out, so all of them go.
     */
    public void removeAllRemind(SCUserModel user) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and then nothing is cancelled. cancelAll removes only
        // this app's notifications.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
