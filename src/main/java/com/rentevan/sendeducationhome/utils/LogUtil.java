/*
 * Wraps android.util.Log behind the Config.LOG_FLAG switch and writes text into files under
 * Config.ROOT_DIR. The logMsg methods bypass the switch and always log at error level.
 */
package com.rentevan.sendeducationhome.utils;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {

    private static final boolean DEBUG = Config.LOG_FLAG;

    public static void i(String TAG, String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }


    public static boolean writeFile(String name, String cont) {
        return writeFile(name, cont, true);
    }

    public static boolean writeFile(String name, String cont, boolean append) {
        FileWriter out = null;
        try {

            // The directory must already exist, since FileWriter creates the file but not its
            // parent folders. A missing folder lands in a catch block, and the method returns
            // false.
            File f = new File(Config.ROOT_DIR + File.separator + name);
            out = new FileWriter(f, append);
            out.write(cont);
            // The finally block closes the writer after this return value is chosen. An exception
            // from close is caught and printed, and the result stays true.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

    public static void logMsg(String tag, String msg) {
        // Ignores LOG_FLAG. Appending the empty string turns a null msg into the text null.
        Log.e(tag + "---", msg + "");
    }

    public static void logMsg(String msg) {
        Log.e("---", msg + "");
    }
}
