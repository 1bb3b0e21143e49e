/*
 * Holds app-specific permission name strings as constants in a nested permission class.
 */
package com.hn.erp.phone;

public final class Manifest {
    public static final class permission {
        /**
         * 小米推送所需权限
         */
        public static final String MIPUSH_RECEIVE = "com.hn.erp.phone.permission.MIPUSH_RECEIVE";

        public static final String C2D_MESSAGE = "com.hn.erp.phone.permission.C2D_MESSAGE";
    }
}
