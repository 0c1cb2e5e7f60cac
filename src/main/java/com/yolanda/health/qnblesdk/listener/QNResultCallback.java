package com.yolanda.health.qnblesdk.listener;

/**
 * 操作结果回调，code 和 msg 来自 {@link com.yolanda.health.qnblesdk.constant.CheckStatus}
 */
public interface QNResultCallback {
    /**
     * code 0 (CheckStatus.OK) means success. Any other code is a failure, and msg describes it.
     */
    void onResult(int code, String msg);
}
