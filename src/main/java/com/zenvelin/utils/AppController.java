/*
 * Application class that sets up process-wide services once at startup and exposes them statically
 * or through getters. onCreate creates the event bus, initializes Joda time and the locale changer
 * with the two supported locales, tries to update the security provider for TLS 1.2, then builds
 * the Dagger AppComponent and the default font configuration. Other classes reach these through
 * get(), getComponent() and getBus(). getCredProvider is separate: it blocks its caller until the
 * AWS mobile client has finished initializing.
 */
package com.zenvelin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.franmontiel.localechanger.LocaleChanger;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mtr.logistics.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLContext;

import net.danlew.android.joda.JodaTimeAndroid;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppController extends MultiDexApplication {

    /**
     * Order matters: entry 0 is en_US and entry 1 is es_ES, and LanguageDialog picks locales by
     * these indexes.
     */
    public static final List<Locale> SUPPORTED_LOCALES = Arrays.asList(new Locale("en", "US"), new Locale("es", "ES"));
    private static final String TAG = AppController.class.getSimpleName();
    private AppComponent appComponent;
    /**
     * Set in onCreate, so get() returns null until the application has been created.
     */
    private static AppController instance;
    /**
     * Shared mutable list handed out by reference; setPositionList replaces the reference rather
     * than copying the list.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();
    private RxBus rxBus;

    @Override
    public void onCreate() {
        super.onCreate();
        rxBus = new RxBus();
        JodaTimeAndroid.init(this);
        instance = this;
        LocaleChanger.initialize(getApplicationContext(), SUPPORTED_LOCALES);
        // ProviderInstaller can update the platform security provider through Google Play
        // services; each failure in this block is only printed, so startup continues with the
        // existing provider.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // The builder requires both modules, and every later inject call in the app goes through
        // the component built here.
        appComponent = DaggerAppComponent.builder()
                .sharedPrefsHelper(new SharedPrefsHelper(this))
                .httpModule(new HttpModule(this))
                .build();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/arial_rounded_mt_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public static AppController get() {
        return instance;
    }

    /**
     * Blocks the calling thread on the latch until AWSMobileClient reports a result or an error;
     * either callback releases it, so an initialization error still returns the client instance,
     * and only an interrupt while waiting leaves the result null.
     */
    public static AWSCredentialsProvider getCredProvider(Context applicationContext) {
        final CountDownLatch latch = new CountDownLatch(1);

        AWSMobileClient.getInstance().initialize(applicationContext, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {
                latch.countDown();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: ", e);
                latch.countDown();
            }
        });

        AWSCredentialsProvider provider = null;
        try {

            latch.await();
            provider = AWSMobileClient.getInstance();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return provider;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public AppComponent getComponent() {
        return appComponent;

    }

    public ArrayList<Integer> getPositionList() {

        return positionList;
    }

    public void setPositionList(ArrayList<Integer> positionList) {
        this.positionList = positionList;
    }

    public RxBus getBus() {
        return rxBus;
    }
}
