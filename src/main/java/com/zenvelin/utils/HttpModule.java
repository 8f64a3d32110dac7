/*
 * Dagger module chaining three singletons: an OkHttpClient that logs bodies, a Retrofit on
 * AppConstants.Host using that client with Gson and RxJava 2 adapters, and the ApiService built
 * from it. Host is read once, when Retrofit is first provided, so later changes to it do not reach
 * the singleton ApiService.
 */
package com.zenvelin.utils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the HTTP client, Retrofit on AppConstants.Host and the ApiService built from it.
 */
@Module
public class HttpModule {

    private AppController app;

    public HttpModule(AppController app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public OkHttpClient provideHttpLogging() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs the headers and full bodies of every request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder().addInterceptor(logging).build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(AppConstants.Host)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
}
