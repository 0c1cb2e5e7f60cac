/*
 * Checks that the manifest's application sets up its statics and libraries, tracks foreground
 * state by its activities, and creates its folders. One test does it all in order: the foreground
 * checks build and stop a MainActivity, and the folder check needs external storage marked mounted
 * first.
 */
package com.valredor.yundimember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cryallen.common.framework.base.BaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The application named in the manifest starts and runs its inits. */
@RunWith(RobolectricTestRunner.class)
public class YunDiApplicationTest {

    @Test
    public void applicationStartsWithItsInits() {
        YunDiApplication app = (YunDiApplication) RuntimeEnvironment.getApplication();
        // The same instance must be reachable through getInstance, the base class and the static
        // context field.
        assertSame(app, YunDiApplication.getInstance());
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, YunDiApplication.mApplicationContext);
        assertNotNull(ARouter.getInstance());
        assertTrue(Fresco.hasBeenInitialized());
        // The SDK is pointed at the local server on the loopback address, port 8787.
        assertEquals("http://127.0.0.1:8787/", ValredorSDKAgent.getServerUrl());
        assertEquals("2.5.6", app.getVersion());

        // The activity counter behind isForeground().
        assertFalse(app.isForeground());
        // After setup the activity is resumed, which is what makes the app count as foreground.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(app.isForeground());
        // Only after both pause and stop is foreground expected to be false again.
        main.pause().stop();
        assertFalse(app.isForeground());

        // The app's folders on external storage, when it is there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.createAppFolderIfNeeded();
        // Both folders are created under Constants.SD_PATH, in the yundimember subfolder.
        assertTrue(new File(Constants.SD_PATH + "yundimember/crash").isDirectory());
        assertTrue(new File(Constants.SD_PATH + "yundimember/image").isDirectory());
    }
}
