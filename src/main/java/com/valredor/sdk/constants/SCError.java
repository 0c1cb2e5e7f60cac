package com.valredor.sdk.constants;

/** Why a call failed: the server's code and reason, or code 0 when the server was not reached. */
public class SCError {

    /**
     * 0 with "" on success. It is 0 with the exception's text when no usable answer arrived.
     */
    private int errorCode;
    private String strErrorReason;

    public SCError(int errorCode, String strErrorReason) {
        this.errorCode = errorCode;
        this.strErrorReason = strErrorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStrErrorReason() {
        return strErrorReason;
    }

    @Override
    public String toString() {
        return "SCError{" + errorCode + ", " + strErrorReason + "}";
    }
}
