/*
 * Step history screen; it supplies only the title string, and the base class builds the rest.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 历史步数。
 */
public class StepCounterHistoryActivity extends DietSportPlainActivity {

    @Override
    protected int getTitleRes() {
        return R.string.step_history;
    }
}
