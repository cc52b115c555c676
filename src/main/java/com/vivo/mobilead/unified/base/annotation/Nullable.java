package com.vivo.mobilead.unified.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Documents whether a value may be null. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
