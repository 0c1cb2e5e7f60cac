/*
 * Stand-in for the Hyphenate chat SDK's callback (com.hyphenate.EMCallBack): the served SDK does not
 * compile with the app's code and is native-backed (see README). Only the members the app calls.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
