/*
 * Holds app-wide constants and mutable static state: the log switch, preference keys, screen
 * metrics, HTTP method names, location values and the storage root path.
 */
package com.rentevan.sendeducationhome.utils;

import android.os.Environment;

public class Config {

    /**
     * LogUtil copies this into its DEBUG gate, so false silences its i, e, d, w and v methods.
     */
    public static final boolean LOG_FLAG = true; //是否打印Log日志
    public static final String SHARE_PREFERENCES_NAME = "";//SharePreferences存储key. 建议以app包name来作为前缀区分
    public static final String SP_KEY_GUIDE = "showGuide";
    public static int SrceenWidth;
    public static int SrceenHeight;

    public static final String SP_KEY_PUSH_FLAG = "pushFlag";

    public static float SrceenDensity;
    /**
     * 1：sdcard 目录
     */
    public static String SDCARD_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * 2：app 目录
     */
    public static String WEIJIAN = "/send";

    /**
     * PUT
     */
    public static String PUT = "PUT";

    /**
     * GET
     */
    public static String GET = "GET";

    /**
     * POST
     */
    public static String POST = "POST";

    /**
     * DELETE
     */
    public static String DELETE = "DELETE";


    /**
     * 本地地址
     */
    public static String Address;

    public static double Longitude;
    public static double Latitude;
    public static float Radius;

    /**
     * Built once at class load from SDCARD_DIR and WEIJIAN, so reassigning either field later does
     * not change this path.
     */
    public static String ROOT_DIR = Config.SDCARD_DIR + Config.WEIJIAN;
}
