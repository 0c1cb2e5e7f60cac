/*
 * Drives the About screen, the version-history and update screens, the update checker and the Help
 * page against the running server, and checks what they show and start. Each test builds its
 * activity with Robolectric, then polls with SignIn.await until asynchronous answers have landed,
 * because the screens fill in only after their requests return. The helpers dialogShown and filled
 * turn "a dialog is up" and "a list has rows" into await conditions. Tests read Robolectric's
 * shadows for the latest dialog, toast, started service and loaded URL, so each assertion looks at
 * the most recent event of its kind.
 */
package com.valredor.yundimember.activity.usercenter;

import com.valredor.yundimember.SignIn;

import static com.valredor.yundimember.SignIn.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.sdk.model.SCUpdateInfoModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.UpdateDialog;
import com.valredor.yundimember.update.CheckUpdate;
import com.valredor.yundimember.update.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** About, the update check, the version history, the update screen and Help, with the server's versions 2.5.0-2.6.0. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndHelpTest {

    /**
     * Robolectric's application context, used to read string resources and to reach the package
     * manager's shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each activity below is created with a signed-in user already
        // in place.
        SignIn.as("13800000001", "123456");
    }

    /**
     * The condition holds only when the most recent dialog Robolectric recorded is of the given
     * type and still showing; an earlier matching dialog followed by a different one makes it
     * false.
     */
    private static Callable<Boolean> dialogShown(final Class<? extends Dialog> type) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return type.isInstance(dialog) && dialog.isShowing();
            }
        };
    }

    private static Callable<Boolean> filled(final ListView list) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A list with no adapter yet reads as empty rather than throwing, so await can
                // poll it from the moment the activity exists.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        };
    }

    private static String row(ListView list, int position) {
        // String.valueOf makes a null item compare as "null", and the assertions compare against
        // each item's toString form.
        return String.valueOf(list.getAdapter().getItem(position));
    }

    @Test
    public void aboutShowsTheNewVersionAndItsCheckOffersTheDownload() throws Exception {
        Activity about = Robolectric.setupActivity(UserCenterAboutActivity.class);
        final Button newVersion = (Button) about.findViewById(R.id.about_newVersion_btn);
        // The button's label changes only after the update check answers, so the test polls for it
        // before it looks at the icon.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return newVersion.getText().toString().equals("版本更新");
            }
        });
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_newVersion_iv).getVisibility());
        assertEquals(context.getString(R.string.about_copyRight_cj), ((TextView) about.findViewById(R.id.about_copyright_tv)).getText().toString());

        // Clicking while a newer version is known opens UpdateDialog, whose content names the
        // newest version and its notes.
        newVersion.performClick();
        await(dialogShown(UpdateDialog.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.tv_dialog_update_content)).getText().toString();
        assertTrue(content, content.contains("最新版本: 2.6.0") && content.contains("支持欧姆龙血压计"));
        // Confirming the dialog starts DownloadService, and the APK address travels in the
        // apkDownloadUrl extra.
        dialog.findViewById(R.id.btn_dialog_update_ok).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8787/apk/cjmember-2.6.0.apk", service.getStringExtra("apkDownloadUrl"));
    }

    @Test
    public void theNewestVersionIsUpToDate() throws Exception {
        // The installed version is set to the server's newest version before the activity is
        // built, so any check made during startup compares equal versions.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.6.0";
        Activity about = Robolectric.setupActivity(UserCenterAboutActivity.class);
        final Button newVersion = (Button) about.findViewById(R.id.about_newVersion_btn);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return newVersion.getText().toString().equals("当前最新版本");
            }
        });
        assertEquals(View.GONE, about.findViewById(R.id.about_newVersion_iv).getVisibility());
        newVersion.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return context.getString(R.string.check_update_latest_version).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The latest dialog may be null or of another type; either way, no update dialog may have
        // opened.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
    }

    @Test
    public void versionHistoryListsTheServersVersionsNewestFirst() throws Exception {
        Activity history = Robolectric.setupActivity(UpdateVersionNewActivity.class);
        ListView list = (ListView) history.findViewById(R.id.hv_activity_update_version_lv);
        await(filled(list));
        // The server holds three versions, and row 0 must be the newest one, with its heading and
        // notes laid out across lines.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("\n版本2.6.0 更新内容\n\n支持欧姆龙血压计；优化机构搜索\n", row(list, 0));
        assertTrue(row(list, 2).contains("版本2.5.0"));
    }

    @Test
    public void aCheckerGivenTheAppsValuesFindsTheNewVersionAndHandsOnItsHistoryOnce() throws Exception {
        Activity history = Robolectric.setupActivity(UpdateVersionNewActivity.class);
        // Lets the requests the activity itself starts finish first, so the answers list collects
        // only the checker's callbacks.
        SignIn.awaitCalls();
        // The checker is given "2.5.0" as the current version, which is older than the server's
        // newest, so clickCheckUpdate should report true.
        CheckUpdate check = new CheckUpdate(history, "", "android", context.getPackageName(), "", "2.5.0");
        final List<Object> answers = new ArrayList<>();
        check.clickCheckUpdate(isNewVersion -> answers.add(isNewVersion));
        SignIn.awaitCalls();
        check.getHistoryVersionInfo(info -> answers.add(info));
        SignIn.awaitCalls();
        // Exactly two entries show that each callback fired once; a repeated answer would make the
        // size 3 or more.
        assertEquals(2, answers.size());
        assertEquals(true, answers.get(0));
        assertEquals(3, ((SCUpdateInfoModel) answers.get(1)).getAppHistoryModelList().size());
    }

    @Test
    public void updateScreenChecksAndListsItsNotes() throws Exception {
        Activity update = Robolectric.setupActivity(UpdateVersionActivity.class);
        ListView list = (ListView) update.findViewById(R.id.hv_activity_update_version_lv);
        // Row 0 comes from a resource array and is in place at once, before the check's dialog
        // appears.
        assertEquals(context.getResources().getStringArray(R.array.updateInfo)[0], row(list, 0));
        await(dialogShown(UpdateDialog.class));
    }

    @Test
    public void theUpdateDownloadSavesTheServedFile() throws Exception {
        Robolectric.setupActivity(UpdateVersionActivity.class);
        await(dialogShown(UpdateDialog.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_update_ok).performClick();
        // The intent the dialog started is handed to a service that Robolectric builds and starts
        // with flags 0 and start id 1, since Robolectric does not run started services on its own.
        Robolectric.buildService(DownloadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新版本已下载到");
            }
        });
        // The finish toast carries the saved path right after its fixed prefix, so cutting off the
        // prefix leaves the file's path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("新版本已下载到".length()));
        // The downloaded file must match the file the server serves, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/cjmember-2.6.0.apk").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void helpLoadsThePlatformsHelpPage() throws Exception {
        final Activity help = Robolectric.setupActivity(UserCenterUseHelpInfoActivity.class);
        final WebView web = (WebView) help.findViewById(R.id.service_info_webview);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        assertEquals("http://127.0.0.1:8787/page/help", shadowOf(web).getLastLoadedUrl());
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
        // Opening Help also stores the platform's mall page in the platform-config preferences,
        // which the test reads back by key.
        assertEquals("http://127.0.0.1:8787/page/mall", help.getSharedPreferences("sharedpreference_platform_config", 0)
                .getString("sharedpreference_platform_config_mall", null));
    }
}
