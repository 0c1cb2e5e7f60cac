package com.valredor.yundimember.activity.myhealthservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.SignIn;
import com.valredor.yundimember.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Screens opened as the user opens them. */
final class ServiceTests {

    /** Taps the entry of MainActivity's home menu and builds the screen it opens. */
    static <T extends Activity> T fromHomeMenu(int entry, Class<T> type) throws Exception {
        GridView menu = (GridView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.gv_activity_main_home_service);
        // Passes no item view and uses the entry index as both position and id, so the menu's
        // click handling sees only the index.
        menu.performItemClick(null, entry, entry);
        return opened(type);
    }

    /** Builds the screen that was started last, which must be of the type; its first calls are answered. */
    static <T extends Activity> T opened(Class<T> type) throws Exception {
        // Takes the intent off Robolectric's queue, so each started screen is read once; if
        // nothing was started, getComponent fails on null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the requests the screen made while starting be answered before its views are read.
        SignIn.awaitCalls();
        return activity;
    }
}
