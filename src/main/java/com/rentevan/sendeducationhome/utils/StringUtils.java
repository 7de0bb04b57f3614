/*
 * Maps null to an empty string and returns any other string unchanged.
 */
package com.rentevan.sendeducationhome.utils;

public class StringUtils {

    public static  String checkNull(String tv) {
        return  tv==null?"":tv;
    }
}
