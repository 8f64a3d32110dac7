/*
 * Dagger factory for the OkHttpClient binding that delegates to HttpModule.provideHttpLogging on
 * each get().
 */
package com.zenvelin.utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideHttpLoggingFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  public HttpModule_ProvideHttpLoggingFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module);
  }

  public static OkHttpClient provideInstance(HttpModule module) {
    return proxyProvideHttpLogging(module);
  }

  public static HttpModule_ProvideHttpLoggingFactory create(HttpModule module) {
    return new HttpModule_ProvideHttpLoggingFactory(module);
  }

  /**
   * Invokes the module method on every call; DaggerAppComponent wraps this factory in DoubleCheck,
   * so within that component it runs at most once, and a null result throws NullPointerException.
   */
  public static OkHttpClient proxyProvideHttpLogging(HttpModule instance) {
    return Preconditions.checkNotNull(instance.provideHttpLogging(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
