/*
 * Asks the SDK API singleton whether a newer build of this app exists, using a request model
 * filled from the app's own info, and turns each answer into a message for updateCheckHandler. On
 * the thread that built the object, the handler shows an update dialog, switches the version label
 * between a "NEW" badge and the version name, or shows a toast. The last answer is kept in
 * mSCUpdateModel so the dialog's confirm button can download an APK through DownloadService or
 * open the URL in a viewer. Cancelling the dialog stores a timestamp that holds back the next
 * non-forced automatic dialog. getUpdateContent must run before a dialog is shown, because the
 * dialog body is read from mUpdateContent.
 */
package com.valredor.yundimember.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUpdateInfoModel;
import com.valredor.sdk.model.SCUpdateModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.UpdateVersionNewActivity;
import com.valredor.yundimember.activity.usercenter.UserCenterAboutActivity;
import com.valredor.yundimember.activity.widget.UpdateDialog;

import java.util.Calendar;
import java.util.HashMap;

public class CheckUpdate {
    
    private Context mContext;
    
    /**
     * Request sent by every check; the constructors fill it once and it is reused for each call.
     */
    private SCUpdateModel mRequestSCUpdateModel;
    
    private TextView mTvVersion;
    
    private UpdateDialog mUpdateDialog;
    
    private String mUpdateContent;

    /**
     * Most recent answer stored by the check methods; doConfirm reads its app URL, and it stays
     * null until a check succeeds.
     */
    private SCUpdateInfoModel mSCUpdateModel;
    
    /**
     * Argument values for showNewIconOrVersion: "0" shows the version name and "1" shows the NEW
     * badge.
     */
    private final static String SHOW_VERSION_NAME = "0";
    
    private final static String SHOW_NEW_VERSION_ICON = "1"; 

    /**
     * What-codes for updateCheckHandler. Only some of them are sent by the check methods, and code
     * 102 has no case in handleMessage, so sending it changes nothing on screen.
     */
    private static final int MESSAGE_AUTO_UPDATE = 100;
    
    private static final int MESSAGE_CLICK_UPDATE = 101;
    
    private static final int MESSAGE_AUTO_DIALOG_SHOW_NEW_ICON_UPDATE = 112;
    
    private static final int MESSAGE_AUTO_FORCE_DIALOG_SHOW_NEW_ICON_UPDATE = 111;
    
    private static final int MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE = 113;
    
    private static final int MESSAGE_AUTO_NO_UPDATE = 102;
    
    private static final int MESSAGE_CLICK_NO_UPDATE = 103;
    
    private static final int MESSAGE_AUTO_DIALOG_UPDATE = 104;
    
    private static final int MESSAGE_AUTO_FORCE_DIALOG_UPDATE = 105;
    
    private static final int MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE = 106;
    
    private static final int MESSAGE_AUTO_SHOW_VERSION_UPDATE = 107;
    
    private static final int MESSAGE_CLICK_DIALOG_UPDATE = 108;
    
    private static final int MESSAGE_CLICK_FORCE_DIALOG_UPDATE = 109;
    
    private static final int MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE = 110;
    
    private String mAppUpdateKey;
    
    private String mAppPlatform;
    
    private String mPackageName;
    
    private String mChannel;
    
    private String mVersionName;
    
    /** Minimum interval (6 hours) before the auto update dialog is shown again after a cancel. */
    private static final long CHECK_TIME = 1000 * 60 * 60 * 6;
    
    protected ProgressDialog mProgressDialog;
    
    /**
     * Reads the request fields from Utils.getCurrentAppInfo. Any exception during setup is caught
     * and not rethrown, so the object can be left without a context or request values.
     */
    public CheckUpdate (Context context) {
        try {
            mRequestSCUpdateModel = new SCUpdateModel();
            mContext = context;
            initAppInfo(context);
        } catch (Exception e) {
            e.toString();
        }
        
    }
    
