/*
 * Foreground service that tracks the device's position and reports each fix. onCreate injects the
 * API service and preferences, goes to the foreground and listens on GPS when it is enabled, else
 * on the network provider. Provider events from the bus later re-register the listener. Each fix
 * is put on the bus, then serialized once and posted to AppConstants.DRIVER_LOCATION on an I/O
 * thread. When the bus reports an observer, the same JSON also goes out as an outward message. All
 * subscriptions share one CompositeDisposable that onDestroy clears after stopping location
 * updates.
 */
package com.zenvelin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.mtr.logistics.R;
import com.zenvelin.model_class.DriversCurrentLocationRequest;
import com.zenvelin.utils.ApiService;
import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.GpsLocationProvider;
import com.zenvelin.utils.MTRPreferences;
import com.zenvelin.utils.RxBus;
import com.zenvelin.utils.SharedPrefsHelper;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Foreground service that reports the driver's location to AppConstants.DRIVER_LOCATION, and as an
 * outward message when the bus has an observer for those, following GPS-provider changes.
 */
public class DriverCurrentLocationService extends Service implements LocationListener {

    private static final String TAG = DriverCurrentLocationService.class.getSimpleName();
    /**
     * Minimum time between updates, in ms, for requestLocationUpdates; the minimum distance there
     * is 0, so any movement qualifies.
     */
    private static final long INTERVAL = 5 * 1000;

    @Inject
    ApiService apiService;
    @Inject
    SharedPrefsHelper sharedPrefsHelper;

    private LocationManager locationManager;
    private RxBus bus;
    /**
     * Holds the provider-event subscription and every upload; disposing it cancels uploads still
     * in flight, and anything added after that is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        ((AppController) getApplication()).getComponent().inject(this);
        bus = ((AppController) getApplication()).getBus();
        // buildNotification creates the channel before the notification is built, so the
        // foreground notification has a valid channel on Android 8 and later.
        startForeground(AppConstants.CURRENT_LOCATION_SERVICE_NOTIFICATION, buildNotification());
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Same choice as GpsLocationReceiver makes: GPS when enabled, otherwise network.
        requestUpdates(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        // Each provider event from the bus moves the listener to the named provider.
        disposables.add(bus.toObservableGpsProvider().subscribe(new Consumer<GpsLocationProvider>() {
            @Override
            public void accept(GpsLocationProvider gpsLocationProvider) {
                requestUpdates(gpsLocationProvider.getProvider());
            }
        }));
    }

    private Notification buildNotification() {
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound; creating a channel that already
            // exists only updates its name and description.
            NotificationChannel channel = new NotificationChannel(AppConstants.NOTIFICATION_CHANNEL_ID_CURRENT_LOCATION,
                    AppConstants.NOTIFICATION_CHANNEL_NAME_CURRENT_LOCATION, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(AppConstants.NOTIFICATION_CHANNEL_DESC_CURRENT_LOCATION);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, AppConstants.NOTIFICATION_CHANNEL_ID_CURRENT_LOCATION)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(AppConstants.NOTIFICATION_CHANNEL_DESC_CURRENT_LOCATION)
                .setOngoing(true)
                .build();
    }

    private void requestUpdates(String provider) {
        // Clears any earlier registration of this listener before registering for the new
        // provider.
        locationManager.removeUpdates(this);
        try {
            locationManager.requestLocationUpdates(provider, INTERVAL, 0, this);
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it, possibly with a null
        // intent, which is not read here.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix goes on the bus before the upload, whatever the upload's outcome.
        bus.sendCurrentLocation(location);
        DriversCurrentLocationRequest request = new DriversCurrentLocationRequest(
                sharedPrefsHelper.get(MTRPreferences.DRIVER_ID, MTRPreferences.DRIVER_ID_VALUE),
                String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                location.getSpeed(), location.getBearing(),
                ((BatteryManager) getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        // Serialized once, so the HTTP body and the outward message carry the same text.
        String json = gson.toJson(request);
        // The URL is read on each fix, so a change to AppConstants.DRIVER_LOCATION applies from
        // the next one. subscribeOn moves the request to an I/O thread, and with no observeOn both
        // callbacks run there too.
        disposables.add(apiService.updateDriversCurrentLocation(AppConstants.DRIVER_LOCATION, json)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        Log.d(TAG, "location sent");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "location not sent", throwable);
                    }
                }));
        if (bus.hasObservableForOutWardMessages()) {
            bus.sendOutWardMessage(json);
        }
    }

    /**
     * Required by LocationListener; provider switches arrive through the bus instead.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Updates stop before the disposables are cleared, so no new fix can start an upload after
        // disposal.
        locationManager.removeUpdates(this);
        disposables.dispose();
        // true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started.
        return null;
    }
}
