/*
 * Step detail screen. The base class lists the extras it was opened with, and this class supplies
 * the title.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 一天步数记录的详情，由 EXTRA_FORUM_TID（EXTRA_DIET_OR_SPORT_TYPE、EXTRA_IS_TODAY_STEP）打开。
 */
public class StepCounterDetailActivity extends DietSportPlainActivity {

    @Override
    protected int getTitleRes() {
        return R.string.step_detail;
    }
}
