package com.valredor.yundimember.activity.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 体重页功能菜单管理类
 */
public class MyUserBmiManager {

    /**
     * List order is the display order, which the weight page's item clicks rely on: add record,
     * history, chart.
     */
    public static List<ServiceModel> functionModels = new ArrayList<>();

    public static final ServiceModel MODULE_ADD_BMI_RECORD
            = new ServiceModel(R.drawable.icon_bmi_add_record, "手动记录");
    public static final ServiceModel MODULE_BMI_HISTORY
            = new ServiceModel(R.drawable.icon_bmi_history, "历史记录");
    public static final ServiceModel MODULE_BMI_CHART
            = new ServiceModel(R.drawable.icon_bmi_chart, "趋势图");

    static {
        // Runs once when the class loads. The list is public and mutable, so adding to it changes
        // the menu on every page that uses it.
        functionModels.add(MODULE_ADD_BMI_RECORD);
        functionModels.add(MODULE_BMI_HISTORY);
        functionModels.add(MODULE_BMI_CHART);
    }
}
