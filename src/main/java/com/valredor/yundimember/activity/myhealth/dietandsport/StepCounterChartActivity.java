/*
 * Step chart screen; it supplies only the title string, and the base class builds the rest.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 步数图表。
 */
public class StepCounterChartActivity extends DietSportPlainActivity {

    @Override
    protected int getTitleRes() {
        return R.string.step_chart;
    }
}
