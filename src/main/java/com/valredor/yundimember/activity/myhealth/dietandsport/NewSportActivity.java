/*
 * Sport entry screen; it only gives the base class its title resource.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 记录运动。
 */
public class NewSportActivity extends DietSportPlainActivity {

    @Override
    protected int getTitleRes() {
        return R.string.new_sport;
    }
}
