package com.rentevan.sendeducationhome.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that this method will be called when all permissions is denied by user and checked 'Never ask again' in dialog.
 * 当用户拒绝并且选择不再询问回调
 */
@Retention(RetentionPolicy.RUNTIME)//在运行时有效
@Target(ElementType.METHOD)//使用在方法上
public @interface OnMPermissionNeverAskAgain {
    /**
     * RUNTIME retention lets reflection find this handler; value tells apart handlers for
     * different permission requests.
     */
    int value();
}
