/*
 * Shows the signed-in user's profile header (avatar, name, data-completeness percentage,
 * family-care name and app version) and routes taps on its rows to the related screens. onCreate
 * reads the stored user model, registers a broadcast receiver, and then runs initView and
 * initData. Later updates come from onResume, onHiddenChanged, onActivityResult and the receiver:
 * they either replace mScUserModel or redraw the header through refreshUserInfo. Logout clears the
 * launcher badge, reminders and stored device binding, and asks the SDK to log out. It then opens
 * the login screen and finishes the host activity, while the logout callbacks clear the push alias
 * and sign out of chat. mContext is set in onCreate and shared by the callbacks, which cast it to
 * Activity to finish the screen or post work to the UI thread.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.BadgeUtil;
import com.valredor.util.StatusBarUtil;
import com.valredor.util.Utils;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.LoginActivity;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.usercenter.binddevice.MyDeviceChangeActivity;
import com.valredor.yundimember.activity.usercenter.myservice.PatientServiceActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.alarm.ReminderManage;
import com.valredor.yundimember.update.CheckUpdate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own View.OnClickListener, so the single switch in onClick handles every view
 * registered in initData.
 */
public class UserCenterFragmentMdCj extends BaseFragment implements View.OnClickListener {
    
    private static final String TAG = UserCenterFragmentMdCj.class.getSimpleName();
    private SCUserModel mScUserModel;
    private CircleImageView mCrAvatarIv;
    private TextView mUserNameTv;
    private TextView mDataIntegrityTv;
    private Button mDeviceInfoBtn;
    private Button mMyDoctorBtn;
    private Button mMyServiceBtn;
    private Button mVersionInfoBtn;
    private Button mLoginOutBtn;
    private Button mScanQrCodeBtn;
    private Button mFamilyCareBtn;
    private TextView mFamilyCareNameTv;
    private String mFamilyCareName;
    private String mDataIntegrity;
    private Context mContext;
    private String mUserName;
    /**
     * The family-care entry whose userId equals the signed-in user's id, set by
     * familyCareUserName; it stays null when no entry matches.
     */
    private Map<String, Object> mCareUserMap;
    /**
     * Replaced on every familyCareUserName call by the list read from shared storage.
     */
    private List<HashMap<String, Object>> mFamilyCareDataMapList = new ArrayList<HashMap<String, Object>>();
    /**
     * Both ids are written only by familyCareUserName; mBondUserId first takes the previous
     * mUserId, which is null on the first call.
     */
    private String mUserId;
    private String mBondUserId;
    private LinearLayout mUserInfoLl;
    /**
     * Set true in onCreate once the view is inflated; lazyLoad checks it together with the
     * inherited mIsVisible flag.
     */
    private boolean mIsPrepared;
    private Bundle mBundle;
    private CheckUpdate mCheckUpdate;
    private TextView mVersionInfoTv;
    private ReminderManage mReminderManage;
    private LinearLayout mMyDoctorLl;
    private LinearLayout mMyServiceLl;
    /**
     * One intent is reused for every send, so its bundle_is_add_bledata extra is overwritten each
     * time: false before the device screen opens, true when that screen returns with request code
     * 2018.
     */
    private Intent bleDataChangeIntent = new Intent("receiver_refresh_ble_data_change");
    /**
     * Registered in onCreate for the updateorganization action and unregistered in onDestroy
     * through the same mContext.
     */
    private UpdateStudioReceiver mUpdateStudioReceiver = new UpdateStudioReceiver();

    /**
     * Both arguments are ignored; the fragment is returned without an arguments bundle.
     */
    public static UserCenterFragmentMdCj newInstance(String s, int index) {
        UserCenterFragmentMdCj fragment = new UserCenterFragmentMdCj();
        return fragment;
    }

