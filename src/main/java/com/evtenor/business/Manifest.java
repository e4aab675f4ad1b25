/*
 * Declares the app's custom push-message permission name as a constant.
 */
package com.evtenor.business;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evtenor.business.permission.JPUSH_MESSAGE";
    }
}
