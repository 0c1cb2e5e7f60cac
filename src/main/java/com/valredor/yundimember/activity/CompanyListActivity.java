/*
 * Shows the companies linked to the signed-in user in a pull-to-refresh list, lets the user search
 * them from the keyboard's search action, and opens a follow-up screen for a tapped row depending
 * on which caller started it. setChangeTitleText wires the views and requests the first page, and
 * expects setContentView to have already read the caller's extras and the user. Both SDK list
 * callbacks and the text watcher hand their list to the one shared adapter, so the adapter shows
 * whichever list it received last. An update-organization broadcast, registered for the activity's
 * lifetime, reloads the full list, and both back paths return result code 1000 to the caller.
 */
package com.valredor.yundimember.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.adapter.CompanyListAdapter;
import com.valredor.yundimember.activity.myhealthservice.ChoseMyStaffSearchTypeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构信息列表
 */

public class CompanyListActivity extends TitleActivity{
	protected static final String TAG = "CompanyListActivity";
	private PullToRefreshListView mCompanyPtfLv;
	private CompanyListAdapter mAdapter;
	private SCCompanyModel mScCompanyModel;
	private SCUserModel mScUserModel;
	private Boolean mIsLogin;
	private EditText mSearchEditText ;
	
	private SCStaffModel mScStaffModel; //联系人信息
	
