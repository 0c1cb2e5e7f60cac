package com.valredor.yundimember.alarm;

import android.content.Context;

import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.DaoSession;
import com.valredor.sdk.model.SCUserModel;

/**
 * The signed-in user's medicine and monitor reminders kept on the device.
 */
public class ReminderManage {

    private final Context mContext;

    public ReminderManage(Context context) {
        mContext = context;
    }

    /**
     * On logout: the local reminder tables hold only the signed-in user's reminders, so all of them go.
     */
    public void removeAllRemind(SCUserModel user) {
        DaoSession session = SCDBHelper.getmInstance(mContext).getmDaoSession();
        session.getSCMedicineReminderModelDao().deleteAll();
        session.getSCMonitorReminderModelDao().deleteAll();
    }
}
