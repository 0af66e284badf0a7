/*
 * Stand-in for AOPermission's annotation (com.ninetripods.aopermission, not served here): marks a
 * method that needs the permissions named; the app's own aspect checks them.
 */
package com.ninetripods.aopermission.permissionlib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedPermission {
    String[] value();

    String customTips() default "";

    boolean force() default false;
}