    @Override
    protected View onCreate(BaseActivity activity,
                            LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
        // attachToRoot is false, so the caller attaches the returned view to the container.
        LinearLayout mainView = (LinearLayout)inflater.inflate(R.layout.fragment_usercenter_md_cj, container, false);
        mContext = getActivity();

        mCheckUpdate = new CheckUpdate(mContext);

        mIsPrepared = true;
        
        // This stored model may be null; initData then shows the default avatar, an empty name and
        // 0%.
        mScUserModel = Utils.getUserInfo(getActivity());

        StatusBarUtil.setStatusBarColor(getActivity(),R.color.app_base_color);
        StatusBarUtil.setStatusBarTextColor(getActivity(), false);
        // The receiver stays registered until onDestroy, which unregisters it through mContext, so
        // both calls must use the same Context.
        mContext.registerReceiver(mUpdateStudioReceiver, new IntentFilter("com.valredor.broadcast.updateorganization"));
        // initView must run before initData, because initData writes to and attaches listeners to
        // the views that initView looks up.
        initView(mainView);
        initData();
        return mainView;
    }

    /**
     * When the fragment becomes visible again (hidden is false), it re-applies the status bar
     * settings from onCreate, re-checks for an update and asks the server for a fresh user model.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            StatusBarUtil.setStatusBarColor(getActivity(),R.color.app_base_color);
            StatusBarUtil.setStatusBarTextColor(getActivity(), false);
            checkUpdate();

            // Only mScUserModel is replaced; the header views are not redrawn by this call.
            getUserInfoData();
        }
    }

    private void initView(LinearLayout v) {
        mUserInfoLl = (LinearLayout) v.findViewById(R.id.ll_user_center_user_info);
        mCrAvatarIv = (CircleImageView) v.findViewById(R.id.criv_user_center_avatar);
        mUserNameTv = (TextView) v.findViewById(R.id.tv_user_center_name);
        mDataIntegrityTv = (TextView) v.findViewById(R.id.tv_user_center_data_integrity);
        mFamilyCareBtn = (Button) v.findViewById(R.id.btn_user_center_family_care_info);
        mFamilyCareNameTv = (TextView) v.findViewById(R.id.tv_user_center_family_care_info_name);
        mDeviceInfoBtn = (Button) v.findViewById(R.id.btn_user_center_device_info);
        mScanQrCodeBtn = (Button) v.findViewById(R.id.btn_user_center_scan_qr_code);
        mVersionInfoBtn = (Button) v.findViewById(R.id.btn_user_center_version_info);
        mVersionInfoTv = (TextView) v.findViewById(R.id.tv_user_center_version_info);
        mLoginOutBtn = (Button) v.findViewById(R.id.btn_user_center_login_out);
        mMyDoctorLl = (LinearLayout) v.findViewById(R.id.ll_user_center_my_doctor);
        mMyDoctorBtn = (Button) v.findViewById(R.id.btn_user_center_my_doctor);
        mMyServiceLl = (LinearLayout) v.findViewById(R.id.ll_user_center_my_service);
        mMyServiceBtn = (Button) v.findViewById(R.id.btn_user_center_my_service);

        // String concatenation turns whatever object the app info map holds under VERSIONNAME into
        // the displayed text.
        mVersionInfoTv.setText(""+ (Utils.getCurrentAppInfo(getActivity())).get("VERSIONNAME"));

        //判断App类型
        if (Utils.getAppType(getActivity()).equals("ESHCHL")) {
            mMyDoctorLl.setVisibility(View.GONE);
            mMyServiceLl.setVisibility(View.GONE);
        }

        // Called here so the version row shows its icons on first display; onHiddenChanged repeats
        // it each time the fragment is shown.
        checkUpdate();
    }
    
    private void initData() {
        // The default avatar is set first and stays when there is no avatar key, or until the
        // asynchronous loader replaces it.
        mCrAvatarIv.setImageResource(R.drawable.default_avatar);
        if ((mScUserModel != null) && (mScUserModel.getAvatar() != null)) {
            SCSDKOpenAPI.getInstance(mContext).imageLoader(mScUserModel.getAvatar(), mCrAvatarIv, null);
        }
        mUserName = (mScUserModel == null || mScUserModel.getName() == null) ? "" : mScUserModel.getName();
        mUserNameTv.setText(mUserName);
        if ((mScUserModel != null) && (!Utils.isEmpty(mScUserModel.getDataIntegrity()))){
            // The stored value is a fraction, so 0.756 becomes about 75.6; the int cast truncates
            // toward zero, giving the text 75%, not 76%. A value that is not numeric makes
            // parseFloat throw NumberFormatException.
            Float d = Float.parseFloat(mScUserModel.getDataIntegrity().toString()) * 100;
            mDataIntegrity = String.valueOf((int)(d / 1));
        } else {
            mDataIntegrity = "0";
        }
        mDataIntegrityTv.setText(getResources().getString(R.string.user_center_data_integrity)+mDataIntegrity+"%");
        
        // The family-care name is computed only when a user model exists; otherwise the view keeps
        // its layout text.
        if (mScUserModel != null) {
            mFamilyCareNameTv.setText(familyCareUserName());
        }
        
        mUserInfoLl.setOnClickListener(this);
        mFamilyCareBtn.setOnClickListener(this);
        mDeviceInfoBtn.setOnClickListener(this);
        mScanQrCodeBtn.setOnClickListener(this);
        mVersionInfoBtn.setOnClickListener(this);
        mLoginOutBtn.setOnClickListener(this);
        mMyDoctorBtn.setOnClickListener(this);
        mMyServiceBtn.setOnClickListener(this);
    }

    /**
     * Asks CheckUpdate whether a newer version exists. The callback shows the new-version icon on
     * the left and the arrow on the right when an update is needed, and only the arrow otherwise.
     * The check is skipped while mCheckUpdate is null, that is, before onCreate has run.
     */
    private void checkUpdate() {
        if (mCheckUpdate != null) {
            mCheckUpdate.clickCheckUpdate(new UserCenterAboutActivity.CheckUpdateListener() {
                @Override
                public void callback(boolean needUpdate) {
                    Drawable drawableLeft;
                    Drawable drawableRight;
                    if (needUpdate) {
                        // mContext, not getActivity(), which is null once the fragment is detached
                        // before the answer arrives.
                        drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.new_version_icon);
                        drawableRight = ContextCompat.getDrawable(mContext, R.drawable.right_arrow_icon);
                        // 这一步必须要做,否则不会显示.
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        mVersionInfoTv.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                    } else {
                        drawableRight = ContextCompat.getDrawable(mContext, R.drawable.right_arrow_icon);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        mVersionInfoTv.setCompoundDrawables(null, null, drawableRight, null);
                    }
                }
            });
        }
    }

    /**
     * Returns early unless the view has been created and the fragment is visible.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsPrepared || !mIsVisible) {
            return;
        }

    }

    /**
     * Needs a model with a non-empty userId; TextUtils.isEmpty also treats null as empty.
     */
    private void getUserInfoData() {
        if( (mScUserModel == null) || (mScUserModel.getUserId() == null) ||
                TextUtils.isEmpty(mScUserModel.getUserId())) {
            return;
        }

        ValredorAPIImpl.getInstance(getActivity()).getUserInfoData(mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T responseObject, SCSuccess information, SCError error) {
                // Accepts only a non-empty ArrayList response and takes its first element. Only the
                // field is replaced; no view is updated here.
                if ((responseObject != null) && (responseObject.getClass().equals((new ArrayList<SCUserModel>()).getClass()))
                        && !((ArrayList<SCUserModel>) responseObject).isEmpty()) {
                    mScUserModel = ((ArrayList<SCUserModel>)responseObject).get(0);
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onClick(View v) {
        // Request codes decide what onActivityResult does when a screen returns: 2015 for profile
        // and company screens, 2016 for family care, 2018 for devices.
        switch(v.getId()) {
            case R.id.btn_user_center_service_info:
                openActivity(UserCenterClauseInfoActivity.class);
                break;
            case R.id.btn_user_center_version_info:
                openActivity(UserCenterAboutActivity.class);
                break;
            case R.id.ll_user_center_user_info:
                // Request code 2015 makes onActivityResult redraw the header through
                // refreshUserInfo.
                openActivityForResult(PatientInfoActivity.class, 2015);
                break;
            case R.id.btn_user_center_my_doctor:
                // Acts only when the user has a default company code; otherwise the tap does
                // nothing. If the service company equals the default, the company list opens so
                // the user can pick one. If it differs, a studio screen opens for the current
                // service company.
                if (!TextUtils.isEmpty(mScUserModel.getDefaultComcode())) {
                    SCCompanyModel companyModel = new SCCompanyModel();
                    companyModel.setComCode(mScUserModel.getServiceComCode());
                    companyModel.setComCodeUrl(mScUserModel.getComCodeUrl());
                    if (companyModel.getComCode().equals(mScUserModel.getDefaultComcode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_name", "UserCenterInformation");
                        openActivityForResult(CompanyListActivity.class, bundle, 2015);
                    } else {
                        // 区分工作室的类型
                        if ("1".equals(mScUserModel.getPageConfig())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("studioId", companyModel.getComCode());
                            bundle.putString("userId", mScUserModel.getUserId());
                            bundle.putSerializable("company_info", companyModel);
                            bundle.putInt("mode", 2);
                            openActivity(WXStudioActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("website_url", companyModel.getComCodeUrl());
                            bundle.putSerializable("company_info", companyModel);
                            bundle.putInt("mode", 1);
                            openActivityForResult(OrganizationActivity.class, bundle, 2015);
                        }
                    }
                }
                break;
            case R.id.btn_user_center_my_service:
                openActivity(PatientServiceActivity.class);
                break;
            case R.id.btn_user_center_family_care_info:
                openActivityForResult(UserCenterFamilyCareActivity.class, 2016);
                break;
            case R.id.btn_user_center_device_info:
                // The broadcast with false goes out before the device screen opens;
                // onActivityResult sends the same intent with true when that screen returns.
                bleDataChangeIntent.putExtra("bundle_is_add_bledata", false);
                getActivity().sendBroadcast(bleDataChangeIntent);
                openActivityForResult(MyDeviceChangeActivity.class, 2018);
                break;
            case R.id.btn_user_center_scan_qr_code:
                openActivity(QrCodeScanActivity.class);
                break;
            case R.id.btn_user_center_login_out:
                //重置桌面角标
                BadgeUtil.resetBadgeCount(mContext, R.drawable.jpush_notif_icon);
                //退出时移除所有提醒
                mReminderManage = new ReminderManage(mContext);
                // Reminders are removed for the model held now, before any logout callback can
                // run.
                mReminderManage.removeAllRemind(mScUserModel);

                //清理SP中的设备配置相关的内容
                Utils.clearBindDeviceInfo(mContext);

                // The success path only clears the push alias and signs out of chat. Failure and
                // cancel also clear the alias, then open the login screen unless the activity is
                // already finishing.
                SCSDKOpenAPI.getInstance(mContext).userLogout(new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T responseObject, SCSuccess information, SCError error) {
                        // Cleanup happens only when the success code matches; it is posted to the
                        // host activity's UI thread.
                        if (SCSuccess.SUCCESS_CODE == information.getSuccessCode()) {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    //清空接收消息
                                    clearJPush();
                                    //注销环信
                                    easeLogout();
                                    
                                }
                            });

                        }
                    }
                    
                    @Override
                    public void onFinish(SCSuccess information, SCError error) {
                        
                    }
                    
                    @Override
                    public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                        //清空接收消息
                        clearJPush();
                        // The login screen is open already once this screen is finishing.
                        if (((Activity)mContext).isFinishing()) {
                            return;
                        }
                        
                        //用户从登出页面登出
                        String userInfoName = mScUserModel.getPhone().toString().trim();
                        mBundle = new Bundle();
                        mBundle.putString("user_info_name", userInfoName);
                        openActivity(LoginActivity.class, mBundle);
                        
                        ((Activity)mContext).finish();
                    }
                    
                    @Override
                    public void onCancle(SCSuccess information, SCError error) {
                        //清空接收消息
                        clearJPush();
                        // The login screen is open already once this screen is finishing.
                        if (((Activity)mContext).isFinishing()) {
                            return;
                        }
                        
                        //用户从登出页面登出
                        String userInfoName = mScUserModel.getPhone().toString().trim();
                        mBundle = new Bundle();
                        mBundle.putString("user_info_name", userInfoName);
                        openActivity(LoginActivity.class, mBundle);
                        
                        ((Activity)mContext).finish();
                    }
                });
                
                // Runs right after the logout request is issued, without waiting for its
                // callbacks, so the login screen opens and this activity finishes immediately; the
                // failure and cancel callbacks above then leave the login screen alone.
                if (mScUserModel != null) {
                    //用户从登出页面登出
                    String userInfoName = mScUserModel.getPhone().toString().trim();
                    // Same hand-off as in the callbacks; it runs only when a user model is
                    // present.
                    mBundle = new Bundle();
                    mBundle.putString("user_info_name", userInfoName);
                    openActivity(LoginActivity.class, mBundle);
                    
                    ((Activity)mContext).finish();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch depends only on requestCode, whatever resultCode is. 2015 reloads the header
        // from the server, 2016 recomputes the family-care name from shared storage, and 2018
        // re-sends the device broadcast with true.
        if (requestCode == 2015) {
            refreshUserInfo();
        } else if (requestCode == 2016) {
            mFamilyCareNameTv.setText(familyCareUserName());
        } else if (requestCode == 2018) {
            bleDataChangeIntent.putExtra("bundle_is_add_bledata", true);
            getActivity().sendBroadcast(bleDataChangeIntent);
        }
    }

    /**
     * Fetches the user by mScUserModel's id and redraws the avatar, name and percentage; it does
     * not assign mScUserModel. It needs mScUserModel and its userId to be non-null when called.
     */
    private void refreshUserInfo() {
        SCSDKOpenAPI.getInstance(mContext).getUserInfo(new SCResultInterface() {
            @Override
            public <T> void onSuccess(T responseObject, SCSuccess information, SCError error) {
                // Only a response whose class is exactly SCUserModel is used; anything else leaves
                // the views unchanged.
                if ((responseObject != null) && (responseObject.getClass().equals(SCUserModel.class))){
                    SCUserModel userModel = (SCUserModel) responseObject;
                    if (userModel != null) {
                        // A null avatar or name becomes empty. The avatar load is then skipped, so
                        // the previous image stays, while the name view is cleared.
                        String mKeyId = userModel.getAvatar() == null ? "" : userModel.getAvatar();
                        String mkeyNickName = userModel.getName() == null ? "" : userModel.getName();

                        if (mKeyId != null && !TextUtils.isEmpty(mKeyId)) {
                            //加载用户头像
                            SCSDKOpenAPI.getInstance(mContext).imageLoader(mKeyId, mCrAvatarIv, null);
                        }
                        mUserNameTv.setText(mkeyNickName);
                        if (!Utils.isEmpty(userModel.getDataIntegrity())){
                            // Same conversion as in initData: for example 0.5 gives 50%.
                            Float d = Float.parseFloat(userModel.getDataIntegrity().toString()) * 100;
                            mDataIntegrity = String.valueOf((int)(d / 1));
                        } else {
                            mDataIntegrity = "0";
                        }
                        mDataIntegrityTv.setText(getResources().getString(R.string.user_center_data_integrity)+mDataIntegrity+"%");
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }
        }, mScUserModel.getUserId().toString(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored care-user model, a different source from the Utils.getUserInfo call in
        // onCreate, and then asks the server for a fresh copy of that user.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        getUserInfoData();
    }

    /**
     * 退出帐号清除接收消息JPush
     */
    private void clearJPush() {
        // 别名
        String alias = "";
        // The callback is null, so the outcome of the alias change is not reported here.
        JPushInterface.setAlias(mContext, alias, null);
    }
    
    /**
     * 注销环信
     */
    private void easeLogout() {
        // On success, the application's contact list is cleared and a toast shown on the UI
        // thread. On error, the push alias is cleared again, the login screen opens with the phone
        // number and the host activity finishes.
        DemoHelper.getInstance().logout(true, new EMCallBack() {
            
            @Override
            public void onSuccess() {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        YunDiApplication.getInstance().getContactList().clear();
                        Toast.makeText(mContext, "注销成功", Toast.LENGTH_LONG).show();
                    }
                });
            }
            
            @Override
            public void onProgress(int progress, String status) {
                
            }
            
            @Override
            public void onError(int code, String message) {
                //清空接收消息
                clearJPush();

                //用户从登出页面登出
                String userInfoName = mScUserModel.getPhone().toString().trim();
                mBundle = new Bundle();
                mBundle.putString("user_info_name", userInfoName);
                openActivity(LoginActivity.class, mBundle);
                
                ((Activity)mContext).finish();
            }
        });
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Reports the end of the page to Umeng analytics under the name MainActivity.
        MobclickAgent.onPageEnd("MainActivity");
    }

    /**
     * Each call resets the result to the default name 我, reads the family-care list from shared
     * storage and finds the entry whose userId equals the stored user's id. For example, entries
     * [{userId 7, name A, bondUserId 9}] with signed-in id 7 return A and set mBondUserId to 9.
     * Without a match, the default name is returned.
     */
    private String familyCareUserName() {
        try {
            mFamilyCareDataMapList = new ArrayList<HashMap<String,Object>>();
            mFamilyCareName = "我";
            mCareUserMap = null;
            mBondUserId = mUserId;
            mFamilyCareDataMapList = Utils.getFamilyCareHashMapFromShared(mContext);
            
            if (mFamilyCareDataMapList != null) {
                // The id comes from the stored user info, not from mScUserModel, which onResume
                // may have replaced with the care-user model.
                mUserId = Utils.getUserInfo(mContext).getUserId();

                if (mFamilyCareDataMapList != null && !mFamilyCareDataMapList.isEmpty()) {
                    for (Map<String, Object> familyCareDataMap : mFamilyCareDataMapList) {
                        // An entry without a userId key throws NullPointerException; the catch
                        // below then returns whatever mFamilyCareName holds at that point.
                        if (familyCareDataMap.get("userId").equals(mUserId)) {
                            mCareUserMap = familyCareDataMap;
                            break;
                        }
                    }
                }
                
                if (mCareUserMap != null && mCareUserMap.get("name") != null) {
                    mFamilyCareName =  mCareUserMap.get("name").toString();
                    // Falls back to the signed-in id when the matching entry has no bondUserId.
                    mBondUserId = (mCareUserMap.get("bondUserId") == null) ? mUserId : mCareUserMap.get("bondUserId").toString();
                    
                    // Every callback of this request is empty, so its response changes nothing in
                    // this fragment.
                    SCSDKOpenAPI.getInstance(mContext).getUserInfo(new SCResultInterface() {
                        @Override
                        public <T> void onSuccess(T responseObject, SCSuccess information, SCError error) {
                            
                        }
                        
                        @Override
                        public void onFinish(SCSuccess information, SCError error) {
                            
                        }
                        
                        @Override
                        public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                            
                        }
                        
                        @Override
                        public void onCancle(SCSuccess information, SCError error) {
                            
                        }
                    }, mBondUserId, SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return mFamilyCareName;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        mContext.unregisterReceiver(mUpdateStudioReceiver);
        super.onDestroy();
    }

    /**
     * Each updateorganization broadcast calls refreshUserInfo, so the header is redrawn from the
     * server after another screen changes the user's organization.
     */
    private class UpdateStudioReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserInfo();
        }
    }

}
