/*
 * Defines the app's custom JPush message permission name as a string constant.
 */
package com.rentevan.sendeducationhome;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.rentevan.sendeducationhome.permission.JPUSH_MESSAGE";
    }
}
