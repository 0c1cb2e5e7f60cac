/*
 * Starts ValredorServer, reads the application built from the manifest, resolves its launcher
 * activity and hands it to show, which builds the activity, prints its visible text tree and draws
 * it to a PNG. When a phone property is given, run fills the login fields, clicks sign in, waits,
 * and passes any started activity to show as screen 2. The print walk is recursive and uses only
 * the views' own state.
 */
package com.valredor.yundimember;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valredor.server.ValredorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host (README: mvn -o -B -q test -Prun): the server stand-in, the application
 * from the manifest, the launcher; prints each screen and writes it to target/screen-N.png. With
 * -Dphone=... -Dpassword=... it signs in and shows the next screen too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        System.out.println("server: " + ValredorServer.start());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // resolveActivity only names the launcher class; the same intent is made explicit with
        // that class so show can load it by name.
        Activity activity = show(1, intent.setClassName(app, launcher.activityInfo.name));
        String phone = System.getProperty("phone");
        if (phone != null && !phone.isEmpty()) {
            ((EditText) activity.findViewById(R.id.et_activity_login_phone)).setText(phone);
            ((EditText) activity.findViewById(R.id.et_activity_login_password)).setText(System.getProperty("password"));
            activity.findViewById(R.id.btn_activity_login).performClick();
            // Waits at most 500 rounds of idling plus 10 ms sleep, about 5 s, and stops early once
            // the login screen finishes.
            for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A null next intent means the login screen started nothing, which is reported as not
            // signed in.
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println(next == null ? "not signed in" : "signed in");
            if (next != null) {
                show(2, next);
            }
        }
    }

    private Activity show(int n, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume; idling the looper then lets
        // posted work fill the views before they are read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("--- screen " + n + ": " + type.getSimpleName());
        print(root);
        try {
            // The decor view gets exact 480 by 800 bounds; without measure and layout first it
            // would draw at zero size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen-" + n + ".png");
        } catch (Throwable t) {
            System.out.println("no screenshot on this host: " + t);
        }
        return activity;
    }

    private void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint; an empty EditText with hint Phone prints as [EditText] (Phone),
            // and with no hint the empty string skips the line.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : "(" + text.getHint() + ")");
            if (!shown.isEmpty()) {
                System.out.println("[" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
