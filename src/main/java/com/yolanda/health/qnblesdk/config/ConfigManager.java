/*
 * Holds one process-wide QNConfig behind a lazily built singleton; callers store it once through
 * getInstance().setConfig, and later readers such as the scan receiver fetch it from there.
 */
package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.out.QNConfig;

/**
 * SDK初始化配置中心
 *
 */
public class ConfigManager {

    private QNConfig config;

    private ConfigManager() {

    }

    public void setConfig(QNConfig config) {
        this.config = config;
    }

    public QNConfig getConfig() {
        return config;
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder {
        private static ConfigManager INSTANCE = new ConfigManager();
    }
}
