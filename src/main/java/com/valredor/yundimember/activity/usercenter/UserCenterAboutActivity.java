package com.valredor.yundimember.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.StatusBarUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.update.CheckUpdate;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的-关于界面
 */
public class UserCenterAboutActivity extends BaseActivity implements OnClickListener {

	/**
	 * This simple class name is the page name sent to the analytics agent.
	 */
	private static final String TAG = UserCenterAboutActivity.class.getSimpleName();

	private SCUserModel mScUserModel;
	
	//服务信息
	private Button mServiceInfoBtn;

	//用户帮助说明
	private Button mUseHelpInfoBtn;

	//建议与反馈
	private Button mFeedbackInfoBtn;
	
	//新版本提示
	private Button mNewVersionBtn;
	
	//版本信息
	private Button mVersionInfoBtn;
	
	//新版本更新图标
	private ImageView mNewVersionIv;
	
	private CheckUpdate mCheckUpdate;
	
	private TextView mAboutCopyRightTv;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.about_usercenter);
        process();
        mScUserModel = Utils.getUserInfo(UserCenterAboutActivity.this);
        // Created before initData, which needs it for the initial check; the same instance serves
        // the button in onClick.
        mCheckUpdate = new CheckUpdate(this);
        initView();
        initData();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setStatusBarTextColor(this, true);
    }
	
    private void initView(){
    	mServiceInfoBtn = (Button) findViewById(R.id.btn_user_center_service_info);
    	mUseHelpInfoBtn = (Button) findViewById(R.id.btn_user_center_use_help_info);
    	mFeedbackInfoBtn = (Button) findViewById(R.id.btn_user_center_feedback_info);
    	mNewVersionBtn = (Button) findViewById(R.id.about_newVersion_btn);
    	mVersionInfoBtn = (Button) findViewById(R.id.btn_user_center_version_info);
    	mNewVersionIv = (ImageView) findViewById(R.id.about_newVersion_iv);
    	mAboutCopyRightTv = (TextView) findViewById(R.id.about_copyright_tv);
    	
    	if (Utils.getAppType(UserCenterAboutActivity.this).equals("CHINAJAPAN")) {
    		mAboutCopyRightTv.setText(R.string.about_copyRight_cj);
		}else{
			mAboutCopyRightTv.setText(R.string.about_copyRight_md);
		}
    }
    
    private void initData(){
    	mServiceInfoBtn.setOnClickListener(this);
    	mUseHelpInfoBtn.setOnClickListener(this);
    	mFeedbackInfoBtn.setOnClickListener(this);
    	mNewVersionBtn.setOnClickListener(this);
    	mVersionInfoBtn.setOnClickListener(this);
    	if (mCheckUpdate != null) {
        	// true shows a red "版本更新" with the badge visible; false shows a gray "当前最新版本" and
        	// hides the badge with GONE, which frees its space.
        	mCheckUpdate.clickCheckUpdate(new CheckUpdateListener() {
    			@Override
    			public void callback(boolean isNewVersion) {
    				if (isNewVersion) {
    					mNewVersionBtn.setText("版本更新");
    					mNewVersionBtn.setTextColor(getResources().getColor(R.color.red));
    					mNewVersionIv.setVisibility(View.VISIBLE);
    				}else {
    					mNewVersionBtn.setText("当前最新版本");
    					mNewVersionBtn.setTextColor(getResources().getColor(R.color.gray_pressed));
    					mNewVersionIv.setVisibility(View.GONE);
					}
    			}
    		});
		}
    }
    
	@Override
	public void onClick(View v) {
		// Ids not listed here fall through and do nothing. The version info button opens
		// UpdateVersionNewActivity, not UpdateVersionActivity.
		switch (v.getId()) {
		case R.id.btn_user_center_use_help_info:
			openActivity(UserCenterUseHelpInfoActivity.class);
			break;
		case R.id.btn_user_center_service_info:
			openActivity(UserCenterClauseInfoActivity.class);
			break;
		case R.id.btn_user_center_feedback_info:
			openActivity(UserCenterFeedbackActivity.class);
			break;
		case R.id.btn_user_center_version_info:
            openActivity(UpdateVersionNewActivity.class);
			break;
		case R.id.about_newVersion_btn:
			// This tap uses the overload without a listener, so the button text and badge are not
			// refreshed by it.
			if (mCheckUpdate != null) {
				mCheckUpdate.clickCheckUpdate();
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
		// onPageStart and onPageEnd stay paired across onResume and onPause, so each visible
		// stretch is reported with the same TAG.
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(TAG); 
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Passed to clickCheckUpdate in initData; the flag picks which of the two button styles is
     * shown.
     */
    public interface CheckUpdateListener{
    	public void callback(boolean isNewVersion);
    }
}
