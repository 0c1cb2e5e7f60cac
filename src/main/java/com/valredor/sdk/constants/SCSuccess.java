/*
 * Carries the server's code and message for every outcome: SCHttpClient builds one on failure too,
 * with code 0 and an empty message when no answer was read.
 */
package com.valredor.sdk.constants;

/** The server's answer code and message of a call; 3000 means success. */
public class SCSuccess {

    public static final int SUCCESS_CODE = 3000;

    private int successCode;
    private String strSuccessReason;

    public SCSuccess(int successCode, String strSuccessReason) {
        this.successCode = successCode;
        this.strSuccessReason = strSuccessReason;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public String getStrSuccessReason() {
        return strSuccessReason;
    }

    @Override
    public String toString() {
        return "SCSuccess{" + successCode + ", " + strSuccessReason + "}";
    }
}
