/*
 * Process-wide static store of the device configuration table. applyConfig fills it, and scanning
 * code queries it to decide whether an internal model is known and which display name and method
 * apply. All state lives in public static fields with no locking. Until applyConfig runs, the
 * model list is empty, so containsModel is false for every model and findModel returns the
 * fallback built from the defaults below.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.model.FileData;

import java.util.ArrayList;
import java.util.List;

public class DeviceStore {

    public static String defaultScaleName = "Scale";//默认名称
    /**
     * Starts as "Scale" and is replaced by applyConfig.
     */
    public static String defaultModel = defaultScaleName;
    public static int defaultMethod = 4;
    public static long defaultIndexFlag = 7L;

    public static String appId;//sdk的AppId
    public static int serverType;
    public static String packageNameArray;
    public static int connectOther;//是否连接其他不在设备表中的设备，1表示连接
    public static long updateTimeStamp;//设备信息表的更新时间戳

    public static final List<FileData.ModelsBean> models = new ArrayList<>();

    /**
     * 根据 internalMode  返回 ModelsBean
     * @param internalMode 设备型号
     */
    public static FileData.ModelsBean findModel(String internalMode) {
        FileData.ModelsBean bean = null;
        for (FileData.ModelsBean bean1 : models) {
            if (bean1.getInternalModel().equals(internalMode)) {
                bean = bean1;
                QNLogUtils.log("QNFileDataUtils", "getTargetDeviceData--ddName:" + bean1.getModel() + "dd:" + bean1.getMethod() + "internalModel:" + bean1
                        .getInternalModel() + "bodyFlag:" + bean1
                        .getBodyIndexFlag());
                break;
            }
        }

        if (bean == null) {
            bean = new FileData.ModelsBean();
            bean.setModel(defaultModel);
            bean.setBodyIndexFlag(defaultIndexFlag);
            bean.setInternalModel("0000");
            bean.setMethod(defaultMethod);
        }
        return bean;
    }

    /**
     * 设置数据
     * @param fileData FileData
     */
    public static void applyConfig(FileData fileData) {
        appId = fileData.getAppId();
        serverType = fileData.getServerType();
        packageNameArray = fileData.getPackageNameArray();
        connectOther = fileData.getConnectOther();
        defaultModel =  fileData.getDefaultModel();
        defaultMethod = fileData.getDefaultMethod();
        defaultIndexFlag = fileData.getDefaultIndexFlag();
        updateTimeStamp = fileData.getUpdateTimeStamp();

        models.clear();
        if (fileData.getModels() != null && !fileData.getModels().isEmpty()) {
            models.addAll(fileData.getModels());
        }
    }

    /**
     * 判断 模型列表 中是否包含 internalModel
     * @param internalModel 设备型号
     */
    public static Boolean containsModel(String internalModel) {
        Boolean containBool = false;
        for (FileData.ModelsBean bean1 : models) {
            if (bean1.getInternalModel().equals(internalModel)) {
                containBool = true;
                QNLogUtils.log("QNFileDataUtils", "getTargetDeviceData--ddName:" + bean1.getModel() + "dd:" + bean1.getMethod() + "internalModel:" + bean1.getInternalModel()
                        + "bodyFlag:" + bean1.getBodyIndexFlag());
                break;
            }
        }

        return containBool;
    }
}
