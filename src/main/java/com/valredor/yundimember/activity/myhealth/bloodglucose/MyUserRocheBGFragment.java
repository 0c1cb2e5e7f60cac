/*
 * Glucose meter measuring page: a fragment whose view is a single TextView with the page name and
 * whose lazy load does nothing.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

/**
 * 说明 : 罗氏血糖仪测量
 */
public class MyUserRocheBGFragment extends BaseFragment {

    /**
     * Both arguments are ignored; every call returns a new fragment with no arguments set.
     */
    public static MyUserRocheBGFragment newInstance(String param1, int param2) {
        return new MyUserRocheBGFragment();
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(baseActivity);
        page.setText("罗氏血糖仪测量");
        return page;
    }

    @Override
    protected void lazyLoad() {
    }
}
