/*
 * Renders an institution's Weex page under the title bar. setChangeTitleText, which TitleActivity
 * calls after setContentView, fills WXStudioModule's static fields before the render starts, so
 * the page can read them once it runs. The rendered root view is added to the container when the
 * instance reports it. onDestroy releases the instance, and clears the module's activity reference
 * only if it still points here, so a newer studio screen's reference survives.
 */
package com.valredor.weex.ui;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.weex.modules.WXStudioModule;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * 医生工作室: the institution's Weex page (its comCodeUrl). The page reads the studio, the user and
 * the colours through WXStudioModule ("studioEvent"), whose fields are filled here from the extras
 * studioId, userId and company_info.
 */
public class WXStudioActivity extends TitleActivity implements IWXRenderListener {
    private static final String TAG = "WXStudioActivity";
    private FrameLayout mContainer;
    private WXSDKInstance mWXSDKInstance;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_wx_studio);
        mContainer = (FrameLayout) findViewById(R.id.fl_wx_studio_container);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        SCCompanyModel company = (SCCompanyModel) mBundle.getSerializable("company_info");
        if (company != null) {
            mTopTitleTextView.setText(company.getComCName());
        }
        WXStudioModule.mActivity = this;
        WXStudioModule.studioId = mBundle.getString("studioId");
        WXStudioModule.userId = mBundle.getString("userId");
        WXStudioModule.companyModel = company;
        // Masking drops the alpha byte and the format prints six hex digits: a colour 0xFF1E88E5
        // becomes "#1E88E5".
        WXStudioModule.mainColorValue = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.app_base_color));
        // If the layout gives the bar a fixed height, this is that height in pixels; otherwise it
        // is the negative WRAP_CONTENT or MATCH_PARENT constant.
        WXStudioModule.titleBarHigh = ((View) mTopTitleTextView.getParent()).getLayoutParams().height;

        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        // The first argument names the page by TAG; with no company_info the URL passed is null.
        mWXSDKInstance.renderByUrl(TAG, company == null ? null : company.getComCodeUrl(), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The container already exists here because setContentView runs before setChangeTitleText
        // starts the render.
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.e(TAG, errCode + ": " + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setChangeTitleText threw before creating the instance, since TitleActivity's
        // onCreate swallows the exception.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (WXStudioModule.mActivity == this) {
            WXStudioModule.mActivity = null;
        }
    }
}
