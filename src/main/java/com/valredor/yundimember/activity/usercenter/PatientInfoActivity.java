/*
 * Shows a patient's information split over three tabs, with a three-column grid of tab titles
 * driving a pager. On creation it reads the locally stored user and asks the server for that
 * user's data. Only when records come back does initData build the three fragments, hand each the
 * returned model and attach them to the pager. Tab clicks then move both the grid highlight and
 * the pager page. The titles array must hold at least three entries, because initData reads
 * indexes 0 to 2.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.usercenter.adapter.SelectInfoTabAdapter;
import com.valredor.yundimember.activity.usercenter.baseinfo.PatientBaseInfoFragment;
import com.valredor.yundimember.activity.usercenter.dieaseinfo.PatientDiseaseInfoFragment;
import com.valredor.yundimember.activity.usercenter.lifeinfo.PatientLifeInfoFragment;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import java.util.Arrays;
import java.util.List;

/**
 * Description： 选择患者信息界面. <br>
 */
public class PatientInfoActivity extends BaseActivity {

    private Context mContext;
    private HeaderView mHeaderView;
    private NoScrollViewPager mViewPager;
    private RecyclerView mTabLayout;
    private TabPagerAdapter mTabPagerAdapter;
    private SelectInfoTabAdapter mTabAdapter;
    private String[] mInfoTitles;

    private PatientBaseInfoFragment mPatientBaseInfoFragment;
    private PatientDiseaseInfoFragment mPatientDiseaseInfoFragment;
    private PatientLifeInfoFragment mPatientLifeInfoFragment;

    private SCUserModel mScUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars need API 19; older devices keep the default bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_patient_info);
        mContext = this;
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_patient_info);
        mTabLayout = (RecyclerView) findViewById(R.id.rv_activity_patient_info);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_patient_info);
        // initWidget must run before startInvoke, because the click listener goes onto
        // mTabAdapter, which initWidget creates.
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        // The stored user supplies only the id for the server request; a successful response
        // replaces it with the server's record.
        mScUserModel = Utils.getUserInfo(mContext);
        mInfoTitles = mContext.getResources().getStringArray(R.array.patient_info_titles);
        // Three columns match the three titles, so all tabs sit on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mTabLayout.setLayoutManager(gridLayoutManager);
        mTabAdapter = new SelectInfoTabAdapter(mContext, Arrays.asList(mInfoTitles));
        mTabLayout.setAdapter(mTabAdapter);

        // The request is asynchronous, so the pager has no adapter until the success callback
        // arrives.
        getPatientInfo();
    }

    private void startInvoke() {
        mTabAdapter.setOnClickListener(new SelectInfoTabAdapter.OnClickListener() {
            @Override
            public void onTabItemClick(int position) {
                // The tab position equals the page index because initData adds the fragments in
                // title order.
                mTabAdapter.setSelectPosition(position);
                mViewPager.setCurrentItem(position);
            }
        });
    }

    private void getPatientInfo() {
        ValredorAPIImpl valredorAPIImpl = ValredorAPIImpl.getInstance(mContext);
        // The result arrives as a generic T and is cast unchecked to List<SCUserModel>.
        valredorAPIImpl.getUserInfoData(mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T tModel, SCSuccess mSCSuccess, SCError mSCError) {
                // Only the first record is used; an empty list leaves the pager empty, as a failure does.
                if (tModel != null && !((List<SCUserModel>) tModel).isEmpty()) {
                    List<SCUserModel> scUserModels = (List<SCUserModel>) tModel;
                    mScUserModel = scUserModels.get(0);
                    initData();
                }
            }

            @Override
            public void onFailure(SCSuccess mSCSuccess, SCError mSCError, Throwable tr) {

            }

            @Override
            public void onFinish(SCSuccess mSCSuccess, SCError mSCError) {

            }

            @Override
            public void onCancle(SCSuccess mSCSuccess, SCError mSCError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void initData() {
        // The first list element may itself be null; the header then keeps its text, but the
        // fragments are still built and receive null.
        if (mScUserModel != null) {
            mHeaderView.setMidText(mScUserModel.getName());
        }
        // Each successful response builds a new adapter and fresh fragments rather than reusing
        // earlier ones.
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPatientBaseInfoFragment = new PatientBaseInfoFragment();
        mPatientDiseaseInfoFragment = new PatientDiseaseInfoFragment();
        mPatientLifeInfoFragment = new PatientLifeInfoFragment();

        mPatientBaseInfoFragment.setScUserModel(mScUserModel, false);
        mPatientDiseaseInfoFragment.setScUserModel(mScUserModel, false);
        mPatientLifeInfoFragment.setScUserModel(mScUserModel, false);

        // This order fixes the page for each tab: 0 base, 1 disease, 2 life. Reordering here must
        // match the titles array.
        mTabPagerAdapter.addFragment(mPatientBaseInfoFragment, mInfoTitles[0]);
        mTabPagerAdapter.addFragment(mPatientDiseaseInfoFragment, mInfoTitles[1]);
        mTabPagerAdapter.addFragment(mPatientLifeInfoFragment, mInfoTitles[2]);

        mViewPager.setAdapter(mTabPagerAdapter);
        // A limit of 3 with only three pages keeps every fragment alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(3);
    }
}
