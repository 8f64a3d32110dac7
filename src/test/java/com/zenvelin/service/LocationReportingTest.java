/*
 * Exercises the location path end to end. With location permission, domain 33 and driver 11 set,
 * it starts AssignmentActivity, runs the two services that screen asked for and waits for
 * MqttService to report a connected client on the app's bus. It then feeds a GPS fix and expects
 * it both on the local fleet server and on the driver's MQTT topic. Finally it turns GPS off and
 * checks that later fixes come from the network provider.
 */
package com.zenvelin.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvelin.AppTestBase;
import com.zenvelin.ui.login.AssignmentActivity;
import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.MqttComponents;
import com.zenvelin.utils.Utils;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationReportingTest extends AppTestBase {

    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void locationsReachTheFleetServerAndTheDriversTopic() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.setDomainId(preferences, "33");
        Utils.setDriverId(preferences, "11");
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final AtomicReference<String> published = new AtomicReference<>();
        // A separate synchronous client, kept in memory only, is connected and subscribed before
        // any service starts, so the first publish on drivers/<domain>/<driver>, here
        // drivers/33/11, cannot be missed.
        MqttClient subscriber = new MqttClient(AppConstants.MQTT_BROKER, "test", new MemoryPersistence());
        subscriber.connect();
        subscriber.subscribe("drivers/33/11", (topic, message) -> published.set(new String(message.getPayload())));

        Robolectric.buildActivity(AssignmentActivity.class).setup();
        // Robolectric only records startService calls. Each recorded intent is therefore taken in
        // order, MqttService first, and its service is created and started by hand with start ids
        // 1 and 2.
        Intent mqtt = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MqttService.class, mqtt).create().startCommand(0, 1);
        Intent location = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DriverCurrentLocationService.class, location).create().startCommand(0, 2);
        final AtomicReference<MqttComponents> components = new AtomicReference<>();
        // The bus hands out MqttComponents snapshots. The test keeps the latest one and waits
        // until it reports a connected client, so the location publish has a live client.
        AppController.get().getBus().toObservableMqttComponents().subscribe(components::set);
        await(() -> components.get() != null && components.get().isConnected());

        locationManager.simulateLocation(location(LocationManager.GPS_PROVIDER, 37.8, -122.3));
        // Both sinks are awaited together because the server post and the MQTT publish complete
        // independently.
        await(() -> servers.fleet.driver("11").has("location") && published.get() != null);
        JsonObject reported = servers.fleet.driver("11").getAsJsonObject("location");
        // Coordinates are compared as strings, so 37.8 must arrive exactly as sent, with no extra
        // digits.
        assertEquals("37.8", reported.get("current_latitude").getAsString());
        assertEquals("-122.3", reported.get("current_longitude").getAsString());
        JsonObject message = new JsonParser().parse(published.get()).getAsJsonObject();
        assertEquals("11", message.get("driverid").getAsString());
        assertEquals("37.8", message.get("current_latitude").getAsString());
        subscriber.disconnect();

        // GPS turned off: the receiver that the activity registered moves the updates to the network.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Idling runs the provider-change broadcast and any listener switch queued on the main
        // looper before the GPS listener list is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(locationManager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        locationManager.simulateLocation(location(LocationManager.NETWORK_PROVIDER, 36.7, -119.8));
        // Only the fleet server is checked here, since the subscriber has already disconnected.
        await(() -> servers.fleet.driver("11").getAsJsonObject("location").get("current_latitude").getAsString().equals("36.7"));
    }
}
