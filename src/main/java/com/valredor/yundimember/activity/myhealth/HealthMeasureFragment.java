/*
 * Shows one measurement page at a time (blood glucose, blood pressure, BMI) under a tab bar, with
 * the set of pages picked from Utils.getAppType. onCreate registers three broadcast receivers,
 * then initWidget builds the tabs and page list and opens the tab saved in SharedPreferences, and
 * startInvoke wires tab clicks. Tab clicks, the change-page broadcast and onResume all switch
 * through replaceFragmentStack, which saves the index and swaps the shown child; judgeFragment
 * maps an index to a page. The receivers share state with the click handler: a measuring flag
 * blocks switching and a pending type is applied on resume.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valredor.util.StatusBarUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserBGFragmentChange;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserRocheBGFragment;
import com.valredor.yundimember.activity.myhealth.bloodpressure.MyUserBPFragmentChange;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserBmiFragmentChange;
import com.valredor.yundimember.activity.tencent.MyUserTencentBGFragmentChange;
import com.valredor.yundimember.model.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HealthMeasureFragment extends BaseFragment {

    private CommonTabLayout mTabLayout;
    private String[] mTitles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private boolean mIsPrepared;
    private MyUserBPFragmentChange mMyUserBPFragment;
    private MyUserBGFragmentChange mMyUserBGFragment;
    private MyUserTencentBGFragmentChange myUserTencentBGFragmentChange;
    private MyUserRocheBGFragment mMyUserRocheBGFragment;
    /**
     * Pages in tab order, so a tab position is an index here. "ESHCHL" gets only BP, "HUASHAN"
     * gets BG then BP, every other type gets a BG page, BP and BMI.
     */
    private List<Fragment> mFragmentLists = new ArrayList<>();
    /**
     * The page currently shown. Its starting value is never one of the list's pages, so the first
     * addFragmentStack always adds a page.
     */
    private Fragment mContent = new Fragment();
    private FragmentManager mFragmentManager;
    /**
     * Tab index currently shown; also the value saved under "sharedpreference_user_last_measure".
     */
    private int mCheckPosition;
    private boolean isMeasuring;
    private MyUserBmiFragmentChange mMyUserBmiFragment;
    private IsMeasuringReceiver mIsMeasuringReceiver = new IsMeasuringReceiver();
    private ChangeFragmentReceiver mChangeFragmentReceiver = new ChangeFragmentReceiver();
    private IsChangeMeasureReceiver mIsChangeMeasureReceiver = new IsChangeMeasureReceiver();
    /**
     * Pending switch set by IsChangeMeasureReceiver, applied and cleared in onResume.
     */
    private boolean isChangeMeasure;
    private int changeMeasureType;

    public static HealthMeasureFragment newInstance(String param1, int param2) {
        return new HealthMeasureFragment();
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsPrepared = true;
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_health_measure, container, false);
        mTabLayout = (CommonTabLayout) view.findViewById(R.id.tl_fragment_health_measure);
        // 白色状态栏，深色文字
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        StatusBarUtil.setStatusBarTextColor(getActivity(), true);

        // Registered on the host activity, so they fire while this fragment is hidden too; each
        // registration is paired with an unregister in onDestroy.
        getActivity().registerReceiver(mIsMeasuringReceiver, new IntentFilter("BROADCAST_IS_MEASURING"));
        getActivity().registerReceiver(mChangeFragmentReceiver, new IntentFilter("RECEIVER_CHANGE_MEASURE_FRAGMENT"));
        getActivity().registerReceiver(mIsChangeMeasureReceiver, new IntentFilter("RECEIVER_IS_CHANGE_MEASURE"));

        // initWidget runs first: startInvoke sets the listener on the tab layout that initWidget
        // fills, so restoring the saved tab happens before any listener is set.
        initWidget();
        startInvoke();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again after being hidden does not go through onCreate, so the white
        // status bar with dark text is reapplied here.
        if (!hidden) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
            StatusBarUtil.setStatusBarTextColor(getActivity(), true);
        }
    }

    @Override
    protected void lazyLoad() {
        if (!mIsVisible || !mIsPrepared) {
            return;
        }
    }

    private void initWidget() {
        // The chosen title array needs as many entries as mFragmentLists gets below, since tab
        // positions are used directly as list indices.
        if (Utils.getAppType(getActivity()).equals("HUASHAN")) {
            mTitles = getResources().getStringArray(R.array.health_measure_type_hs);
        } else if (Utils.getAppType(getActivity()).equals("ESHCHL")) {
            mTitles = getResources().getStringArray(R.array.health_measure_type_esh_chl);
        } else {
            mTitles = getResources().getStringArray(R.array.health_measure_type);
        }
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], R.drawable.measure_smart, R.drawable.measure_smart));
        }
        mTabLayout.setTabData(mTabEntities);
        mFragmentManager = getChildFragmentManager();
        // All five pages are created whatever the app type; only those put in mFragmentLists get
        // tabs, mMyUserRocheBGFragment is reached only via judgeFragment, and mMyUserBmiFragment
        // is also used by the click handler.
        new MyUserTencentBGFragmentChange();
        myUserTencentBGFragmentChange = MyUserTencentBGFragmentChange.newInstance("bg", 0);
        new MyUserBGFragmentChange();
        mMyUserBGFragment = MyUserBGFragmentChange.newInstance("bg", 0);
        new MyUserRocheBGFragment();
        mMyUserRocheBGFragment = MyUserRocheBGFragment.newInstance("bg", 0);
        new MyUserBPFragmentChange();
        mMyUserBPFragment = MyUserBPFragmentChange.newInstance("bp", 1);

        new MyUserBmiFragmentChange();
        mMyUserBmiFragment = MyUserBmiFragmentChange.newInstance("bmi", 2);

        // Example: "TENCENT" yields its BG page, BP, BMI (size 3); "ESHCHL" yields BP alone (size
        // 1), so its tab 0 is BP.
        if (!Utils.getAppType(getActivity()).equals("ESHCHL")) {
            if (Utils.getAppType(getActivity()).equals("TENCENT")) {
                mFragmentLists.add(myUserTencentBGFragmentChange);
            } else {
                mFragmentLists.add(mMyUserBGFragment);
            }
        }
        mFragmentLists.add(mMyUserBPFragment);
        if (!(Utils.getAppType(getActivity()).equals("HUASHAN") || Utils.getAppType(getActivity()).equals("ESHCHL"))) {
            mFragmentLists.add(mMyUserBmiFragment);
        }
        // Last tab from an earlier session, 0 if none was saved; it indexes mFragmentLists
        // directly, so it has to be below that list's size.
        mCheckPosition = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE).getInt("sharedpreference_user_last_measure", 0);
        mTabLayout.setCurrentTab(mCheckPosition);
        addFragmentStack(mCheckPosition);
    }

    private void startInvoke() {
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // mCheckPosition still holds the tab being left; when that is 0 or 1 the BMI
                // page's device is disconnected first, even if the switch is then blocked.
                if (String.valueOf(mCheckPosition).equals("0") || String.valueOf(mCheckPosition).equals("1")) {
                    mMyUserBmiFragment.disconnectToDevice();
                }
                // While a device is measuring the page stays: confirming the dialog moves the tab
                // indicator back to mCheckPosition, still the page shown.
                if (isMeasuring) {
                    showMeasuringDialog();
                    return;
                }
                replaceFragmentStack(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public void addFragmentStack(int fragmentIndex) {
        mCheckPosition = fragmentIndex;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("sharedpreference_user_last_measure", mCheckPosition);
        // The editor's commit() writes synchronously, so the new index is stored before the page
        // transaction is built.
        editor.commit();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = judgeFragment(fragmentIndex);
        // Selecting the page already shown commits an empty transaction. A page already added is
        // only shown again, keeping its state; a new one is added tagged with its class name.
        if (mContent != fragment) {
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(mContent).add(R.id.fl_fragment_health_measure, fragment, fragment.getClass().getName());
            } else {
                fragmentTransaction.hide(mContent).show(fragment);
            }
            mContent = fragment;
        }
        fragmentTransaction.commit();
    }

    /**
     * Same steps as addFragmentStack, but the page left is removed, not hidden, so returning to it
     * takes the add branch again with the same instance kept in the fields.
     */
    public void replaceFragmentStack(int fragmentIndex) {
        mCheckPosition = fragmentIndex;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("sharedpreference_user_last_measure", mCheckPosition);
        editor.commit();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = judgeFragment(fragmentIndex);
        if (mContent != fragment) {
            if (!fragment.isAdded()) {
                fragmentTransaction.remove(mContent).add(R.id.fl_fragment_health_measure, fragment, fragment.getClass().getName());
            } else {
                fragmentTransaction.remove(mContent).show(fragment);
            }
            mContent = fragment;
        }
        // commitAllowingStateLoss lets this run from broadcast callbacks and onResume even after
        // the host saved its state, where commit() would throw IllegalStateException; this swap
        // may then not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Each call matches a registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mIsMeasuringReceiver);
        getActivity().unregisterReceiver(mChangeFragmentReceiver);
        getActivity().unregisterReceiver(mIsChangeMeasureReceiver);
        super.onDestroy();
    }

    private class IsMeasuringReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isMeasuring = intent.getBooleanExtra("EXTRA_DEVICE_IS_MEASURING", false);
        }
    }

    private void showMeasuringDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.skip_dialog_title);
        builder.setMessage(R.string.device_is_measuring);

        builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTabLayout.setCurrentTab(mCheckPosition);
            }
        });

        builder.create().show();
    }

    /**
     * For index 0 the fragment is chosen at call time: Tencent apps always get the Tencent BG
     * page, and a stored BLE glucose device name containing "Accu" switches the BG page, where
     * tab 0 is one, to the Roche page. An empty name falls back to the list entry.
     */
    private Fragment judgeFragment(int fragmentIndex) {
        Fragment fragment;
        if (fragmentIndex == 0) {
            if (Utils.getAppType(getActivity()).equals("TENCENT")) {
                fragment = myUserTencentBGFragmentChange;
            } else {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bleDeviceInfo", Context.MODE_PRIVATE);
                String bleBGDeviceName = sharedPreferences.getString("bleBGDeviceName", "");
                // Example: a non-"TENCENT" app with a stored name such as "Accu01" and entry 0
                // equal to mMyUserBGFragment gets the Roche page; for "ESHCHL" entry 0 is BP, so
                // the name is ignored.
                if (bleBGDeviceName.contains("Accu") && mFragmentLists.get(fragmentIndex) == mMyUserBGFragment) {
                    fragment = mMyUserRocheBGFragment;
                } else {
                    fragment = mFragmentLists.get(fragmentIndex);
                }
            }
        } else {
            fragment = mFragmentLists.get(fragmentIndex);
        }
        return fragment;
    }

    public class ChangeFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RECEIVER_CHANGE_MEASURE_FRAGMENT")) {
                int type = intent.getIntExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", -1);
                // -1 means the extra was missing; only a page the tab has is switched to.
                if (type >= 0 && type < mFragmentLists.size()) {
                    // Unlike a tab click, this switch ignores isMeasuring and skips the BMI
                    // disconnect; the page is swapped first, then the indicator moved to match.
                    if (mCheckPosition != type) {
                        replaceFragmentStack(type);
                        mTabLayout.setCurrentTab(type);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Example: a broadcast with type 1 sets changeMeasureType to 1; here page 1 is shown, tab
        // 1 selected, and the flag cleared so the next resume does nothing.
        if (isChangeMeasure) {
            replaceFragmentStack(changeMeasureType);
            mTabLayout.setCurrentTab(changeMeasureType);
            isChangeMeasure = false;
        }
        super.onResume();
    }

    /**
     * A missing extra leaves the type at -1; only a page the tab has is switched to at onResume.
     */
    private class IsChangeMeasureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The range check uses the list size at receive time, and a later broadcast overwrites
            // an earlier pending one.
            changeMeasureType = intent.getIntExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", -1);
            isChangeMeasure = changeMeasureType >= 0 && changeMeasureType < mFragmentLists.size();
        }
    }
}
