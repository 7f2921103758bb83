/*
 * Holds permission name strings as constants in a nested class, so code can refer to them by field
 * name.
 */
package com.quaravel.app;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String SENDMAIL = "oem.permission.SENDMAIL";
    }
}
