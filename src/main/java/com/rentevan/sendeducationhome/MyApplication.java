/*
 * Application subclass that, when the process starts, publishes itself and its application context
 * through static fields, sets the first-entry flag and registers two JPush notification styles
 * under builder ids 1 and 2. MultiDex is installed in attachBaseContext, which runs before
 * onCreate.
 */
package com.rentevan.sendeducationhome;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication instance;   //单例

    //保存当前是否为第一次进入应用(全局变量)
    public static boolean isFirstIn;

    public static Context appContext;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set back to true on every process start.
        isFirstIn = true;
        instance = this;
        appContext = getApplicationContext();
        // Both style builders read appContext, so it must be assigned before these two calls.
        setStyleBasic();
        setStyleCustom();
    }


    /**
     * 分包
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here rather than in onCreate so secondary dex files are available before onCreate
        // runs.
        MultiDex.install(this);
    }


    /**
     * 自定义基础样式
     */
    private void setStyleBasic(){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(appContext);
        //设置通知栏Title的图标
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        //设置为自动消失
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        //设置为震动提示
        builder.notificationDefaults = Notification.DEFAULT_VIBRATE;

        //把该样式绑定到数字1样式的推送栏中...
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 设置自定义样式
     */
    private void setStyleCustom() {
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(appContext,
                R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.mipmap.ic_launcher;
        builder.developerArg0 = "developerArg2";
        // Pushes that name style 2 use this custom layout, filled through the icon, title and text
        // view ids given to the builder.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }
}
