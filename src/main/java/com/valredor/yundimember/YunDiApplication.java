/*
 * Application entry point. In onCreate it sets up routing, the vendor SDK, crash reporting, push,
 * Bluetooth, Weex with its custom module and component, chat, the QNBleApi SDK, logging and the X5
 * web kernel, and it then serves as a global singleton. It counts started activities to tell
 * whether the app is in the foreground, and it keeps a stack of activities that screens push and
 * remove. It also wraps chat account calls on DemoHelper. Logout goes through the vendor SDK and,
 * on success or failure, clears the push alias and the chat session. A serial port is opened
 * lazily and cached until it is closed.
 */
package com.valredor.yundimember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.RelativeLayout;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.cryallen.common.framework.base.BaseApplication;
import com.cryallen.common.function.tool.log.EFLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.happysoftware.easyble.BleCenterManager;
import com.happysoftware.easyble.BleConfig;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.domain.EaseUser;
import com.dravanex.qnble.utils.QNLogUtils;
import com.qyl.log.LogConfig;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogConfig;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.EaseLogUtils;
import com.valredor.util.Utils;
import com.valredor.util.WebHelper;
import com.valredor.weex.FrescoImageAdapter;
import com.valredor.weex.components.WXRichText;
import com.valredor.weex.modules.WXStudioModule;
import com.valredor.weex.modules.WeexNetModule;
import com.valredor.weex.util.AppConfig;
import com.valredor.yundimember.common.Constants;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 应用程序入口类。
 */
public class YunDiApplication extends BaseApplication {


    private final static String TAG = YunDiApplication.class.getSimpleName();
    /**是否显示日志,默认不显示*/
    private static boolean mIsLog = false;
    /**保存Activity的栈*/
    private Stack<Activity> mActivityStack;

    public static String currentUserNick = "";
    private static YunDiApplication mApplication;
    /**
     * Created when the class loads; it only receives a Context later, when onCreate calls init.
     */
    public static DemoHelper hxSDKHelper = DemoHelper.getInstance();
    /** 全局Context*/
    public static Context mApplicationContext;

    public final String PREF_USERNAME = "username";

    private Bitmap mBackground;
    private BitmapDrawable mBg;
    private RelativeLayout mBgImg;

    /**
     * Returns the instance stored in onCreate, so it is null if called before the application has
     * been created.
     */
    public static synchronized YunDiApplication getInstance() {
        return mApplication;
    }

