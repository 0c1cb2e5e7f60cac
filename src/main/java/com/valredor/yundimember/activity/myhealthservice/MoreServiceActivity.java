/*
 * Presents two grids of health-service tiles and maps each tapped position to an action, such as
 * opening an organization page, chatting with the assigned staff member, dialing a consultation
 * number, or opening plan, reminder, report, diet and sport screens. The app type picks both the
 * bottom tile list and its click mapping, and GUANGCI or YUNDI builds get an extra position for
 * medicine records. While the widgets are set up, a server request fills static fields with the
 * consultation number and the staff member's chat identity. The phone and chat tiles read those
 * fields later, so they see empty values until that request has returned.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.weex.ui.GlucoseReportActivity;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MoreServiceAdapter;
import com.valredor.yundimember.activity.manager.MoreServiceManager;
import com.valredor.yundimember.activity.myhealth.PressureReportActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietActivityForMdCj;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivityForMdCj;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineRecordActivity;
import com.valredor.yundimember.activity.myhealthservice.change.ManageSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;
import com.valredor.yundimember.activity.myhealthservice.healthreminds.MyUserMemberRemindActivity;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceActivity extends TitleActivity {
    private GridViewForScrollView mTopGridView;
    private GridViewForScrollView mBottomGridView;
    private MoreServiceAdapter mTopServiceAdapter;
    private MoreServiceAdapter mBottomServiceAdapter;
    private SCUserModel mUserCareModel;
    private SCUserModel mUserModel;
    /**
     * These staff fields are static. They outlive this activity and still hold the last fetched
     * values when it is opened again, until getTelephone overwrites them.
     */
    private static List<SCTelePhoneModel> mScTelephoneModels = new ArrayList<>();
    private static String mTelephone = "";
    private static String mOnLineStaffEaseId;
    private static String mOnLineStaffName;
    private static String mOnLineStaffAvatar;
    private static String mOnLineStaffDuty;
    /**
     * True while a token check for the sport or diet tile is running, so further taps during that
     * time start no second request.
     */
    private boolean isVerifyForumToken;

    protected static final String TAG = MoreServiceActivity.class.getSimpleName();

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_more_service);
        initWidget();
        startInvoke();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.home_page_more_health_service);
    }

    private void initWidget() {
        mUserModel = Utils.getUserInfo(MoreServiceActivity.this);
        mUserCareModel = Utils.getUserCareUserInfo(MoreServiceActivity.this);

        mTopGridView = (GridViewForScrollView) findViewById(R.id.gvfsv_activity_more_service_top);
        mBottomGridView = (GridViewForScrollView) findViewById(R.id.gvfsv_activity_more_service_bottom);
        // The app type picks the bottom tile list here, and startInvoke repeats the same test to
        // pick the click mapping. The two must stay in step, because the
        // bottomServiceModelsGuangci mapping handles an extra position 7.
        if (Utils.getAppType(MoreServiceActivity.this).equals("GUANGCI") || Utils.getAppType(MoreServiceActivity.this).equals("YUNDI")) {
            mBottomServiceAdapter = new MoreServiceAdapter(MoreServiceActivity.this, MoreServiceManager.bottomServiceModelsGuangci);
        } else {
            mBottomServiceAdapter = new MoreServiceAdapter(MoreServiceActivity.this, MoreServiceManager.bottomServiceModels);
        }
        mTopServiceAdapter = new MoreServiceAdapter(MoreServiceActivity.this, MoreServiceManager.topServiceModels);

        mTopGridView.setAdapter(mTopServiceAdapter);
        mBottomGridView.setAdapter(mBottomServiceAdapter);

        // Runs after mUserModel is loaded above, since the request is made for that user.
        getTelephone();
    }

    private void startInvoke() {
        mTopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of topServiceModels given to the adapter, so
                // reordering that list changes which case a tile triggers.
                switch (position) {
                    case 0:
                        // 机构主页
                        SCUserModel originalUserModel = Utils.getUserInfo(MoreServiceActivity.this);
                        SCCompanyModel companyModel = new SCCompanyModel();
                        companyModel.setComCode(originalUserModel.getServiceComCode());
                        companyModel.setComCodeUrl(originalUserModel.getComCodeUrl());
                        // A page config of "1" opens the studio screen with the service company
                        // code in mode 2. Any other value, including null, opens the organization
                        // web page from the company URL in mode 1.
                        if ("1".equals(originalUserModel.getPageConfig())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("studioId", companyModel.getComCode());
                            bundle.putString("userId", mUserModel.getUserId());
                            bundle.putSerializable("company_info", companyModel);
                            bundle.putInt("mode", 2);
                            openActivity(WXStudioActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("website_url", companyModel.getComCodeUrl());
                            bundle.putSerializable("company_info", companyModel);
                            bundle.putInt("mode", 1);
                            openActivity(OrganizationActivity.class, bundle);
                        }
                        break;
                    case 1:
                        // 当前在线
                        onLine();
                        break;
                    case 2:
                        // 变更服务
                        YunDiApplication.getInstance().openActivity(MyServiceChangeActivity.class);
                        break;
                    case 3:
                        // 电话咨询
                        telephoneCounsel();
                        break;
                    case 4:
                        //运动
                        //每次点击都需要验证token
                        if (!isVerifyForumToken) {
                            verifyForumToken(false);
                        }
                        break;
                    case 5:
                        //饮食
                        if (!isVerifyForumToken) {
                            verifyForumToken(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        if (!Utils.getAppType(MoreServiceActivity.this).equals("GUANGCI") && !Utils.getAppType(MoreServiceActivity.this).equals("YUNDI")) {
            mBottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // Case numbers mirror the order of bottomServiceModels. The plan tiles pass
                    // page indexes 0, 2 and 1, which are not their tile positions.
                    switch (position) {
                        case 0:
                            //健康评估
                            YunDiApplication.getInstance().openActivity(HealthAssessActivity.class);
                            break;
                        case 1:
                            // 血压计划方案
                            openManageSchemeActivity(0);
                            break;
                        case 2:
                            // 降压药计划方案
                            openManageSchemeActivity(2);
                            break;
                        case 3:
                            // 血糖计划方案
                            openManageSchemeActivity(1);
                            break;
                        case 4:
                            // 健康提醒
                            YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);
                            break;
                        case 5:
                            // 血压日报
                            YunDiApplication.getInstance().openActivity(PressureReportActivity.class);
                            break;
                        case 6:
                            // 血糖日报
                            YunDiApplication.getInstance().openActivity(GlucoseReportActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            mBottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // Same mapping as the other bottom grid, plus position 7 for the medicine
                    // record screen.
                    switch (position) {
                        case 0:
                            //健康评估
                            YunDiApplication.getInstance().openActivity(HealthAssessActivity.class);
                            break;
                        case 1:
                            // 血压计划方案
                            openManageSchemeActivity(0);
                            break;
                        case 2:
                            // 降压药计划方案
                            openManageSchemeActivity(2);
                            break;
                        case 3:
                            // 血糖计划方案
                            openManageSchemeActivity(1);
                            break;
                        case 4:
                            // 健康提醒
                            YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);
                            break;
                        case 5:
                            // 血压日报
                            YunDiApplication.getInstance().openActivity(PressureReportActivity.class);
                            break;
                        case 6:
                            // 血糖日报
                            YunDiApplication.getInstance().openActivity(GlucoseReportActivity.class);
                            break;
                        case 7:
                            // 用药记录
                            openActivity(MedicineRecordActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Opens the scheme manager at the given page, passed as a boxed Integer through
     * putSerializable under EXTRA_MANAGE_SCHEME_PAGE_INDEX. The receiving screen must read that
     * same key.
     */
    private void openManageSchemeActivity(int schemePage) {
        Intent intent = new Intent(this, ManageSchemeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_MANAGE_SCHEME_PAGE_INDEX", schemePage);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getTelephone() {
        // Requests server data for the current user; the result reaches the static fields only
        // through the callback below.
        SCSDKOpenAPI.getInstance(MoreServiceActivity.this).getTelePhone(mUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess scInformation, SCError scError) {
                if (object != null) {
                    // Only a result whose runtime class is exactly ArrayList is used. Any other
                    // list type or object leaves the fields unchanged.
                    if (object.getClass().equals(new ArrayList<>().getClass())) {
                        mScTelephoneModels = (List<SCTelePhoneModel>) object;
                        if (mScTelephoneModels != null) {
                            // Each entry overwrites the same fields, so after the loop they hold
                            // the last entry's values: for entries A then B, the number and staff
                            // identity come from B. An empty list leaves the earlier values in
                            // place.
                            for (int i = 0; i < mScTelephoneModels.size(); i++) {
                                mTelephone = mScTelephoneModels.get(i).getTelephone();
                                mOnLineStaffEaseId = mScTelephoneModels.get(i).getEaseUser();
                                mOnLineStaffName = mScTelephoneModels.get(i).getNickName();
                                mOnLineStaffAvatar = mScTelephoneModels.get(i).getAvatar();
                                mOnLineStaffDuty = mScTelephoneModels.get(i).getDuty();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {
                SCLog.sysout(scError);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Starts a chat with the staff member found by getTelephone, and only shows a toast when no
     * staff id is known. When the chat helper reports no login, it shows the same toast. If the
     * user's stored chat id and password are both non-empty and the client has no earlier login,
     * it also starts a login, and the user has to tap again to open the chat.
     */
    private void onLine() {
        if (Utils.isEmpty(mOnLineStaffEaseId)) {
            Toast.makeText(MoreServiceActivity.this, R.string.ease_problem, Toast.LENGTH_LONG).show();
            return;
        }

        if (!DemoHelper.getInstance().isLoggedIn()) {
            Toast.makeText(MoreServiceActivity.this, R.string.ease_problem, Toast.LENGTH_LONG).show();
            // 避免重复登录
            String easeId = Utils.convertEmptyOrNull(mUserModel.getEase_user(), null);
            String easePwd = Utils.convertEmptyOrNull(mUserModel.getEase_pwd(), null);
            if (!Utils.isEmpty(easeId) && !Utils.isEmpty(easePwd)) {
                if ((!EMClient.getInstance().isLoggedInBefore())) {
                    easeLogin(easeId, easePwd);
                }
            }
        } else {
            Bundle bundle = new Bundle();
            Intent mIntent = new Intent(this, ChatActivity.class);

            // A staff id equal to this fixed value is shown under a fixed display name instead of
            // the fetched nickname.
            if (mOnLineStaffEaseId.equals("kzy999999")) {
                bundle.putString("userId", mOnLineStaffEaseId);
                bundle.putString("username", "客服");
            } else {
                bundle.putString("userId", mOnLineStaffEaseId);
                bundle.putString("username", mOnLineStaffName);
            }

            // Null user fields are sent as empty strings, so the chat screen gets a non-null value
            // for each of these keys.
            bundle.putString("fromId", mUserModel.getEase_user() == null ? "" : mUserModel.getEase_user());
            bundle.putString("usernick", mUserModel.getNickName() == null ? "" : mUserModel.getNickName());
            bundle.putString("useravatar", mUserModel.getAvatar() == null ? "" : mUserModel.getAvatar());
            bundle.putString("phone", mUserModel.getPhone() == null ? "" : mUserModel.getPhone());
            bundle.putString("name", mUserModel.getName() == null ? "" : mUserModel.getName());

            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }
    }

    /**
     * Static, so it works only on client- and application-wide state, not on this activity. On
     * success it stores the credentials in the application, sets the nick from
     * YunDiApplication.currentUserNick, and loads groups and conversations. An exception while
     * loading is only logged.
     */
    private static void easeLogin(final String easeUser, final String easePwd) {
        EMClient.getInstance().login(easeUser, easePwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                SCLog.e(TAG, "环信登录成功");

                YunDiApplication.getInstance().setUserName(easeUser);
                YunDiApplication.getInstance().setPassword(easePwd);

                EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
                try {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    SCLog.e(TAG, "环信登录失败");
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


	/**
	 * 电话咨询<br>
	 * 未开通：提示未开通此服务<br>
	 * 其他：打开拨号界面
	 * 
	 */
	private void telephoneCounsel(){
		// When mTelephone equals the fixed number in this test, a toast is shown and no call is
		// placed. Any other value goes to the dialer as "tel:" plus that value, including an empty
		// one when getTelephone has not filled it yet.
		if ((!Utils.isEmpty(mTelephone)) && mTelephone.equalsIgnoreCase("9999999999")) {
			Toast.makeText(MoreServiceActivity.this, "您未开通此服务！", Toast.LENGTH_LONG).show();
			return;
		} else {
			try {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + mTelephone));
				// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task. A failure to start it,
				// such as when no app handles DIAL, is caught and printed, and the tap then does
				// nothing.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

    //饮食和运动的verifyToken。
    private void verifyForumToken(final boolean isDiet) {
        // The flag is set before the request, so the tile click handler ignores further taps until
        // one of the callbacks below clears it.
        isVerifyForumToken = true;
        ValredorAPIImpl.getInstance(MoreServiceActivity.this).verifyToken(mUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T obj, SCSuccess sCInformation, SCError sCError) {
                // The screen opened on success is chosen by isDiet alone: diet when true, sport
                // when false.
                if (isDiet) {
                    if (Utils.getAppType(MoreServiceActivity.this).equals("MIAODIAN") || Utils.getAppType(MoreServiceActivity.this).equals("CHINAJAPAN")) {
                        YunDiApplication.getInstance().openActivity(DietActivityForMdCj.class);
                    } else {
                        YunDiApplication.getInstance().openActivity(DietActivityForMdCj.class);
                    }
                } else {
                    if (Utils.getAppType(MoreServiceActivity.this).equals("MIAODIAN") || Utils.getAppType(MoreServiceActivity.this).equals("CHINAJAPAN")) {
                        YunDiApplication.getInstance().openActivity(SportActivityForMdCj.class);
                    } else {
                        YunDiApplication.getInstance().openActivity(SportActivityForMdCj.class);
                    }
                }
                isVerifyForumToken = false;
            }

            @Override
            public void onFailure(SCSuccess sCInformation, SCError sCError, Throwable throwable) {
                isVerifyForumToken = false;
            }

            @Override
            public void onCancle(SCSuccess sCInformation, SCError sCError) {
                isVerifyForumToken = false;
            }

            @Override
            public void onFinish(SCSuccess sCInformation, SCError sCError) {
                // Each callback clears the flag, so it resets whichever outcome the SDK reports,
                // and the tiles become usable again.
                isVerifyForumToken = false;
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }
}
