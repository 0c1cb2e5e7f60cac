/*
 * Holds the permission name string used for JPush message delivery.
 */
package com.valredor.yundimember;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.valredor.cjmember.permission.JPUSH_MESSAGE";
    }
}
