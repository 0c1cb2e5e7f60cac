/*
 * Defines the more-services entries as ServiceModel constants (drawable plus Chinese label) and
 * fills three public lists from them in a static block that runs once, on first use of the class.
 * topServiceModels is the upper set; the two bottom lists are alternatives, where
 * bottomServiceModelsGuangci holds the same seven entries in the same order as
 * bottomServiceModels, then one more. Constants are shared between the lists here, while the
 * entries with the same labels in HomeServiceManager are separate objects.
 */
package com.valredor.yundimember.activity.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 更多服务类型管理
 */
public class MoreServiceManager {

    /**
     * Six entries; list order is the order of the add calls in the static block, so reordering
     * those calls reorders what any reader iterates.
     */
    public static List<ServiceModel> topServiceModels = new ArrayList<>();

    public static List<ServiceModel> bottomServiceModelsGuangci = new ArrayList<>();
    public static List<ServiceModel> bottomServiceModels = new ArrayList<>();

    public static final ServiceModel MODULE_DOCTOR_STUDIO
            = new ServiceModel(R.drawable.icon_more_service_doctor_studio, "医生工作室");
    public static final ServiceModel MODULE_CONSULT_ONLINE
            = new ServiceModel(R.drawable.icon_more_service_consult_online, "在线咨询");
    /**
     * Distinct from HomeServiceManager.MODULE_MY_SERVICE: same label but a different icon, so the
     * two never compare equal by reference.
     */
    public static final ServiceModel MODULE_MY_SERVICE
            = new ServiceModel(R.drawable.icon_more_service_my_service, "我的预约");
    public static final ServiceModel MODULE_CONSULT_CALL
            = new ServiceModel(R.drawable.icon_more_service_consult_call, "电话咨询");
    public static final ServiceModel MODULE_HEALTH_REPORT
            = new ServiceModel(R.drawable.icon_more_service_health_report, "健康报告");
    public static final ServiceModel MODULE_CONTROL_SCHEME
            = new ServiceModel(R.drawable.icon_more_service_control_scheme, "控制方案");
    public static final ServiceModel MODULE_MEDICINE_SCHEME
            = new ServiceModel(R.drawable.icon_more_service_medicine_scheme, "用药方案");
    public static final ServiceModel MODULE_MONITOR_SCHEME
            = new ServiceModel(R.drawable.icon_more_service_monitor_scheme, "监测方案");
    public static final ServiceModel MODULE_HEALTH_REMIND
            = new ServiceModel(R.drawable.icon_more_service_health_remind, "健康提醒");
    public static final ServiceModel MODULE_DIET
            = new ServiceModel(R.drawable.icon_more_service_diet_2, "饮食记录");
    /**
     * Uses the _2 sport icon, not the home-page one, so this and HomeServiceManager.MODULE_SPORT
     * are different objects sharing a label.
     */
    public static final ServiceModel MODULE_SPORT
            = new ServiceModel(R.drawable.icon_more_service_sport_2, "运动记录");
    /*服药记录*/
    public static final ServiceModel MODULE_SERVICE_MEDICINE_RECORD
            = new ServiceModel(R.drawable.icon_home_page_medicine_record, "服药打卡");
    public static final ServiceModel MODULE_PRESSURE_REPORT
            = new ServiceModel(R.drawable.icon_patient_health_pressure_report, "血压报告");
    public static final ServiceModel MODULE_GLUCOSE_REPORT
            = new ServiceModel(R.drawable.icon_more_service_glucose_report, "血糖报告");

    static {
        topServiceModels.add(MODULE_DOCTOR_STUDIO);
        topServiceModels.add(MODULE_CONSULT_ONLINE);
        topServiceModels.add(MODULE_MY_SERVICE);
        topServiceModels.add(MODULE_CONSULT_CALL);
        topServiceModels.add(MODULE_SPORT);
        topServiceModels.add(MODULE_DIET);

        bottomServiceModelsGuangci.add(MODULE_HEALTH_REPORT);
        bottomServiceModelsGuangci.add(MODULE_CONTROL_SCHEME);
        bottomServiceModelsGuangci.add(MODULE_MEDICINE_SCHEME);
        bottomServiceModelsGuangci.add(MODULE_MONITOR_SCHEME);
        bottomServiceModelsGuangci.add(MODULE_HEALTH_REMIND);
        bottomServiceModelsGuangci.add(MODULE_PRESSURE_REPORT);
        bottomServiceModelsGuangci.add(MODULE_GLUCOSE_REPORT);
        // Only the guangci variant gets this eighth entry; appending it last keeps positions 0 to
        // 6 aligned with bottomServiceModels.
        bottomServiceModelsGuangci.add(MODULE_SERVICE_MEDICINE_RECORD);

        // Default bottom list: seven entries, index 0 to 6, the same objects as the first seven of
        // bottomServiceModelsGuangci.
        bottomServiceModels.add(MODULE_HEALTH_REPORT);
        bottomServiceModels.add(MODULE_CONTROL_SCHEME);
        bottomServiceModels.add(MODULE_MEDICINE_SCHEME);
        bottomServiceModels.add(MODULE_MONITOR_SCHEME);
        bottomServiceModels.add(MODULE_HEALTH_REMIND);
        bottomServiceModels.add(MODULE_PRESSURE_REPORT);
        bottomServiceModels.add(MODULE_GLUCOSE_REPORT);
    }
}
