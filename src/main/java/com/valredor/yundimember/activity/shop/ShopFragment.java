/*
 * Shows the mall tab as a fragment. It inflates the layout, sets a white status bar with dark text
 * when created and again each time it is shown, and picks the header title from the app type.
 */
package com.valredor.yundimember.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.util.StatusBarUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

/**
 * Description: 商城
 */
public class ShopFragment extends BaseFragment {

    /**
     * 上下文引用
     */
    private Context mContext;

    private TextView mHeaderTitleTv;

    /**
     * 创建视图
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootViewLl = (LinearLayout) inflater.inflate(R.layout.fragment_shop, container, false);

        // 修改当前页面状态栏的颜色
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        StatusBarUtil.setStatusBarTextColor(getActivity(), true);

        mContext = getActivity();

        mHeaderTitleTv = (TextView) rootViewLl.findViewById(R.id.tv_fragment_shop_header_title);

        initWidget();
        startInvoke();

        return rootViewLl;
    }

    /**
     * 重新显示时恢复状态栏颜色
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The colours are restored only when the fragment becomes visible; hiding it leaves the
        // status bar to whatever is shown next.
        if (!hidden) {
            // 修改当前页面状态栏的颜色
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
            StatusBarUtil.setStatusBarTextColor(getActivity(), true);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // The "HUASHAN" app type gets the health-talk title, and any other type gets the shop
        // title.
        if (Utils.getAppType(mContext).equals("HUASHAN")) {
            mHeaderTitleTv.setText(R.string.tab_health_talk_text);
        } else {
            mHeaderTitleTv.setText(R.string.tab_shop_text);
        }
    }

    /**
     * 开始执行
     */
    private void startInvoke() {
    }
}
