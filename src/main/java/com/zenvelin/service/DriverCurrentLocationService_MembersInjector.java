/*
 * Sets the two @Inject fields of DriverCurrentLocationService, apiService and sharedPrefsHelper,
 * from providers. The fields are package-private, so assigning them needs this class in the same
 * package. injectMembers fetches a value from each provider on every call.
 */
package com.zenvelin.service;

import com.zenvelin.utils.ApiService;
import com.zenvelin.utils.SharedPrefsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriverCurrentLocationService_MembersInjector implements MembersInjector<DriverCurrentLocationService> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public DriverCurrentLocationService_MembersInjector(Provider<ApiService> apiServiceProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static MembersInjector<DriverCurrentLocationService> create(
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new DriverCurrentLocationService_MembersInjector(apiServiceProvider, sharedPrefsHelperProvider);
  }

  @Override
  public void injectMembers(DriverCurrentLocationService instance) {
    // apiService is set before sharedPrefsHelper; whether repeated calls get the same instances
    // depends on the providers' scope.
    injectApiService(instance, apiServiceProvider.get());
    injectSharedPrefsHelper(instance, sharedPrefsHelperProvider.get());
  }

  /**
   * The static setters let a caller assign one field directly with a given value, without going
   * through a provider.
   */
  public static void injectApiService(DriverCurrentLocationService instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectSharedPrefsHelper(DriverCurrentLocationService instance,
      SharedPrefsHelper sharedPrefsHelper) {
    instance.sharedPrefsHelper = sharedPrefsHelper;
  }
}
