package com.valredor.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher's unread count on the app icon.
 */
public class BadgeUtil {

    /**
     * Sets the count to 0 through the badge broadcast that launchers with icon badges read. Launchers
     * that take the count from a notification (drawn with iconResId) need no notification for 0.
     */
    public static void resetBadgeCount(Context context, int iconResId) {
        // null when the app has no launcher activity; the class name sent is then "".
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
        // Goes to any receiver of this action. Launchers without one ignore it.
        context.sendBroadcast(intent);
    }
}
