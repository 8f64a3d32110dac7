/*
 * Activity-scoped Dagger component built on AppComponent plus ActivityModule, declaring no
 * members.
 */
package com.zenvelin.utils;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = { ActivityModule.class })
public interface ActivityComponent {
}
