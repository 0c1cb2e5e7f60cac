/*
 * Diet or sport record detail screen. The shared base class draws everything, and this class only
 * supplies the title resource.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 一条饮食或运动记录的详情，由 EXTRA_FORUM_TID 和 EXTRA_DIET_OR_SPORT_TYPE 打开。
 */
public class DietOrSportDetailActivity extends DietSportPlainActivity {

    @Override
    protected int getTitleRes() {
        return R.string.diet_sport_detail;
    }
}
