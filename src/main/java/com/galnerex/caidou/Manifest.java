/*
 * Holds a custom push-message permission name as a string constant, nested under permission.
 */
package com.galnerex.caidou;

public final class Manifest {
    public static final class permission {
        /**
         * 极光推送消息自定义权限
         */
        public static final String JPUSH_MESSAGE = "com.galnerex.dayu.permission.JPUSH_MESSAGE";
    }
}
