/*
 * Shows a help page in a WebView. If the intent extra "website_url" holds a URL, that URL is
 * loaded. Otherwise the platform configuration is fetched from the server, its help URL is loaded,
 * and its mall URL is saved in private shared preferences. setChangeTitleText reads mWebUrl, so it
 * depends on setContentView having already stored the extra. onPause and onResume report the
 * screen to the analytics agent.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

public class UserCenterUseHelpInfoActivity extends TitleActivity{
	private WebView mWebView;
	private String mWebUrl = null;
	
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_usercenter_serviceinfo);
		mWebUrl = getIntent().getStringExtra("website_url");
		
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mWebView = (WebView) findViewById(R.id.service_info_webview);
		
		mTopTitleTextView.setText(R.string.use_help);
		// A null or empty extra falls back to the network request. Only then do the mall URL
		// preferences get refreshed.
		if(TextUtils.isEmpty(mWebUrl)){
			getPlatformConfigFromNetwork();	
		}else{
			mWebView.loadUrl(mWebUrl);
		}
	}
	private void getPlatformConfigFromNetwork() {
		ValredorAPIImpl.getInstance(this).getPlatformConfig(0, null, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T data, SCSuccess scInformation, SCError scError) {

				// The instanceof test already rejects null. Any other data type is ignored, and
				// the web view stays blank.
				if (data != null && data instanceof SCPlatformModel) {
					String helpInfoUrl = ((SCPlatformModel) data).getHelpUrl();
					mWebView.loadUrl(helpInfoUrl);
					SharedPreferences platformSharedPreferences = getSharedPreferences("sharedpreference_platform_config", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = platformSharedPreferences.edit();
					// The mall URL is written under this key so it can be read back later from the
					// same preferences file.
					editor.putString("sharedpreference_platform_config_mall", ((SCPlatformModel) data).getMallUrl());
					editor.commit();
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with MobclickAgent.onResume below to time the screen for analytics.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
