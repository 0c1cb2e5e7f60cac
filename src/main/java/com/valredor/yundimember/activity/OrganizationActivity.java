/*
 * Shows a company's website in the inherited web screen, titles it with the company's name and
 * lets the user open the company list or leave the company's studio. setContentView and
 * onNewIntent both read the company, mode and quit-button flag from the extras, ask the server
 * whether quitting is allowed, and register this class as click and web-client listener. Page-load
 * callbacks switch the top menu button between a close-shop label on shop pages and the
 * mode-dependent label elsewhere, and hide the quit button on every navigation. A confirmed quit
 * broadcasts the update-organization action, which makes CompanyListActivity reload, and closes
 * this screen.
 */
package com.valredor.yundimember.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.shop.MyDoctorWebActivity;

/**
 * 公司官网
 *
 */

public class OrganizationActivity extends MyDoctorWebActivity implements MyDoctorWebActivity.WebClientListener  {

 	private static final String TAG = "OrganizationActivity";
 	
 	private SCCompanyModel mScCompanyModel;
 	private SCUserModel mScUserModel;
 	private Context mContext;
 	
 	private Button mQuitStudioBtn;
	/**
	 * Local switch for the quit button: even when the server allows quitting, the button stays
	 * hidden if the extras set isShowQuitBtn to false.
	 */
	private boolean mIsShowQuitBtn;
 	
	/**
	 * 1: 从官网或者机构列表进判断Native支持中转页，未导航按钮（null）
	 * 2、从我的进入 导航按钮为选择机构
	 */
	private int mMode;
 	@Override
	protected void setContentView() throws Exception 
	{
		super.setContentView();
		mIsShowQuitBtn = true;
		// mContext must be set before loadDataFromIntent, which passes it to Utils.getUserInfo.
		mContext = this;
		mQuitStudioBtn = (Button) findViewById(R.id.btn_shoppingmall_quit_studio);
		loadDataFromIntent();
		getIsShowOutStudio();
		mQuitStudioBtn.setOnClickListener(this);
		setClientListener(this);
	}
 	
 	@Override
 	protected void onNewIntent(Intent intent) {
 		// The new intent's extras replace mBundle before loading so a reused instance shows the
 		// newly requested company; if they lack website_url, the previous company and mode stay
 		// while the quit flag is reset to true.
 		setIntent(intent);
 		mIsShowQuitBtn = true;
 		mBundle = getIntent().getExtras();
 		loadDataFromIntent();
 		super.onNewIntent(getIntent());
 		mContext = this;
 		mQuitStudioBtn = (Button) findViewById(R.id.btn_shoppingmall_quit_studio);
 		getIsShowOutStudio();
 		mQuitStudioBtn.setOnClickListener(this);
 		setClientListener(this);
 	}
 	
 	
 	private void loadDataFromIntent() {	
 		// Everything is read only when website_url is present; otherwise mMode keeps its prior
 		// value (0 on first creation), which matches neither mode branch.
 		if (null != mBundle && null != mBundle.get("website_url")) {
 			mScCompanyModel = (SCCompanyModel) mBundle.getSerializable("company_info");
 			mMode = mBundle.getInt("mode");
 			mIsShowQuitBtn = mBundle.getBoolean("isShowQuitBtn", true);
 		}
 		
 		mScUserModel = Utils.getUserInfo(mContext);

 	}
 	

