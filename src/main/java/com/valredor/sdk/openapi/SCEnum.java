package com.valredor.sdk.openapi;

/**
 * Only holds the SDK's enums; STYLE_GETDATA has a single value.
 */
public class SCEnum {

    /** Where a call takes its data from; every call of the app asks the server. */
    public enum STYLE_GETDATA {
        SERVERONLY
    }
}
