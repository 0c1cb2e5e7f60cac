/*
 * Holds the two timeouts, 6000 and 10000 ms by default, and is built through the nested Builder.
 */
package com.dravanex.qnble.scanner;

/**
 * 扫描和连接的超时设置(毫秒)
 */
public class ScanConfig {
    // 随配置保存；扫描本身一直进行到 stopScan 或 QNConfig 的 duration 到时
    private long scanOutTime = 6000;
    private long connectOutTime = 10000;

    public static Builder builder() {
        return new Builder();
    }

    public long getConnectOutTime() {
        return connectOutTime;
    }

    public static class Builder {
        /**
         * build returns this same instance, so each Builder yields one ScanConfig and setters
         * called after build still change it.
         */
        private final ScanConfig config = new ScanConfig();

        public Builder scanOutTime(long scanOutTime) {
            config.scanOutTime = scanOutTime;
            return this;
        }

        public Builder connectOutTime(long connectOutTime) {
            config.connectOutTime = connectOutTime;
            return this;
        }

        public ScanConfig build() {
            return config;
        }
    }
}
