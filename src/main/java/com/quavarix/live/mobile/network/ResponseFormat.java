/*
 * Runtime-retained method annotation carrying a format name, defaulting to "json", which
 * reflection can read from a method at run time.
 */
package com.quavarix.live.mobile.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface ResponseFormat {
    String format() default "json";
}
