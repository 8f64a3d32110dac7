/*
 * Factory that hands out the SharedPrefsHelper module by calling its provider method on each get.
 * The null check throws a NullPointerException with the quoted message if provideSharedPreferences
 * ever returns null; since that method returns this, the same module instance always comes back.
 */
package com.zenvelin.utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPrefsHelper_ProvideSharedPreferencesFactory implements Factory<SharedPrefsHelper> {
  private final SharedPrefsHelper module;

  public SharedPrefsHelper_ProvideSharedPreferencesFactory(SharedPrefsHelper module) {
    this.module = module;
  }

  @Override
  public SharedPrefsHelper get() {
    return provideInstance(module);
  }

  public static SharedPrefsHelper provideInstance(SharedPrefsHelper module) {
    return proxyProvideSharedPreferences(module);
  }

  public static SharedPrefsHelper_ProvideSharedPreferencesFactory create(SharedPrefsHelper module) {
    return new SharedPrefsHelper_ProvideSharedPreferencesFactory(module);
  }

  public static SharedPrefsHelper proxyProvideSharedPreferences(SharedPrefsHelper instance) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
