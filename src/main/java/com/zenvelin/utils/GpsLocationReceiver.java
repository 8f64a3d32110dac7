package com.zenvelin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * On a change of the location providers, tells the bus which provider to use now: GPS when it is
 * enabled, else the network one.
 */
public class GpsLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Network is chosen whenever GPS is off, even if network is off too.
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // AppController.get() must already be set up when the broadcast arrives.
            AppController.get().getBus().send(new GpsLocationProvider(provider));
        }
    }
}
