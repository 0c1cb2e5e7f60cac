package com.valredor.yundimember;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.valredor.cjmember";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "flavorssybercare_cj";
    public static final int VERSION_CODE = 62;
    public static final String VERSION_NAME = "2.5.6";
}