    /**
     * Same as the first constructor, but also keeps the label that showNewIconOrVersion updates.
     * If initAppInfo throws, mTvVersion is never assigned and every later label update is skipped.
     */
    public CheckUpdate (Context context, TextView tvVersion) {
        try {
            mRequestSCUpdateModel = new SCUpdateModel();
            mContext = context;
            initAppInfo(context);
            mTvVersion = tvVersion;
        } catch (Exception e) {
            e.toString();
        }
        
    }
    
    /**
     * Takes the request values from the caller rather than from the installed app's info; no label
     * is kept, so label updates do nothing.
     */
    public CheckUpdate (Context context, String appUpdateKey, String appPlatform, String packageName,
            String channel, String versionName) {
        try {
            mRequestSCUpdateModel = new SCUpdateModel();
            mContext = context;
            mAppUpdateKey = appUpdateKey;
            mAppPlatform = appPlatform;
            mPackageName = packageName;
            mChannel = channel;
            mVersionName = versionName;
            mRequestSCUpdateModel.setAppUpdateKey(mAppUpdateKey);
            mRequestSCUpdateModel.setAppPlatform(mAppPlatform);
            mRequestSCUpdateModel.setPackageName(mPackageName);
            mRequestSCUpdateModel.setChannel(mChannel);
            mRequestSCUpdateModel.setVersionName(mVersionName);
        } catch (Exception e) {
            e.toString();
        }
    } 
    
    /**
     * Builds the service Intent against the application context and passes the URL under the extra
     * key "apkDownloadUrl".
     */
    private static void goToDownloadApk(Context context, String apkDownloadUrl) {
        Intent intent = new Intent(context.getApplicationContext(),DownloadService.class);
        intent.putExtra("apkDownloadUrl", apkDownloadUrl);
        context.startService(intent);
    }
    
