// Stand-in for the MPermissions library (com.zhy:mpermission): marks the method to call when
// a request code's permissions are denied; only the members this app calls.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
