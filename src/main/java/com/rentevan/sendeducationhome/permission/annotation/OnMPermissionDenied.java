package com.rentevan.sendeducationhome.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that this method will be called when permission is denied by user.
 * 当用户拒绝权限回调
 */
@Retention(RetentionPolicy.RUNTIME)//在运行时有效
@Target(ElementType.METHOD)//使用在方法上
public @interface OnMPermissionDenied {
    /**
     * RUNTIME retention keeps this visible to reflection; value tells apart handlers for different
     * requests.
     */
    int value();
}
