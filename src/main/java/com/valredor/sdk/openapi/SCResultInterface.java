package com.valredor.sdk.openapi;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;

/**
 * The answer of one SDK call, delivered on the main thread: onSuccess (or onFailure), then onFinish.
 */
public interface SCResultInterface {

    <T> void onSuccess(T t, SCSuccess success, SCError error);

    void onFailure(SCSuccess success, SCError error, Throwable throwable);

    void onCancle(SCSuccess success, SCError error);

    /**
     * Called last for every call, whatever the outcome. Clean-up such as hiding a spinner belongs
     * here.
     */
    void onFinish(SCSuccess success, SCError error);
}
