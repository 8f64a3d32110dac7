/*
 * Dagger members injector that writes a SharedPrefsHelper into LanguageDialog's package-private
 * field. injectMembers fetches a helper from the provider on each call, while the static
 * injectSharedPrefsHelper lets DaggerAppComponent assign an instance it already holds.
 */
package com.zenvelin.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageDialog_MembersInjector implements MembersInjector<LanguageDialog> {
  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public LanguageDialog_MembersInjector(
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static MembersInjector<LanguageDialog> create(
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new LanguageDialog_MembersInjector(sharedPrefsHelperProvider);
  }

  @Override
  public void injectMembers(LanguageDialog instance) {
    injectSharedPrefsHelper(instance, sharedPrefsHelperProvider.get());
  }

  public static void injectSharedPrefsHelper(LanguageDialog instance,
      SharedPrefsHelper sharedPrefsHelper) {
    // The direct field write works only because the field is package-private and this class shares
    // its package.
    instance.sharedPrefsHelper = sharedPrefsHelper;
  }
}