	/**
	 * Handles a server answer that, on a success code with data, closes the dialog, broadcasts the
	 * same update action this screen's receiver listens for, and closes the screen; a failure
	 * closes the dialog and shows a toast.
	 */
	SCResultInterface scModifyResultInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T successData, SCSuccess scSuccess, SCError scError) {
			// Without a success code, or with null data, nothing happens here, so the progress
			// dialog stays up and the screen stays open.
			if (SCSuccess.SUCCESS_CODE == scSuccess.getSuccessCode() && successData != null) {
				dismissProgressDialog();
				Intent intent = new Intent("com.valredor.broadcast.updateorganization");
				sendBroadcast(intent);
				finish();
			}
		}

		@Override
		public void onFinish(SCSuccess scSuccess, SCError scError) {
		}

		@Override
		public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
			dismissProgressDialog();
			Toast.makeText(CompanyListActivity.this, "加入归属机构失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancle(SCSuccess scSuccess, SCError scError) {
		}
	};

	/**
	 * Full company list from the last load; the text watcher restores it when the search box is
	 * emptied, so search results are kept in a separate field.
	 */
	private List<SCCompanyModel> mScCompanyModelsList = new ArrayList<SCCompanyModel>();
	SCResultInterface scGetCompanyResultInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T successData, SCSuccess scSuccess, SCError scError) {
			try {
				// T is erased at run time, so the right-hand side is simply ArrayList's class:
				// only a result whose exact class is ArrayList is shown, and only then is the
				// dialog dismissed; an exception inside is caught and only printed.
				if (SCSuccess.SUCCESS_CODE == scSuccess.getSuccessCode() && successData != null && successData.getClass().equals(new ArrayList<T>().getClass())) {
					// The field is replaced, not filled, so later restores from the text watcher
					// use this newly loaded list.
					mScCompanyModelsList = (List<SCCompanyModel>) successData;
					mAdapter.refreshListView(mScCompanyModelsList);
					dismissProgressDialog();
				}
						
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
			dismissProgressDialog();		
			Toast.makeText(CompanyListActivity.this, "机构列表拉取失败，请重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish(SCSuccess scSuccess, SCError scError) {
		}

		@Override
		public void onCancle(SCSuccess scSuccess, SCError scError) {		
		}
	};

	/**
	 * Results of the latest search; cleared before each new search and replaced by the search
	 * callback.
	 */
	private List<SCCompanyModel> mScSearchedCompanyModelsList = new ArrayList<SCCompanyModel>();
	SCResultInterface scSearchCompanyResultInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T successData, SCSuccess scSuccess, SCError scError) {
			try {
				// Unlike the full-list callback, the dialog closes before the result is checked,
				// so it also closes when the result is rejected.
				dismissProgressDialog();
				if (SCSuccess.SUCCESS_CODE == scSuccess.getSuccessCode() && successData != null && successData.getClass().equals(new ArrayList<T>().getClass())) {
					mScSearchedCompanyModelsList = (List<SCCompanyModel>) successData;
					mAdapter.refreshListView(mScSearchedCompanyModelsList);
				}
						
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
			dismissProgressDialog();
			Toast.makeText(CompanyListActivity.this, "搜索列表拉取失败，请重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish(SCSuccess scSuccess, SCError scError) {

		}

		@Override
		public void onCancle(SCSuccess scSuccess, SCError scError) {
		}
	};
	
	
	
	/**
	 * Listens for the update-organization action, sent by this screen's own callback and by
	 * OrganizationActivity after quitting a studio, and reloads the full list. The reload replaces
	 * whatever the adapter shows, even search results, and reads mScUserModel, so it relies on
	 * setContentView having loaded the user.
	 */
	BroadcastReceiver mUpdateOrganizationBroadcastReceiver = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "mUpdateOrganizationBroadcastReceiver receive");			
				// Reloads the same page of mCount (200) rows as the first load in setChangeTitleText.
				SCSDKOpenAPI.getInstance(CompanyListActivity.this).getCompanyData(mScUserModel.getUserId(), mPage, mCount, scGetCompanyResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);			

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void setContentView() throws Exception {

		//打点SDK
		MobclickAgent.openActivityDurationTrack(false);
		
		setContentView(R.layout.activity_company_list);
		
		// mBundle is null when the activity is started without extras.
		mBundle = this.getIntent().getExtras();
		
		if (null != mBundle) {
			if (null != mBundle.getSerializable("mystaff_info")) {
				// The staff model is forwarded unchanged to ChoseMyStaffSearchTypeActivity when a
				// row is tapped in the health-service flow; it stays null if the extra is missing.
				mScStaffModel = (SCStaffModel) mBundle.getSerializable("mystaff_info");
			}
		}
		
		// The user id from this model is sent with every list load, so it must be set before
		// setChangeTitleText requests the first page.
		mScUserModel = Utils.getUserInfo(CompanyListActivity.this);

	}

	@Override
	protected void setChangeTitleText() throws Exception {	
		// Both named callers get title layout 2 and any other caller layout 1; with no bundle or
		// no activity_name, displayTitleLayout is not called here at all.
		if (null != mBundle && null != mBundle.getString("activity_name")) {
			switch (mBundle.getString("activity_name")) {
			case "MyHealthServiceFragment":
				
				displayTitleLayout(2);

				break;
			case "UserCenterInformation":
				
				displayTitleLayout(2);

				break;

			default:

				displayTitleLayout(1);

				break;
			}
		}

		// Result code 1000 tells OrganizationActivity, which starts this screen with request code
		// 11, to finish as well; onKeyDown sends the same code for the hardware back key.
		mTopBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(1000);
				CompanyListActivity.this.finish();

			}
		});
		
		mTopTitleTextView.setText(R.string.company_list);
		
		mSearchEditText = (EditText) findViewById(R.id.search_edittext);
		
		// 输入法--搜索
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

						// Blank or whitespace-only queries are ignored; returning false does not
						// consume the editor action.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {   
							if (!Utils.isEmpty(mSearchEditText.getText().toString().trim())) {
								showProgressDialog();
								mScSearchedCompanyModelsList.clear();
								searchCompany(mSearchEditText.getText().toString().trim());
							}
						}
						return false;
					}
				});
		
		// 输入框--字符输入改变
				mSearchEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Emptying the box switches the adapter back to the stored full list
						// without a new request, e.g. after searching "abc" and deleting all three
						// characters.
						if (Utils.isEmpty(mSearchEditText.getText().toString().trim())) {
							mAdapter.refreshListView(mScCompanyModelsList);
						}
					}

				});
				
				
		mCompanyPtfLv = (PullToRefreshListView) findViewById(R.id.ptf_lv_company_list);
		// The adapter starts with the still-empty full list and is refreshed once the request
		// below answers.
		mAdapter = new CompanyListAdapter(mScCompanyModelsList, this);

		mCompanyPtfLv.setFocusable(true);
		mCompanyPtfLv.setAdapter(mAdapter);
		mCompanyPtfLv.setOnItemClickListener(onCompanyListItemClicked());

		mScCompanyModel = new SCCompanyModel();
		// First load asks for page mPage (1) of mCount (200) rows from the server only; the two
		// fields are declared below, but field initializers run before any method, so both already
		// hold these values.
		SCSDKOpenAPI.getInstance(CompanyListActivity.this).getCompanyData(mScUserModel.getUserId(), mPage, mCount, scGetCompanyResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);

	}
	
	private int mPage = 1;
	private int mCount = 200;
	
	private void searchCompany(String comPersion) {
		// Searches by the typed text with the same page and size as the full list, so a single
		// page of up to 200 matches is requested.
		ValredorAPIImpl.getInstance(this).getSearchMechanism(comPersion, mPage, mCount, scSearchCompanyResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	// 机构列表
	private AdapterView.OnItemClickListener onCompanyListItemClicked() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-reads the user on each tap so the user id passed to the studio screen is
				// current.
				mScUserModel = Utils.getUserInfo(getApplicationContext());
				
				// Position 0 is skipped and position n maps to element n-1 of the list the adapter
				// currently holds, full or searched; e.g. tapping position 3 picks index 2.
				if (position > 0) {
					List<SCCompanyModel> currentShowCompanyModelList = mAdapter.getSCCompanyList();
					if (null != currentShowCompanyModelList) {
					SCCompanyModel companyModel = currentShowCompanyModelList.get(position - 1);
						
					// Without an "activity_name" extra a row tap opens nothing.
					if (null != mBundle && null != mBundle.getString("activity_name")) {
						switch (mBundle.getString("activity_name")) {
						
						// The chosen company and the forwarded staff model go to the next step
						// with request code 11; a RESULT_OK answer comes back through
						// onActivityResult.
						case "MyHealthServiceFragment":
							// 跳转到选择关系组-机构Activity
							Intent intent = new Intent(CompanyListActivity.this,ChoseMyStaffSearchTypeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("activity_name", "CompanyListActivity");
							bundle.putSerializable("company_info", companyModel);
							bundle.putSerializable("mystaff_info", mScStaffModel);
							
							intent.putExtras(bundle);
							startActivityForResult(intent, 11);
							break;
						case "UserCenterInformation":
							
							// A page config of exactly "1" opens the studio screen with the
							// company code as studioId; anything else, including null, opens
							// OrganizationActivity on the company's website URL, both in mode 2.
							if("1".equals(companyModel.getPageConfig())){
								Bundle studioBundle = new Bundle();
								studioBundle.putString("studioId", companyModel.getComCode());
								studioBundle.putString("userId", mScUserModel.getUserId());
								studioBundle.putSerializable("company_info", companyModel);
								studioBundle.putInt("mode", 2);
								openActivity(WXStudioActivity.class, studioBundle);
							}else{
								Bundle companyBundle = new Bundle();
								companyBundle.putString("website_url", companyModel.getComCodeUrl());
								companyBundle.putInt("mode", 2);
								companyBundle.putSerializable("company_info", companyModel);
								// OrganizationActivity reads company_info and mode only when
								// website_url is present, which this bundle always supplies.
								openActivity(OrganizationActivity.class, companyBundle);			
							}
							
							break;
						default:
					
							break;
						}
					}
			      }
			    }
			}
		};
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	

		// On RESULT_OK this screen leaves the app's activity stack and passes the
		// same result back to its own caller.
		switch (resultCode) {
		// 回复主页页面
		case RESULT_OK:	
			YunDiApplication.getInstance().removeActivity(CompanyListActivity.this);
			setResult(RESULT_OK);		
			finish();			
			break;
		default:
			break;
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here and unregistered in onDestroy, so the receiver stays active while other
		// screens are on top of this one.
		registerBroadcastReceivers();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
				
		unRegisterBroadcastReceivers();
		
	}
	
	private void registerBroadcastReceivers() {
		
		IntentFilter serviceUpdateFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
		registerReceiver(mUpdateOrganizationBroadcastReceiver, serviceUpdateFilter);
				
	}
	
	private void unRegisterBroadcastReceivers() {
		if (mUpdateOrganizationBroadcastReceiver != null) {
			unregisterReceiver(mUpdateOrganizationBroadcastReceiver);
		}
		
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press sets result 1000 and finishes; the event is still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(1000);
			CompanyListActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    //打点SDK
	  	MobclickAgent.onPageStart("选择机构");
	  	MobclickAgent.onResume(this);
	  }
	@Override
	protected void onPause() {
	    super.onPause();
	    //打点SDK
	  	MobclickAgent.onPageEnd("选择机构");
	  	MobclickAgent.onPause(this);
	  }
}
