/*
 * Diet entry screen; it only gives the base class its title resource.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 记录饮食。
 */
public class NewDietActivity extends DietSportPlainActivity {

    @Override
    protected int getTitleRes() {
        return R.string.new_diet;
    }
}
