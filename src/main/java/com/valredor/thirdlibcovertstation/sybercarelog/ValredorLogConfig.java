package com.valredor.thirdlibcovertstation.sybercarelog;

import com.qyl.log.LogConfig;

/**
 * Settings of the app's log: whether it shows at all, the log library's settings, and the tag
 * each line carries before its own.
 */
public class ValredorLogConfig {

    /**
     * false by default: once a config is given, nothing is logged until setShowLog(true).
     */
    private boolean showLog;
    private LogConfig logConfig;
    /**
     * With the default "", the full tag of "Main" is "-Main". Only a null tagStr leaves the tag
     * alone.
     */
    private String tagStr = "";

    /**
     * Each setter returns this, so settings can be chained.
     */
    public ValredorLogConfig setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public ValredorLogConfig setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
        return this;
    }

    public ValredorLogConfig setTagStr(String tagStr) {
        this.tagStr = tagStr;
        return this;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public String getTagStr() {
        return tagStr;
    }
}
