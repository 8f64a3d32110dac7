/*
 * Runtime-retained scope tying bindings to one ActivityComponent instance's lifetime.
 */
package com.zenvelin.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
