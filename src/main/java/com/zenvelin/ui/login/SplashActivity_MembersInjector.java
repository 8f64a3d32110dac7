/*
 * Fills SplashActivity's injected SharedPrefsHelper field. Each injectMembers call asks the
 * provider for an instance and assigns it straight to the package-visible field.
 */
package com.zenvelin.ui.login;

import com.zenvelin.utils.SharedPrefsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public SplashActivity_MembersInjector(Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new SplashActivity_MembersInjector(sharedPrefsHelperProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Whether this returns a shared instance or a new one depends on how the component supplies
    // this provider.
    injectSharedPrefsHelper(instance, sharedPrefsHelperProvider.get());
  }

  public static void injectSharedPrefsHelper(
      SplashActivity instance, SharedPrefsHelper sharedPrefsHelper) {
    instance.sharedPrefsHelper = sharedPrefsHelper;
  }
}
