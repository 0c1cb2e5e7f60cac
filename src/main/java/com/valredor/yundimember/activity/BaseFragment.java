/*
 * Base for tab pages that funnels three visibility signals into one flag. onActivityCreated gives
 * the initial state, onHiddenChanged follows show and hide by the host, and setUserVisibleHint
 * covers pagers. Each signal that reports visible calls lazyLoad again, so subclasses run it more
 * than once and must tolerate repeats. The navigation helpers build explicit intents from the host
 * activity.
 */
package com.valredor.yundimember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab pages. The host (a BaseActivity) shows and hides them; mIsVisible follows that
 * and lazyLoad() runs each time the page becomes visible.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean mIsVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts the host to BaseActivity; a host of any other type throws ClassCastException.
        return onCreate((BaseActivity) getActivity(), inflater, container, savedInstanceState);
    }

    protected abstract View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void lazyLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment that is added hidden starts not visible and skips lazyLoad here.
        setVisible(!isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can send this hint before onCreateView, so lazyLoad may run before the page's
        // view is built.
        setVisible(isVisibleToUser);
    }

    private void setVisible(boolean visible) {
        mIsVisible = visible;
        if (visible) {
            lazyLoad();
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        startActivity(newIntent(pClass, pBundle));
    }

    protected void openActivityForResult(Class<?> pClass, int requestCode) {
        openActivityForResult(pClass, null, requestCode);
    }

    protected void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        startActivityForResult(newIntent(pClass, pBundle), requestCode);
    }

    private Intent newIntent(Class<?> pClass, Bundle pBundle) {
        // Needs the fragment to be attached; getActivity() returns null otherwise.
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        return intent;
    }
}
