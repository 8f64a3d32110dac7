package com.zenvelin.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier that tells a Context from an Activity apart from other Context bindings.
 */
@ActivityContext
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityContext {
}
