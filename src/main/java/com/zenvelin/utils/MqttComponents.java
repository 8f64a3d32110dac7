package com.zenvelin.utils;

import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;

/**
 * The current MQTT client and whether it is connected, as MqttService shares it on the bus.
 */
public class MqttComponents {

    private IMqttAsyncClient client;
    private boolean connected;

    /**
     * Holds one snapshot; connected is fixed at construction, so a change of state needs a new
     * instance.
     */
    public MqttComponents(IMqttAsyncClient client, boolean connected) {
        this.client = client;
        this.connected = connected;
    }

    public IMqttAsyncClient getClient() {
        return client;
    }

    public boolean isConnected() {
        return connected;
    }
}
