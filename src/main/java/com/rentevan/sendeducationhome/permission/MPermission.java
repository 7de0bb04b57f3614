/*
 * Runs the runtime-permission flow for one activity and turns the outcome into calls of that
 * activity's annotated methods. The builder methods fill in the request code and the permission
 * list. request then checks them and either asks the system or reports success at once, while the
 * static result handler sorts the system's answer. Both paths end in executeMethod, which uses
 * reflection to find the methods whose annotation value equals the request code, so the code given
 * to setRequestCode must match the value written in the annotations.
 */
package com.rentevan.sendeducationhome.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rentevan.sendeducationhome.permission.annotation.OnMPermissionDenied;
import com.rentevan.sendeducationhome.permission.annotation.OnMPermissionGranted;
import com.rentevan.sendeducationhome.permission.annotation.OnMPermissionNeverAskAgain;
import com.rentevan.sendeducationhome.utils.LogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：MPermission.with(activity).setRequestCode(code).permissions(...).request()，
 * 结果由 activity 的 onRequestPermissionsResult 转给 onRequestPermissionsResult，
 * 再回调 activity 中注解值等于 code 的 OnMPermissionGranted / OnMPermissionDenied /
 * OnMPermissionNeverAskAgain 方法。
 */
public class MPermission {
    private static final String TAG = "MPermission";

    private Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Must be called before request, which iterates this array directly.
     */
    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks only for the permissions not yet granted; when all are granted already, the granted
     * method is called at once.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            executeMethod(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * An empty result (the request was interrupted) counts as denied. A denied permission whose
     * rationale is no longer shown means "never ask again".
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Treats permissions and grantResults as parallel arrays of the same length, as the system
        // delivers them.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The length check keeps an empty result out of the granted branch, because an empty array
        // also leaves denied empty.
        if (grantResults.length > 0 && denied.isEmpty()) {
            executeMethod(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        // One permanently refused permission is enough, since never-ask-again wins over denied and
        // only one handler type runs per result.
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                executeMethod(activity, OnMPermissionNeverAskAgain.class, requestCode);
                return;
            }
        }
        executeMethod(activity, OnMPermissionDenied.class, requestCode);
    }

    //打印各权限是否已授予（申请前/后）
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        LogUtil.i(TAG, "----- MPermission result " + (preRequest ? "before" : "after") + " request:");
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            LogUtil.i(TAG, permission + (granted ? " granted" : " denied"));
        }
    }

    //反射调用注解值等于 requestCode 的方法
    private static void executeMethod(Activity activity, Class<? extends Annotation> annotationClass, int requestCode) {
        // Walks from the concrete activity class up through its superclasses, stopping before
        // Activity, so handlers declared in a base activity are found too; every matching method
        // is invoked, not just the first.
        for (Class<?> clazz = activity.getClass(); clazz != null && clazz != Activity.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(annotationClass);
                if (annotation != null && valueOf(annotation) == requestCode) {
                    try {
                        // setAccessible lets private handlers be called. The handler is invoked
                        // with no arguments, so one that declares parameters fails and only its
                        // stack trace is printed.
                        method.setAccessible(true);
                        method.invoke(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static int valueOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        } else if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        // Any annotation that is neither granted nor denied is treated as never-ask-again; this
        // class passes in only these three annotation classes.
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