	@Override
	protected void setChangeTitleText() throws Exception {
		
		super.setChangeTitleText();
		
		if (null != mScCompanyModel) {
			mTopTitleTextView.setText(mScCompanyModel.getComCName());
		}
		
		// The app type overrides the mode: for ESHCHL, layout 2 and the find-doctor label are used
		// whatever the mode; otherwise mode 1 uses layout 4, mode 2 keeps the current layout, and
		// other modes leave the label unchanged.
		if(Utils.getAppType(mContext).equals("ESHCHL"))
		{
			displayTitleLayout(2);
			mTopMenuBtn.setText(R.string.find_doctor_title);
		}
		else
		{
			if(mMode == 1)
			{
				displayTitleLayout(4);
				mTopMenuBtn.setText(R.string.find_doctor_title);
			}
			else if(mMode == 2)
			{
				mTopMenuBtn.setText(R.string.find_doctor_title);
			}
		}
	}
	
	
	// 判断是否为当前所属机构
	private boolean isCurrentOrganization() {
		// Compares the user's service company code with the shown company's code after
		// Utils.getLimitSubstring with limit 8, ignoring case.
		return Utils.getLimitSubstring(mScUserModel.getServiceComCode(), 8).equalsIgnoreCase(Utils.getLimitSubstring(mScCompanyModel.getComCode(), 8));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 11 is the CompanyListActivity started from the menu button; its result code
		// 1000, sent by its back actions, closes this screen too, while other codes, including
		// RESULT_OK, leave it open.
		switch (requestCode) {
		
		// 请求码
		case 11:
			// 结果码
			switch (resultCode) {
			case 1000:
				
				finish();			
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onClick(View view)
	{
		 super.onClick(view);
		 
		 if (view == mTopMenuBtn) 
		 {
			 // While the menu shows the close-shop label this method does nothing beyond
			 // super.onClick; otherwise modes 1 and 2 both open the company list for the
			 // user-center flow with request code 11.
			 if(!getResources().getString(R.string.close_shop).equals(mTopMenuBtn.getText().toString()))
			 {
				 if (mMode == 1) 
				 { 
					 
					 Intent intent = new Intent(mContext,CompanyListActivity.class);
					 Bundle bundle = new Bundle();
					 bundle.putString("activity_name", "UserCenterInformation");
					 intent.putExtras(bundle);
					 startActivityForResult(intent, 11);
					
				 } 
				 else if(mMode == 2) 
				 {
					
					 Intent intent = new Intent(mContext,CompanyListActivity.class);
					 Bundle bundle = new Bundle();
					 bundle.putString("activity_name", "UserCenterInformation");
					 intent.putExtras(bundle);
					 startActivityForResult(intent, 11);
				 }
			 }
		 }
		 else if(view == mQuitStudioBtn)
		 {
			 		//退出工作室
			 		showQuitDialog();
		 }
	}
	
	@Override
	public void webOnPageStarted(WebView view, String url, Bitmap favicon) 
	{
		
	}
	
	 @Override
	  public void webShouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation hides the quit button, and within the page only loading the
			// company's own URL asks the server again, so the button can reappear only there.
			mQuitStudioBtn.setVisibility(View.GONE);
			if(null != mScCompanyModel && url.equals(mScCompanyModel.getComCodeUrl()))
			{
				getIsShowOutStudio();
			}
	  }
	
	@Override
    public void webOnPageFinished(WebView view, String url) {
		// 商城页面显示关闭按钮
		if(!TextUtils.isEmpty(url) && (url.contains("malltest.shop.example") || url.contains("store.shop.example")))
        {
	    	mTopMenuBtn.setText(R.string.close_shop);
        }
	    else
	    {
	    	// Non-shop pages restore the same title state that setChangeTitleText sets, so leaving
	    	// a shop page removes the close-shop label.
	    	if(Utils.getAppType(mContext).equals("ESHCHL"))
			{
				displayTitleLayout(2);
				mTopMenuBtn.setText(R.string.find_doctor_title);
			}
			else
			{
				if(mMode == 1)
				{
					displayTitleLayout(4);
					mTopMenuBtn.setText(R.string.find_doctor_title);
				}
				else if(mMode == 2)
				{
					mTopMenuBtn.setText(R.string.find_doctor_title);
				}
			}
	    }
    }
	
	/***
	 * 获取是否能退出工作室
	 */
	private void getIsShowOutStudio() 
	{
		    // Without a company (no "website_url" extra) there is no studio to quit.
		    if (null == mScCompanyModel)
		    {
		    	return;
		    }
		    // quitStudio is reached through the button this call shows and reads mScCompanyModel
		    // without a null check, so the null check above also guards it.
		    ValredorAPIImpl.getInstance(mContext).getIsShowQuitStudio(mScCompanyModel.getComCode(), mScUserModel.getUserId(), new SCResultInterface() 
		    {
				@Override
				public <T> void onSuccess(T successData, SCSuccess scSuccess, SCError scError) 
				{
					if (successData != null) 
					{
						// The result is cast to String; "1" shows the button when mIsShowQuitBtn
						// is set, any other string hides it, and a null result or a failure leaves
						// the visibility as it was.
						if(((String)successData).equals("1") && mIsShowQuitBtn)
						{
							mQuitStudioBtn.setVisibility(View.VISIBLE);
						}
						else
						{
							mQuitStudioBtn.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) 
				{
				}

				@Override
				public void onCancle(SCSuccess scSuccess, SCError scError) 
				{
				}

				@Override
				public void onFinish(SCSuccess scSuccess, SCError scError)
				{
				}

			}, SCEnum.STYLE_GETDATA.SERVERONLY);
		
		
	}

	
	/***
	 * 显示是否退出工作室
	 */
	private void showQuitDialog() 
	{
			// Quitting happens only after the positive button; the negative button just closes the
			// dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			alertDialog.setTitle(R.string.dialog_quit_studio_title);
			alertDialog.setMessage(R.string.dialog_quit_studio_msg);
			alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() 
			{

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					quitStudio();
				}
			});

			alertDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() 
			{

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
	}
	
	/**
	 *  退出工作室
	 */
	private void quitStudio()
	{
		ValredorAPIImpl.getInstance(mContext).quitStudio(mScCompanyModel.getComCode(), mScUserModel.getUserId(), new SCResultInterface()
		{
			@Override
			public <T> void onSuccess(T successData, SCSuccess scSuccess, SCError scError)
			{
				if (successData != null)
				{
					Toast.makeText(mContext, R.string.quit_studio_success, Toast.LENGTH_SHORT).show();
					// The broadcast makes a live CompanyListActivity reload its list before this
					// screen closes.
					sendBroadcast(new Intent("com.valredor.broadcast.updateorganization"));
					finish();
				}
			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) 
			{
				// On failure the screen stays open and the quit button keeps its state.
				Toast.makeText(mContext, R.string.quit_studio_failed, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) 
			{
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) 
			{
			}

		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.e(TAG, "onStart");
	}
}
