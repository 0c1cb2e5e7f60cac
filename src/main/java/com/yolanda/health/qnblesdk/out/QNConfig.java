/*
 * Holds the scan and connection settings chosen by the caller and publishes them when save is
 * called. ConfigManager receives this object itself. The scanner's ScanConfigManager receives a
 * ScanConfig built from the two timeouts, with the connect timeout given a minimum. Setters only
 * change fields; the scanner's ScanConfig is only rebuilt inside save.
 */
package com.yolanda.health.qnblesdk.out;

import android.support.annotation.NonNull;

import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.config.ConfigManager;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

public class QNConfig {
    private boolean allowDuplicates;
    private int duration;
    private boolean onlyScreenOn;
    /**
     * Default timeouts used when the caller sets none: 6000 for scanning and 10000 for connecting.
     */
    private long scanOutTime = 6000;
    private long connectOutTime = 10000;
    private int unit;

    QNConfig() {
    }

    public long getConnectOutTime() {
        return this.connectOutTime;
    }

    public int getDuration() {
        return this.duration;
    }

    public long getScanOutTime() {
        return this.scanOutTime;
    }

    public int getUnit() {
        return this.unit;
    }

    public boolean isAllowDuplicates() {
        return this.allowDuplicates;
    }

    public boolean isOnlyScreenOn() {
        return this.onlyScreenOn;
    }

    /**
     * A null callback is only logged, and nothing is saved. In every other case the configuration
     * is stored and the callback always receives CheckStatus.OK.
     */
    public void save(@NonNull QNResultCallback resultCallback) {
        if (resultCallback == null) {
            QNLogUtils.logAndWrite("QNConfig", "save--callback为null");
        } else {
            long realConnectOutTime;

            // Handed over before the clamp below, so ConfigManager's object keeps the caller's
            // unclamped connectOutTime.
            ConfigManager.getInstance().setConfig(this);

            // Values from 1 to 2999 are raised to 3000; zero, negatives and values of 3000 or more
            // pass unchanged. Examples: 1500 becomes 3000, 0 stays 0, 5000 stays 5000. Only the
            // value given to ScanConfig changes, not the field.
            if (this.connectOutTime <= 0 || this.connectOutTime >= 3000) {
                realConnectOutTime = this.connectOutTime;
            } else {
                realConnectOutTime = 3000;
            }

            ScanConfig scanConfig = ScanConfig.builder()
                    .scanOutTime(this.scanOutTime).connectOutTime(realConnectOutTime)
                    .build();

            ScanConfigManager.getInstance().setConfig(scanConfig);

            CheckStatus checkStatus = CheckStatus.OK;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public void setConnectOutTime(long connectOutTime) {
        this.connectOutTime = connectOutTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnlyScreenOn(boolean onlyScreenOn) {
        this.onlyScreenOn = onlyScreenOn;
    }

    public void setScanOutTime(long scanOutTime) {
        this.scanOutTime = scanOutTime;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
