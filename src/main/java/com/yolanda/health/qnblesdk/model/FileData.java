/*
 * Plain holder for per-app settings plus a list of per-model entries, filled only through setters
 * and read back through getters with no validation, so unset fields keep Java's 0 or null
 * defaults. The top-level defaults describe the body data to use when no model entry applies. Each
 * ModelsBean pairs a model string with an internal model, a parsing method number and a 64-bit
 * body index field, which hasBodyIndexBit tests one bit at a time.
 */
package com.yolanda.health.qnblesdk.model;

import java.util.List;

public class FileData {

    private String appId;

    private int serverType;

    private String packageNameArray;

    private int connectOther;

    /**
     * 默认的身体数据对应的设备型号
     */
    private String defaultModel;

    /**
     * 默认的身体数据对应的解析方法
     */
    private int defaultMethod;

    /**
     * 默认的身体数据对应的位域描述
     */
    private long defaultIndexFlag;

    /**
     * 更新时间戳
     */
    private long updateTimeStamp;

    /**
     * Stays null until setModels is called; the same list reference that was set is stored and
     * returned.
     */
    private List<ModelsBean> models;

    public String getAppId() {
        return appId;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setDefaultIndexFlag(long defaultIndexFlag) {
        this.defaultIndexFlag = defaultIndexFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    public int getServerType() {
        return serverType;
    }

    public void setConnectOther(int connectOther) {
        this.connectOther = connectOther;
    }

    public void setUpdateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public void setPackageNameArray(String packageNameArray) {
        this.packageNameArray = packageNameArray;
    }

    public String getPackageNameArray() {
        return packageNameArray;
    }

    public void setDefaultMethod(int defaultMethod) {
        this.defaultMethod = defaultMethod;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public int getConnectOther() {
        return connectOther;
    }

    public String getDefaultModel() {
        return defaultModel;
    }

    public int getDefaultMethod() {
        return defaultMethod;
    }

    public long getDefaultIndexFlag() {
        return defaultIndexFlag;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    @Override
    public String toString() {
        // Prints the models list through each ModelsBean.toString, so the whole configuration
        // comes out as one nested line.
        return "FileData{" +
                "appId='" + appId + '\'' +
                ", serverType=" + serverType +
                ", packageNameArray='" + packageNameArray + '\'' +
                ", connectOther=" + connectOther +
                ", defaultModel='" + defaultModel + '\'' +
                ", defaultMethod=" + defaultMethod +
                ", defaultIndexFlag=" + defaultIndexFlag +
                ", updateTimeStamp=" + updateTimeStamp +
                ", models=" + models +
                '}';
    }

    /**
     * One per-model entry, in which bit n of bodyIndexFlag is the bit that hasBodyIndexBit(n)
     * reads.
     */
    public static class ModelsBean {

        private String model;

        private int method;

        private String internalModel;

        private long bodyIndexFlag;

        public String getModel() {
            return model;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setBodyIndexFlag(long bodyIndexFlag) {
            this.bodyIndexFlag = bodyIndexFlag;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getMethod() {
            return method;
        }

        public void setInternalModel(String internalModel) {
            this.internalModel = internalModel;
        }

        /**
         * 判断是否属于当前的的标志位
         */
        public boolean hasBodyIndexBit(int index) {
            // Brings bit index down to position 0. For bodyIndexFlag 10 (binary 1010), index 1
            // gives 5 and the test is true, while index 2 gives 2 and the test is false. Java uses
            // only the low six bits of the shift count for a long, so index 64 reads bit 0 again.
            long mask = bodyIndexFlag >> index;
            // Masking with 1 ignores every higher bit. Because the shift is signed, a negative
            // flag with index 63 gives -1 and still tests true, matching a set bit 63.
            return (mask & 1) == 1;
        }

        public String getInternalModel() {
            return internalModel;
        }

        public long getBodyIndexFlag() {
            return bodyIndexFlag;
        }

        @Override
        public String toString() {
            return "ModelsBean{" +
                    "model='" + model + '\'' +
                    ", method=" + method +
                    ", internalModel='" + internalModel + '\'' +
                    ", bodyIndexFlag=" + bodyIndexFlag +
                    '}';
        }
    }


}
