package com.rentevan.sendeducationhome.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

//Activity 管理
public class ActivityCollector {
    /**
     * Weakly held: nothing removes an activity when it is destroyed.
     */
    public static Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
