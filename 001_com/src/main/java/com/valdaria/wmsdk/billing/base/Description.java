package com.valdaria.wmsdk.billing.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotation for a description text with its code
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Description {
    // The empty @Target means this can only be used as an element value inside another annotation,
    // never directly on a declaration.
    String value();
    int code();
}
