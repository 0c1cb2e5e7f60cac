/*
 * Holds the home-screen service shortcuts as shared ServiceModel constants, each pairing a
 * drawable with a Chinese label, plus three ready-made orderings of them. The static block fills
 * all three lists once, on first use of the class, so readers always get populated lists and need
 * no setup call. The lists are public, static and mutable, so a change made through one reader is
 * seen by every other.
 */
package com.valredor.yundimember.activity.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 首页菜单管理类
 */
public class HomeServiceManager {

    /**
     * Default set of three entries; the guangci and eshChl lists are alternatives of the same
     * size, not additions to this one.
     */
    public static List<ServiceModel> homeServiceModels = new ArrayList<>();

    public static List<ServiceModel> eshChlHomeServiceModels = new ArrayList<>();
    /*广慈修改顶部图标*/
    public static List<ServiceModel> guangciHomeServiceModels = new ArrayList<>();

    public static final ServiceModel MODULE_SERVICE_MSG
            = new ServiceModel(R.drawable.icon_home_page_service_msg, "服务消息");
    public static final ServiceModel MODULE_MY_SERVICE
            = new ServiceModel(R.drawable.icon_home_page_my_service, "我的预约");
    public static final ServiceModel MODULE_SPORT
            = new ServiceModel(R.drawable.icon_home_page_sport, "运动记录");
    public static final ServiceModel MODULE_SERVICE_MEDICINE_SCHEME
            = new ServiceModel(R.drawable.icon_home_page_medicine_scheme, "用药方案");
    public static final ServiceModel MODULE_SERVICE_MEDICINE_REMIND
            = new ServiceModel(R.drawable.icon_home_page_medicine_remind, "服药提醒");
    public static final ServiceModel MODULE_SERVICE_MEDICINE_RECORD
            = new ServiceModel(R.drawable.icon_home_page_medicine_record, "服药记录");
    public static final ServiceModel MODULE_PRESSURE_REPORT
            = new ServiceModel(R.drawable.icon_patient_health_pressure_report, "血压报告");
    /**
     * Reuses the medicine-record icon under a different label, so it is its own instance and never
     * equals MODULE_SERVICE_MEDICINE_RECORD by reference.
     */
    public static final ServiceModel MODULE_SERVICE_MEDICINE_RECORD_GUANGCI
            = new ServiceModel(R.drawable.icon_home_page_medicine_record, "服药打卡");

    static {
        homeServiceModels.add(MODULE_SERVICE_MSG);
        homeServiceModels.add(MODULE_MY_SERVICE);
        homeServiceModels.add(MODULE_SPORT);

        //广慈
        guangciHomeServiceModels.add(MODULE_SERVICE_MSG);
        guangciHomeServiceModels.add(MODULE_SERVICE_MEDICINE_RECORD_GUANGCI);
        guangciHomeServiceModels.add(MODULE_PRESSURE_REPORT);

        eshChlHomeServiceModels.add(MODULE_SERVICE_MEDICINE_SCHEME);
        eshChlHomeServiceModels.add(MODULE_SERVICE_MEDICINE_REMIND);
        eshChlHomeServiceModels.add(MODULE_SERVICE_MEDICINE_RECORD);
    }
}
