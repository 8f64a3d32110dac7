/*
 * Started service that keeps one MQTT link to AppConstants.MQTT_BROKER. onStartCommand connects
 * only while no client exists. The client's callbacks post MqttComponents with the client and a
 * connected flag to the bus on each connect, reconnect and loss. The outward messages from the bus
 * are published at QoS 1 on the driver's topic and dropped while disconnected. onDestroy drops
 * that subscription and disconnects.
 */
package com.zenvelin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.MTRPreferences;
import com.zenvelin.utils.MqttComponents;
import com.zenvelin.utils.RxBus;
import com.zenvelin.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Keeps the MQTT link to AppConstants.MQTT_BROKER: shares the client on the bus and publishes the
 * bus's outward messages on the driver's topic.
 */
public class MqttService extends Service {

    private static final String TAG = MqttService.class.getSimpleName();

    private MqttAsyncClient client;
    private Disposable outwardMessages;
    private SharedPreferences preferences;
    private RxBus bus;

    @Override
    public void onCreate() {
        super.onCreate();
        ((AppController) getApplication()).getComponent().inject(this);
        bus = ((AppController) getApplication()).getBus();
        // Kept so that topic() reads the ids at each publish and sees ids stored after the service
        // started.
        preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the existing client instead of opening a second
        // connection.
        if (client == null) {
            connect();
        }
        return START_STICKY;
    }

    private void connect() {
        try {
            // The broker URI is read here, once per client. generateClientId gives a new random
            // id, and MemoryPersistence keeps in-flight QoS 1 messages only in memory.
            client = new MqttAsyncClient(AppConstants.MQTT_BROKER, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    bus.sendMqttComponents(new MqttComponents(client, true));
                }

                @Override
                public void connectionLost(Throwable cause) {
                    bus.sendMqttComponents(new MqttComponents(client, false));
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // Paho reconnects on its own after a lost connection once a first connect has
            // succeeded. A clean session means the broker keeps no subscriptions or queued
            // messages between connects.
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            // Asynchronous: it returns at once, and success is reported later through
            // connectComplete.
            client.connect(options);
        } catch (MqttException e) {
            Log.e(TAG, "connect failed", e);
        }
        // The subscription starts right after the connect call, before the link is up; messages
        // arriving before then are dropped by publish's isConnected check.
        outwardMessages = bus.toObservableOutwardMessage().subscribe(new Consumer<String>() {
            @Override
            public void accept(String message) {
                publish(message);
            }
        });
    }

    /**
     * The driver's topic: drivers/{domain id}/{driver id}.
     */
    private String topic() {
        // For example, domain id "7" and driver id "42" give "drivers/7/42".
        return "drivers/" + Utils.getDomainId(preferences) + "/" + Utils.getDriverId(preferences);
    }

    private void publish(String message) {
        try {
            if (client.isConnected()) {
                // QoS 1 means at-least-once delivery, and false means the broker does not retain
                // the message; getBytes uses the platform charset, which is UTF-8 on Android.
                client.publish(topic(), message.getBytes(), 1, false);
            }
        } catch (MqttException e) {
            Log.e(TAG, "publish failed", e);
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without any start command, in which case nothing was subscribed.
        if (outwardMessages != null) {
            outwardMessages.dispose();
        }
        try {
            // Disconnects only a live link.
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            Log.e(TAG, "disconnect failed", e);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }
}
