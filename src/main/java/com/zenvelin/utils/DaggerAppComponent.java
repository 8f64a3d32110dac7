/*
 * Implementation of AppComponent that wires the provider chain SharedPrefsHelper, OkHttpClient,
 * Retrofit and ApiService from the two modules given to its Builder. Each provider is wrapped by
 * DoubleCheck, so every binding is created on first request and then reused for this component's
 * lifetime. The inject overloads write those shared instances into the fields of LanguageDialog,
 * SplashActivity and DriverCurrentLocationService; the remaining overloads leave their argument
 * untouched.
 */
package com.zenvelin.utils;

import com.zenvelin.firebase.MyFirebaseMessagingService;
import com.zenvelin.service.DriverCurrentLocationService;
import com.zenvelin.service.DriverCurrentLocationService_MembersInjector;
import com.zenvelin.service.MqttService;
import com.zenvelin.ui.login.AssignmentActivity;
import com.zenvelin.ui.login.AssignmentDetails;
import com.zenvelin.ui.login.LoginActivity;
import com.zenvelin.ui.login.SplashActivity;
import com.zenvelin.ui.login.SplashActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<SharedPrefsHelper> provideSharedPreferencesProvider;

  private Provider<OkHttpClient> provideHttpLoggingProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the Retrofit factory takes the already-built OkHttpClient provider and the
   * ApiService factory takes the Retrofit provider, so reordering these lines would hand null
   * providers to the factories.
   */
  private void initialize(final Builder builder) {
    this.provideSharedPreferencesProvider = DoubleCheck.provider(SharedPrefsHelper_ProvideSharedPreferencesFactory.create(builder.sharedPrefsHelper));
    this.provideHttpLoggingProvider = DoubleCheck.provider(HttpModule_ProvideHttpLoggingFactory.create(builder.httpModule));
    this.provideRetrofitProvider = DoubleCheck.provider(HttpModule_ProvideRetrofitFactory.create(builder.httpModule, provideHttpLoggingProvider));
    this.provideApiServiceProvider = DoubleCheck.provider(HttpModule_ProvideApiServiceFactory.create(builder.httpModule, provideRetrofitProvider));
  }

  @Override
  public void inject(LanguageDialog languageDialog) {
    injectLanguageDialog(languageDialog);
  }

  /**
   * No fields are set for this type, nor for MqttService, AssignmentActivity, AssignmentDetails or
   * LoginActivity.
   */
  @Override
  public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {

  }

  @Override
  public void inject(MqttService mqttService) {

  }

  @Override
  public void inject(AssignmentActivity assignmentActivity) {

  }

  @Override
  public void inject(AssignmentDetails assignmentDetails) {

  }

  @Override
  public void inject(LoginActivity loginActivity) {

  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(DriverCurrentLocationService driverCurrentLocationService) {
    injectDriverCurrentLocationService(driverCurrentLocationService);
  }

  /**
   * Uses the static field writer directly instead of a MembersInjector instance, pulling the
   * cached helper from the scoped provider.
   */
  private LanguageDialog injectLanguageDialog(LanguageDialog instance) {
    LanguageDialog_MembersInjector.injectSharedPrefsHelper(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSharedPrefsHelper(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Example: the service receives the one ApiService built from the one Retrofit and OkHttpClient,
   * plus the same SharedPrefsHelper instance given to LanguageDialog and SplashActivity.
   */
  private DriverCurrentLocationService injectDriverCurrentLocationService(DriverCurrentLocationService instance) {
    DriverCurrentLocationService_MembersInjector.injectApiService(instance, provideApiServiceProvider.get());
    DriverCurrentLocationService_MembersInjector.injectSharedPrefsHelper(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  public static final class Builder {
    private SharedPrefsHelper sharedPrefsHelper;

    private HttpModule httpModule;

    private Builder() {
    }

    /**
     * Both modules are mandatory; checkBuilderRequirement throws IllegalStateException naming the
     * missing class.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(sharedPrefsHelper, SharedPrefsHelper.class);
      Preconditions.checkBuilderRequirement(httpModule, HttpModule.class);
      return new DaggerAppComponent(this);
    }

    /**
     * Setters reject null immediately with a NullPointerException instead of at build time.
     */
    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }

    public Builder sharedPrefsHelper(SharedPrefsHelper sharedPrefsHelper) {
      this.sharedPrefsHelper = Preconditions.checkNotNull(sharedPrefsHelper);
      return this;
    }
  }
}
