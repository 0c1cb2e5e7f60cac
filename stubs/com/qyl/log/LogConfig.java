/*
 * Stand-in for the qyl log library's LogConfig (not served by the registry): the settings the app
 * builds; the app's ValredorLogUtils writes by them.
 */
package com.qyl.log;

import android.content.Context;

public class LogConfig {

    private final Context context;
    private final int logLevel;
    private final boolean needSaveToDefaultFile;
    private final String defaultTag;
    private final String prefix;

    private LogConfig(Builder b) {
        context = b.context;
        logLevel = b.logLevel;
        needSaveToDefaultFile = b.needSaveToDefaultFile;
        defaultTag = b.defaultTag;
        prefix = b.prefix;
    }

    public Context getContext() {
        return context;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isNeedSaveToDefaultFile() {
        return needSaveToDefaultFile;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public String getPrefix() {
        return prefix;
    }

    public static class Builder {
        private final Context context;
        private int logLevel = android.util.Log.VERBOSE;
        private boolean needSaveToDefaultFile;
        private String defaultTag = "Log";
        private String prefix = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setNeedSaveToDefaultFile(boolean need) {
            this.needSaveToDefaultFile = need;
            return this;
        }

        public Builder defaultTag(String tag) {
            this.defaultTag = tag;
            return this;
        }

        public Builder prefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