    /**
     * With isShowUpdateDialog true, an available update always opens a dialog, with no check of
     * the six-hour wait, and "no update" sends code 102, which shows nothing. With false, only the
     * label changes. A failure shows the version name.
     */
    public void autoCheckUpdate(final boolean isShowUpdateDialog) {
        
        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                
                final SCUpdateInfoModel scUpdateModel = (SCUpdateInfoModel) t;
                mSCUpdateModel = scUpdateModel;
                // Switching on a String throws NullPointerException if getUpdate returns null, and
                // any value other than "0" or "1" sends no message.
                switch (scUpdateModel.getUpdate()) {
                    case "0":
                        if (isShowUpdateDialog) {
                            updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_NO_UPDATE);
                        } else {
                            updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_SHOW_VERSION_UPDATE);
                        }
                        break;
                    case "1":
                        // Builds the dialog text now, because the handler later shows whatever
                        // mUpdateContent holds.
                        getUpdateContent(scUpdateModel);
                        if (isShowUpdateDialog) {
                            switch (scUpdateModel.getForceUpdate()) {
                                case "0":
                                    // not to update dialog
                                    updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_DIALOG_UPDATE);
                                    break;
                                case "1":
                                    // to update dialog
                                    updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_FORCE_DIALOG_UPDATE);
                                    break;
                            }
                        } else {
                            updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE);
                        }
                        
                        break;
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_SHOW_VERSION_UPDATE);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
        
    }
    
    /**
     * Shows both the dialog and the label. A forced update always opens the dialog. A non-forced
     * one opens it only if isAutoShowDialog allows it, and the NEW badge is set in both cases.
     */
    public void autoCheckUpdate() {
        
        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                
                final SCUpdateInfoModel scUpdateModel = (SCUpdateInfoModel) t;
                mSCUpdateModel = scUpdateModel;
                switch (scUpdateModel.getUpdate()) {
                    case "0":
                        updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE);
                        break;
                    case "1":
                        getUpdateContent(scUpdateModel);
                        switch (scUpdateModel.getForceUpdate()) {
                            case "0":
                                // not to update dialog
                                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_DIALOG_SHOW_NEW_ICON_UPDATE);
                                break;
                            case "1":
                                // to update dialog
                                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_FORCE_DIALOG_SHOW_NEW_ICON_UPDATE);
                                break;
                        }
                        
                        break;
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure the label falls back to the version name, as in the "no update" case.
                updateCheckHandler.sendEmptyMessage(MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    
    /**
     * Manual check: shows a progress dialog while waiting. Both "no update" and a failed request
     * show the latest-version toast and the version name. A cancel only dismisses the progress
     * dialog.
     */
    public void clickCheckUpdate() {
        
        showProgressDialog("检测更新中...");
        
        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Dismissed before the result is handled, so the progress dialog is gone whichever
                // branch runs.
                dismissProgressDialog();
                final SCUpdateInfoModel scUpdateModel = (SCUpdateInfoModel) t;
                mSCUpdateModel = scUpdateModel;
                switch (scUpdateModel.getUpdate()) {
                    case "0":
                        updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE);
                        break;
                    case "1":
                        getUpdateContent(scUpdateModel);
                        switch (scUpdateModel.getForceUpdate()) {
                            case "0":
                                // not to update dialog
                                updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_DIALOG_UPDATE);
                                break;
                            case "1":
                                // to update dialog
                                updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_FORCE_DIALOG_UPDATE);
                                break;
                        }

                        break;
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                updateCheckHandler.sendEmptyMessage(MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }
    
    /**
     * Reports only whether an update exists, with no dialog or label change: true only when update
     * is "1"; failure and cancel report false.
     */
    public void clickCheckUpdate(final UserCenterAboutActivity.CheckUpdateListener listener) {
        
        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                final SCUpdateInfoModel scUpdateModel = (SCUpdateInfoModel) t;
                mSCUpdateModel = scUpdateModel;
                switch (scUpdateModel.getUpdate()) {
                    case "0":
                        listener.callback(false);
                        break;
                    case "1":
                        listener.callback(true);
                        break;
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                listener.callback(false);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                listener.callback(false);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }
    
    /**
     * Passes the whole response to the listener, or null on failure or cancel. Unlike the other
     * checks, it does not store the response in mSCUpdateModel.
     */
    public void getHistoryVersionInfo(final UpdateVersionNewActivity.HistoryInfoListener listener) {
        
        showProgressDialog("加载中...");

        ValredorAPIImpl.getInstance(mContext).getUpdateInfo(mRequestSCUpdateModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                final SCUpdateInfoModel scUpdateModel = (SCUpdateInfoModel) t;
                listener.callback(scUpdateModel);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                listener.callback(null);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                listener.callback(null);
                Log.d("CheckUpdate", scError.toString());
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                Log.d("CheckUpdate", scError.toString());
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }
    
    /**
     * Records the wall-clock time of a dialog cancel. The file name and key must match the ones
     * read in isAutoShowDialog. commit writes synchronously, and its result is not checked.
     */
    private void saveCheckUpdateTimeInfo() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SHAREDPREFERENCES_CHECKUPDATETIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("CHECKUPDATETIMEKEY", Calendar.getInstance().getTimeInMillis());
        editor.commit();
    }
    
    /**
     * Returns true when no cancel time is stored (key absent or 0) or when at least CHECK_TIME has
     * passed since it. Example: a cancel at 10:00 followed by a check at 13:00 gives 3 hours, so
     * false; a check at 16:00 or later gives true.
     */
    private boolean isAutoShowDialog() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SHAREDPREFERENCES_CHECKUPDATETIME", Context.MODE_PRIVATE);
        boolean isShow=false;
        if (sharedPreferences != null && sharedPreferences.getLong("CHECKUPDATETIMEKEY", 0) != 0) {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // The key is known to be present and non-zero here, so the nowTime default is not
            // used.
            long checkTime = sharedPreferences.getLong("CHECKUPDATETIMEKEY", nowTime);
            isShow = ((nowTime - checkTime) < CHECK_TIME) ? false : true;
        } else {
            isShow = true;
        }
        return isShow;
        
    }
    
    /**
     * Copies five app-info entries into both the fields and the request model. Missing map entries
     * become null values in the request.
     */
    public void initAppInfo(Context context) {
        HashMap<String, String> appInfo = Utils.getCurrentAppInfo(context);
        mAppUpdateKey = appInfo.get("APPUPDATEKEY");
        mAppPlatform = appInfo.get("APPPLATFORM");
        mPackageName = appInfo.get("PACKAGENAME");
        mChannel = appInfo.get("CHANNEL");
        mVersionName = appInfo.get("VERSIONNAME");
        mRequestSCUpdateModel.setAppUpdateKey(mAppUpdateKey);
        mRequestSCUpdateModel.setAppPlatform(mAppPlatform);
        mRequestSCUpdateModel.setPackageName(mPackageName);
        mRequestSCUpdateModel.setChannel(mChannel);
        mRequestSCUpdateModel.setVersionName(mVersionName);
        
    }
    
    /**
     * Does nothing when no label was given. A value other than "0" or "1" leaves the label
     * unchanged.
     */
    public void showNewIconOrVersion(String isShowNewVersionIcon) {

        if (mTvVersion != null) {
            switch (isShowNewVersionIcon) {
            case CheckUpdate.SHOW_NEW_VERSION_ICON:
                mTvVersion.setText("NEW");
                mTvVersion.setBackground(mContext.getResources().getDrawable(R.drawable.update_icon));
                mTvVersion.setTextAppearance(mContext, R.style.update_icon);
                break;
            case CheckUpdate.SHOW_VERSION_NAME:
                // Re-reads the version name instead of using mVersionName. The empty-string prefix
                // makes a missing entry display as "null" instead of throwing.
                mTvVersion.setText("" + Utils.getCurrentAppInfo(mContext).get("VERSIONNAME"));
                mTvVersion.setBackground(null);
                mTvVersion.setTextAppearance(mContext, R.style.update_version);
                break;
            }
        }

    }
    
    /**
     * A null model leaves mUpdateContent holding its previous value. Because information is empty,
     * the output has three label lines: version, publish time, and the content heading, then the
     * content on its own line.
     */
    public void getUpdateContent(SCUpdateInfoModel scUpdateModel) {
        
        if (scUpdateModel != null) {

            String information = "";

            mUpdateContent = String.format("%s %s\n%s %s\n%s%s\n%s\n", "最新版本:",
                    scUpdateModel.getVersionName(), "发布时间:", scUpdateModel.getPublishTime(),
                    information, "更新内容:", scUpdateModel.getUpdateContent());

        }
        
    }
    
    /**
     * A new dialog is created only when none exists or the current one is hidden, so repeated
     * messages do not stack dialogs. It cannot be closed with Back, only through its buttons.
     */
    private void showUpdateDialog(Boolean isMustUpdate) {
        
        if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
            mUpdateDialog = new UpdateDialog(mContext, mContext.getResources().getString(R.string.dialog_update_title),
                    mUpdateContent, mContext.getResources().getString(R.string.dialog_update_ok),
                    mContext.getResources().getString(R.string.dialog_update_cancle),
                    mContext.getResources().getString(R.string.dialog_update_ok),
                    mContext.getResources().getString(R.string.dialog_update_ignore),
                    isMustUpdate, R.style.update_dialog_style);
            mUpdateDialog.setCancelable(false);
            mUpdateDialog.show();
            // The listener is attached after show; the button handlers below dismiss this same
            // dialog instance.
            mUpdateDialog.setClicklistener(updateClickListener(mUpdateDialog));
        }
    }
    
    private UpdateDialog.ClickListenerInterface updateClickListener(final UpdateDialog updateDialog) {
        
        return new UpdateDialog.ClickListenerInterface() {

            // Dismisses first, then does nothing further if no response or URL is available. Only
            // URLs ending in ".apk" or ".APK" are downloaded; a mixed-case ending such as ".Apk"
            // goes to ACTION_VIEW instead.
            public void doConfirm() {
                updateDialog.dismiss();
                if (mSCUpdateModel == null || Utils.isEmpty(mSCUpdateModel.getAppUrl())) {
                    return;
                }
                if (mSCUpdateModel.getAppUrl().endsWith(".apk") || mSCUpdateModel.getAppUrl().endsWith(".APK")) {
                    goToDownloadApk(mContext, mSCUpdateModel.getAppUrl());
                } else {
                    Uri uri = Uri.parse(mSCUpdateModel.getAppUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            }

            // Storing the cancel time here starts the wait that isAutoShowDialog checks for later
            // non-forced automatic dialogs.
            public void doCancel() {
                updateDialog.dismiss();
                saveCheckUpdateTimeInfo();
            }
            
            public void doIgnore(Boolean isIgnore) {
            }

        };
    }
    
    /**
     * Drops any queued messages with these codes so that their UI work does not run later, for
     * example after the host screen is gone.
     */
    public void removeCheckUpdateMessages() {
        
        if (updateCheckHandler != null) {
            updateCheckHandler.removeMessages(MESSAGE_AUTO_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_NO_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_NO_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_FORCE_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_AUTO_SHOW_VERSION_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_FORCE_DIALOG_UPDATE);
            updateCheckHandler.removeMessages(MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE);
        }
        
    }
    
    /**
     * Created during construction with no Looper argument, so it binds to the constructing
     * thread's looper. That thread must have one, and all dialog, toast and label work runs on it.
     */
    public Handler updateCheckHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_AUTO_DIALOG_UPDATE:
                    showUpdateDialog(false);
                    break;
                case MESSAGE_AUTO_FORCE_DIALOG_UPDATE:
                    showUpdateDialog(true);
                    break;
                // Only this automatic non-forced case checks the six-hour wait; the NEW badge is
                // set even when the dialog is held back.
                case MESSAGE_AUTO_DIALOG_SHOW_NEW_ICON_UPDATE:
                    if (isAutoShowDialog()) {
                        showUpdateDialog(false);
                    }
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_AUTO_FORCE_DIALOG_SHOW_NEW_ICON_UPDATE:
                    showUpdateDialog(true);
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_CLICK_DIALOG_UPDATE:
                    showUpdateDialog(false);
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_CLICK_FORCE_DIALOG_UPDATE:
                    showUpdateDialog(true);
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                // Shown both when the server reports no update and when a manual check fails.
                case MESSAGE_CLICK_SHOW_NO_UPDATE_TOAST_UPDATE:
                    Toast.makeText(mContext, mContext.getString(R.string.check_update_latest_version), Toast.LENGTH_SHORT).show();
                    showNewIconOrVersion(SHOW_VERSION_NAME);
                    break;
                case MESSAGE_AUTO_SHOW_NEW_ICON_UPDATE:
                    showNewIconOrVersion(SHOW_NEW_VERSION_ICON);
                    break;
                case MESSAGE_AUTO_SHOW_VERSION_UPDATE:
                    showNewIconOrVersion(SHOW_VERSION_NAME);
                    break;
                case MESSAGE_AUTO_NO_SHOW_VERSION_UPDATE:
                    showNewIconOrVersion(SHOW_VERSION_NAME);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    private UpdateDialog.CheckChangeListenerInterface updateCheckChangeListener(final UpdateDialog updateDialog) {
        
        return new UpdateDialog.CheckChangeListenerInterface() {
            
            public void doIgnore() {
            }
        };

    }
    
    /**
     * Reuses one ProgressDialog per instance and replaces its message on each call. It stays
     * cancelable, so the user can close it while the request continues.
     */
    protected void showProgressDialog(String msg) {
        mProgressDialog = mProgressDialog == null ? new ProgressDialog(mContext) : mProgressDialog;
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no progress dialog was created or when it is already hidden.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    /**
     * Shows the progress dialog with a default waiting message.
     */
    protected void showProgressDialog() {
        showProgressDialog("请稍等...");
    }

}