    /**
     * Passed to the vendor SDK logout in AllLogout; both the success and failure paths clear push
     * and chat data, while finish and cancel do nothing.
     */
    private SCResultInterface mLogoutInterface = new SCResultInterface() {

        @Override
        public <T> void onSuccess(T result, SCSuccess success,
                                  SCError error) {
            clearApp3rdData();
        }

        @Override
        public void onFinish(SCSuccess success, SCError error) {
        }

        @Override
        public void onFailure(SCSuccess success,
                              SCError error, Throwable throwable) {
            clearApp3rdData();
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {
        }

    };

    public boolean isShowUnBindGlucose = true;
    public boolean isShowUnBindPressure = true;
    public boolean isShowUnBindBmi = true;


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any SDK setup, so code reached from the init calls below can already use
        // getInstance.
        mApplication = this;
        initRouter();
        ValredorSDKAgent.init(this);
        createAppFolderIfNeeded();
        //初始化bugly
        CrashReport.initCrashReport(this);
        initJpush();
        initBLEManager();
        // pushActivity and removeActivity do nothing while this stack is null.
        if (mActivityStack == null) {
            mActivityStack = new Stack<>();
        }
        mApplicationContext = this;
        mApplication = this;
        initWeex();
        // 环信初始化
        hxSDKHelper.init(mApplicationContext);

        // The license is read from the APK assets; the init callback only logs the returned
        // message.
        String licensePath = "file:///android_asset/YOUR_QN_APP_ID.qn";
        QNLogUtils.setLogEnable(false);
        QNBleApi mQNBleApi = QNBleApi.getInstance(this);
        mQNBleApi.initSdk("YOUR_QN_APP_ID", licensePath, new QNResultCallback() {

            @Override
            public void onResult(int code, String msg) {
                Log.d("BaseApplication","初始化文件"+msg);
            }
        });

        // Logs at error level and above, also saves them to the default file, uses the tag
        // BluetoothLog, and adds a prefix built from device brand, model, ABI, SDK level and
        // release, joined by dashes.
        ValredorLogConfig valredorLogConfig = new ValredorLogConfig().setShowLog(true).setLogConfig(new LogConfig.Builder(getApplicationContext()).setLogLevel(Log.ERROR).setNeedSaveToDefaultFile(true).defaultTag("BluetoothLog").prefix(Build.BRAND+ "-" + Build.MODEL  + "-"+ Build.CPU_ABI  + "-" + Build.VERSION.SDK  + "-" +Build.VERSION.RELEASE  ).build()).setTagStr(getApplicationInfo().packageName);
        ValredorLogUtils.getInstance().init(valredorLogConfig);
        EaseLogUtils.getInstance().init(getApplicationContext());

        // Only the started and stopped events do anything: they raise and lower mAppCount, which
        // isForeground reads.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started activities, not created ones; when switching between two screens,
                // the next start comes before the previous stop, so the count stays above zero.
                mAppCount += 1;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mAppCount -= 1;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // When X5 view initialisation ends, whether the kernel loaded or not,
        // WebHelper.instanceView runs; the flag is only logged.
        QbSdk.PreInitCallback preInitcb=new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                WebHelper.instanceView();
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), preInitcb);
    }

    private void initRouter() {
        EFLog.enableLog2Console(false);

        ARouter.init(BaseApplication.getInstance());
    }

    private void initWeex() {
        WXSDKEngine.addCustomOptions("appName", "WXSample");
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");

        InitConfig config = new InitConfig.Builder().setImgAdapter(new FrescoImageAdapter()).build();
        WXSDKEngine.initialize(this, config);

        // If one registration throws, the registrations after it in this block are skipped and the
        // failure is only printed; page scripts use the names studioEvent, richText and netInfo.
        try {
            WXSDKEngine.registerModule("studioEvent", WXStudioModule.class);
            WXSDKEngine.registerComponent("richText", WXRichText.class);//自定义的TextView内容
            WXSDKEngine.registerModule("netInfo", WeexNetModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        // AppConfig and the plugins load only after the engine is initialised and the custom types
        // are registered.
        AppConfig.init(this);
        WeexPluginContainer.loadAll(this);


        //设置图片请求过程监听器，可用于打印请求日志
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setRequestListeners(listeners)
                .build();

        Fresco.initialize(this, pipelineConfig);
    }

    /**
     * Number of activities currently between onStart and onStop, changed only by the lifecycle
     * callbacks registered in onCreate.
     */
    private int mAppCount = 0;

    public boolean isForeground() {
        // True while at least one activity is started: one visible screen gives 1, and all stopped
        // gives 0.
        return mAppCount > 0;
    }

    public void initJpush() {
        // Push debug logging is turned on here regardless of build type.
        JPushInterface.setDebugMode(true);     // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 初始化mutlidex
        MultiDex.install(this);
    }

    private void initBLEManager() {
        BleCenterManager bleCenterManager = BleCenterManager.getInstance();
        // Scanning stops once a device connects and restarts after a disconnect, while automatic
        // reconnection is switched off.
        BleConfig.BleConfigBuilder configBuilder = new BleConfig.BleConfigBuilder().setStopScanAfterConnected(true).setStartScanAfterDisconnected(true);
        Log.e(TAG, "queue model: " + Build.MODEL);
        configBuilder.setEnableAutoConnect(false);

        BleConfig bleConfig = configBuilder.createBleConfig();
        bleCenterManager.init(this, bleConfig);
    }

    /** 创建软件在sd卡中所需要的文件夹	包括保存图片的文件夹 sd卡根目录下的文件夹*/
    public void createAppFolderIfNeeded() {
        // Nothing is created when no SD card is present; the crash and image folders use mkdirs,
        // which also creates the parent folder if needed.
        if (Utils.isExitsSdcard()) {
            String path = Constants.SD_PATH+ "yundimember";
            File file = new File(path);
            //如果文件夹不存在，则创建文件夹
            if (!file.exists()) {
                file.mkdir();
            }

            final String crashPath =  Constants.SD_PATH+ "yundimember/crash";
            final File crashfile = new File(crashPath);
            if (!crashfile.exists()) {
                crashfile.mkdirs();
            }

            final String imagePath =  Constants.SD_PATH+ "yundimember/image";
            final File imagefile = new File(imagePath);
            if (!imagefile.exists()) {
                imagefile.mkdirs();
            }
        }
    }

    /** 跳转到指定Activity */
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /** 跳转到指定Activity 并携带参数 */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(mApplicationContext, pClass);
        //从Application启动Activity需要NEW_TASK标志
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /** 跳转到指定Activity*/
    public void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    /** 跳转到指定Activity 并携带参数*/
    public void openActivity(String pAction, Bundle pBundle) {
        // Resolved by action only; unlike the class-based overloads, no NEW_TASK flag is added
        // before starting.
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**返回当前的Activity*/
    public Activity getTopActivity() {
        // Stack.lastElement throws NoSuchElementException when no activity has been pushed.
        return mActivityStack.lastElement();
    }

    /**将Activity 添加到集合里来*/
    public void pushActivity(Activity activity) {
        //防止重复添加
        if (mActivityStack != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
            System.err.println("add--" + activity.getClass().getName());
        }
    }

    /**将栈顶Activity 移出集合*/
    public void removeTopActivity() {
        // Throws the same exception as getTopActivity when the stack is empty; otherwise the last
        // pushed activity is removed through removeActivity.
        Activity mActivity = mActivityStack.lastElement();
        removeActivity(mActivity);
    }

    public void removeActivity(Activity activity) {
        if (mActivityStack != null && mActivityStack.contains(activity)) {
            // Removes by equality, so only the first matching entry is removed; pushActivity
            // already keeps duplicates out.
            mActivityStack.remove(activity);
            System.err.println("remove --" + activity.getClass().getName());
        }
    }

    /** 遍历Activity栈并finish*/
    public void finishAllActivity() {
        if (mActivityStack != null) {
            // Finishes activities from oldest to newest without removing them from the stack, so
            // the stack still holds them afterwards; a null entry ends the loop early.
            int count = mActivityStack.size();
            for (int i = 0; i < count; i++) {
                Activity activity = mActivityStack.get(i);
                if (activity == null) {
                    return;
                } else {
                    activity.finish();
                }
            }
        }
    }
    /**检测用户登录状况*/
    public Boolean isAllLogin(Context context){
        Boolean isLogin = false;
        EaseLogUtils.getInstance().e(TAG,TAG + ":ease start check is logged in");
        // Counts as logged in only when both the chat session check and the app's own login check
        // are true; if either is false, the result is false.
        if(DemoHelper.getInstance().isLoggedIn() &&  Utils.isLogin(context)){
            isLogin = true;
        }else {
            isLogin = false;
        }
        EaseLogUtils.getInstance().e(TAG,TAG + ":ease end check is logged in");
        return isLogin;

    }


    // ----------------------------环信代码段----------------------------------------

    //获取contact list.
    public Map<String, EaseUser> getContactList() {
        return hxSDKHelper.getContactList();
    }

    /**设置contact list.*/
    public void setContactList(Map<String, EaseUser> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /** 获取当前登陆用户名.*/
    public String getUserName() {
        return hxSDKHelper.getHxId();
    }

    //设置当前登陆用户名
    public void setUserName(String username) {
        hxSDKHelper.setHxId(username);
    }

    /** 获取password*/
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**设置password*/
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**退出登录,清空数据*/
    public void logout(final EMCallBack emCallBack) {
        // Passes false as the first DemoHelper.logout argument, while the no-argument easeLogout
        // passes true.
        hxSDKHelper.logout(false, emCallBack);
    }

    /**
     * mLogoutInterface calls this on both outcomes of the vendor logout; the chat logout here
     * passes false.
     */
    public void clearApp3rdData() {
        clearJPush();
        easeLogout(false);
    }

    public void AllLogout(Context context) {
        // The result arrives on mLogoutInterface, which clears push and chat data on success or on
        // failure.
        SCSDKOpenAPI.getInstance(context).userLogout(mLogoutInterface);
    }


    /**
     * 环信注销
     */
    public void easeLogout(){
        // Behaves like easeLogout(true); both callbacks only log the outcome.
        DemoHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("Tag","注销成功");
            }

            @Override
            public void onError(int i, String s) {
                Log.e("Tag","注销失败");
            }

            @Override
            public void onProgress(int i, String s) {

            }

        });
    }
    /**
     * 环信注销
     */
    public void easeLogout(boolean unbindToken){
        DemoHelper.getInstance().logout(unbindToken,new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("Tag","注销成功");
            }

            @Override
            public void onError(int i, String s) {
                Log.e("Tag","注销失败");
            }

            @Override
            public void onProgress(int i, String s) {

            }

        });
    }

    private void clearJPush() {
        Log.e(TAG, "clearJPush");
        // Replaces the device's push alias with an empty string and passes no completion callback.
        JPushInterface.setAlias(getApplicationContext(), "", null);
    }

    /** 获取软件版本号名称 */
    public String getVersion() {
        String version;
        PackageManager manager;
        PackageInfo info = null;
        try {
            manager = this.getPackageManager();
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // If the package info cannot be read, a string resource is returned instead of the
            // version name.
            version = getString(R.string.usercenter_version_ok);
        }
        return version;
    }

    /**
     * 动态加载背景图片
     * @param rl 需加载背景图片的最外层布局
     * @param id 背景图片的资源id
     */
    public void loadBackground(RelativeLayout rl, int id) {
        // The raw stream is closed right after decoding; the bitmap, drawable and layout are kept
        // in fields, and each call replaces the previous ones.
        InputStream in = getResources().openRawResource(id);
        mBackground = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mBg = new BitmapDrawable(mBackground);
        mBgImg = rl;
        mBgImg.setBackgroundDrawable(mBg);
    }
    //-------------------- 串口代码 ---------------------------------
    public SerialPortFinder         mSerialPortFinder = new SerialPortFinder();
    private SerialPort              mSerialPort = null;

    public SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException
    {
        // Opened on the first call and cached; later calls return the same port until
        // closeSerialPort clears it.
        if (mSerialPort == null) {
            /* Serial port parameters */
            String path = "/dev/ttyS2";
            int baudrate = 9600;
            /*
             * Check parameters
             */
            if (path.length() == 0 || baudrate == -1) {
                throw new InvalidParameterException();
            }
            // Opens the fixed device path at 9600 baud with flags 0; errors from opening propagate
            // to the caller, as this method declares.
            mSerialPort = new SerialPort(new File(path), baudrate, 0);
        }
        return mSerialPort;
    }

    public void closeSerialPort()
    {
        if (mSerialPort != null) {
            mSerialPort.close();
            // Clearing the field lets the next getSerialPort call open a new port.
            mSerialPort = null;
        }
    }
}
