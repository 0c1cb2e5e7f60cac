/*
 * Builds the tab bar from the main_tabs string array and creates each tab's fragment the first
 * time that tab is selected. The fragment is kept in mTabFragments, and tabs switch by hide and
 * show so each page keeps its state. The home grid's list depends on the app type, and a click
 * compares the chosen model by identity with HomeServiceManager constants. A fromDeviceBind extra,
 * whether on create or on a new intent, is saved to preferences, broadcast, and forces the measure
 * tab.
 */
package com.valredor.yundimember.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.adapter.MoreServiceAdapter;
import com.valredor.yundimember.activity.manager.HomeServiceManager;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivityForMdCj;
import com.valredor.yundimember.activity.myhealthservice.ServiceMessageActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: the measure, shop and user-centre tabs (switched by show/hide), the home-page
 * menu and the entry to the more-services page. The extra fromDeviceBind (0/1/2) opens the measure tab on the
 * glucose, pressure or weight page.
 */
public class MainActivity extends BaseActivity {

    public static final int TAB_MEASURE = 0;
    public static final int TAB_SHOP = 1;
    public static final int TAB_USER = 2;

    private CommonTabLayout mTabLayout;
    /**
     * Indexed by TAB_MEASURE, TAB_SHOP and TAB_USER; a slot stays null until that tab is first
     * shown.
     */
    private final Fragment[] mTabFragments = new Fragment[3];
    /**
     * The fragment currently shown; showTab hides it before showing another.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabLayout = (CommonTabLayout) findViewById(R.id.tl_activity_main);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // The array's order must match the TAB_ constants, because a selected position is used
        // directly as an index into the three-slot mTabFragments.
        for (String title : getResources().getStringArray(R.array.main_tabs)) {
            tabs.add(new Tab(title));
        }
        mTabLayout.setTabData(tabs);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        findViewById(R.id.btn_activity_main_more_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreService();
            }
        });
        // GUANGCI and YUNDI get the guangci list, and any other app type gets homeServiceModels.
        // The list is final so the click listener indexes the same list the adapter shows.
        final List<ServiceModel> homeServices = Utils.getAppType(this).equals("GUANGCI") || Utils.getAppType(this).equals("YUNDI")
                ? HomeServiceManager.guangciHomeServiceModels : HomeServiceManager.homeServiceModels;
        GridView homeGridView = (GridView) findViewById(R.id.gv_activity_main_home_service);
        homeGridView.setAdapter(new MoreServiceAdapter(this, homeServices));
        homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openHomeService(homeServices.get(position));
            }
        });
        showTab(TAB_MEASURE);
        readDeviceBind(getIntent());
    }

    private void openHomeService(ServiceModel service) {
        // The model is compared by reference, so only the exact constant objects match; any other
        // model does nothing.
        if (service == HomeServiceManager.MODULE_SERVICE_MSG) {
            openActivity(ServiceMessageActivity.class);
        } else if (service == HomeServiceManager.MODULE_MY_SERVICE) {
            // These two open through the application object rather than through this activity.
            YunDiApplication.getInstance().openActivity(MyServiceChangeActivity.class);
        } else if (service == HomeServiceManager.MODULE_SPORT) {
            YunDiApplication.getInstance().openActivity(SportActivityForMdCj.class);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent and its extras.
        setIntent(intent);
        readDeviceBind(intent);
    }

    private void openMoreService() {
        openActivity(com.valredor.yundimember.activity.myhealthservice.MoreServiceActivity.class);
    }

    /** Each tab's page. */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_MEASURE:
                return com.valredor.yundimember.activity.myhealth.HealthMeasureFragment.newInstance("measure", TAB_MEASURE);

            case TAB_SHOP:
                return new com.valredor.yundimember.activity.shop.ShopFragment();

            // Any index other than 0 or 1 yields the user-centre page.
            default:
                return com.valredor.yundimember.activity.usercenter.UserCenterFragmentMdCj.newInstance("user", TAB_USER);
        }
    }

    private void showTab(int index) {
        mTabLayout.setCurrentTab(index);
        Fragment fragment = mTabFragments[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding is skipped when the target is already the shown fragment, so reselecting the
        // current tab only shows it again.
        if (mContent != null && mContent != fragment) {
            transaction.hide(mContent);
        }
        if (fragment == null) {
            // The fragment is built and added only on first use; later calls just show the stored
            // instance.
            fragment = mTabFragments[index] = newTabFragment(index);
            transaction.add(R.id.fl_activity_main, fragment);
        } else {
            transaction.show(fragment);
        }
        mContent = fragment;
        // Lets the commit go through even after state is saved, for example when called from
        // onNewIntent, at the cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The measure page to open after a device is bound: stored as the last measure page (read when
     * the measure tab is built) and broadcast to a measure tab already built.
     */
    private void readDeviceBind(Intent intent) {
        if (intent == null || !intent.hasExtra("fromDeviceBind")) {
            return;
        }
        // Falls back to 0, the glucose page, if the extra is present but is not an int.
        int page = intent.getIntExtra("fromDeviceBind", 0);
        getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE).edit()
                .putInt("sharedpreference_user_last_measure", page).commit();
        sendBroadcast(new Intent("RECEIVER_CHANGE_MEASURE_FRAGMENT").putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE", page));
        // On first create showTab(TAB_MEASURE) has already run, so this shows the same tab again;
        // from onNewIntent it switches back to measure.
        showTab(TAB_MEASURE);
    }

    private static class Tab implements CustomTabEntity {
        private final String mTitle;

        Tab(String title) {
            mTitle = title;
        }

        @Override
        public String getTabTitle() {
            return mTitle;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
