/*
 * Shows one message passed in through the intent: its finish time, title and HTML body, with the
 * body rendered into a text view that reacts to link taps. Tapped links are routed by host. Links
 * to the two shop hosts get the user's phone as a token and the app key appended, then open in the
 * in-app shop screen. Any other link goes to the system as a view intent.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.shop.ShopNewActivity;
import com.valredor.yundimember.activity.widget.htmltext.HtmlText;
import com.valredor.yundimember.activity.widget.htmltext.OnTagClickListener;

import java.util.List;
import java.util.Locale;

public class MessageDetailActivity extends TitleActivity {

	private TextView mTimeTextView;
	private TextView mTitleTextView;
	private TextView mDescriptionTextView;
	/**
	 * Read from the "message" extra. It stays null when the intent has no such extra, and the text
	 * views then keep what the layout gives them.
	 */
	private SCMessageModel mMessageModel;
	private SCUserModel mSCUserModel;
	private Bundle mBundle;
	
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.messge_detail);
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_messagedetail);
        if (getIntent() != null && getIntent().getExtras() != null) {
        	mBundle = getIntent().getExtras();
            // The extras must be read before initWidget runs, because initWidget fills the views
            // only when mMessageModel is set.
            if(mBundle != null && mBundle.get("message") != null){
            	mMessageModel = (SCMessageModel) mBundle.get("message");
            }
        }
    	initWidget();
    	startInvoke();
	}

	private void initWidget() {
		// Loaded before the link listener is built, because onLinkClick reads the phone from this
		// model each time a shop link is tapped.
		mSCUserModel = Utils.getUserInfo(MessageDetailActivity.this);
		mTimeTextView = (TextView)findViewById(R.id.tv_time);
		mTitleTextView = (TextView)findViewById(R.id.tv_title);
		mDescriptionTextView = (TextView)findViewById(R.id.tv_description);
		
		if(mMessageModel != null){
			mTimeTextView.setText(Utils.getCurrentTime(mMessageModel.getFinishTime()));
			mTitleTextView.setText(mMessageModel.getTitle());
			// Without LinkMovementMethod, clickable spans in the text view do not react to taps,
			// so link clicks would never reach the listener below.
			mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
			HtmlText.from(mMessageModel.getMessageContent())
					.setOnTagClickListener(new OnTagClickListener() {
						@Override
						public void onImageClick(Context context,
								List<String> imageList, int clickedPosition) {

						}

						@Override public void onLinkClick(Context context, String url) {
							// Shop links get the user's token and app key appended and open in the in-app shop
							if (isShopHost(url)) {
								String siCode = Utils.getAppKey(MessageDetailActivity.this);

								// A URL that already contains the phone is opened as is. Otherwise
								// the separator depends on the URL: store.mall.example/p?id=3
								// becomes ...?id=3&token=<phone>&appKey=<key>,
								// store.mall.example/p? gets token= directly, and
								// store.mall.example/p gets ?token=.
								if (!url.contains(mSCUserModel.getPhone())) {
									if (url.contains("?")) {
										if(url.endsWith("?")){
											url += "token=" + mSCUserModel.getPhone() + "&appKey="
													+ siCode;
										}else{
											url += "&token=" + mSCUserModel.getPhone() + "&appKey="
													+ siCode;
										}
									} else {
										url += "?token=" + mSCUserModel.getPhone() + "&appKey="
												+ siCode;
									}

								}

								Bundle bundle = new Bundle();
								bundle.putString("BUNDLE_SHOP_URL", url);
								openActivity(ShopNewActivity.class, bundle);
							} else {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(uri);
								startActivity(intent);
							}
						}
					}).into(mDescriptionTextView);
			
		}
	}

	/**
	 * Compares the parsed host, lowercased with a fixed locale, against two shop hosts, either
	 * exactly or as a subdomain. m.store.mall.example matches, while xstore.mall.example does not,
	 * because the suffix test includes the leading dot.
	 */
	private static boolean isShopHost(String url) {
		String host = Uri.parse(url).getHost();
		// URLs without a host, such as a mailto: link, count as non-shop links and fall through to
		// the view intent.
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		for (String shopHost : new String[] { "store.mall.example", "malltest.mall.example" }) {
			if (host.equals(shopHost) || host.endsWith("." + shopHost)) {
				return true;
			}
		}
		return false;
	}

	private void startInvoke() throws Exception {

	}

}
