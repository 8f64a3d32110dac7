package com.zenvelin.utils;

/**
 * Shared constants; DRIVER_LOCATION is not final and can be reassigned at runtime.
 */
public class AppConstants {

    public static String DRIVER_LOCATION = "https://web.fleetapi.example/api/drivercurloc.php";

    /**
     * MQTT broker that MqttService connects to; not final, so that a run can point it elsewhere.
     */
    public static String MQTT_BROKER = "tcp://mqtt.fleetapi.example:1883";

    /**
     * Notification id for the location service; it must stay distinct from other notification ids
     * so the two do not replace each other.
     */
    public static final int CURRENT_LOCATION_SERVICE_NOTIFICATION = 104;

    public  static  final CharSequence NOTIFICATION_CHANNEL_NAME_CURRENT_LOCATION = "NOTIFICATION_CHANNEL_NAME_CURRENT_LOCATION";
    public  static  final String NOTIFICATION_CHANNEL_ID_CURRENT_LOCATION = "NOTIFICATION_CHANNEL_ID_CURRENT_LOCATION";
    public  static  final String NOTIFICATION_CHANNEL_DESC_CURRENT_LOCATION = "Updating Your Location";
    public  static  final String NOTIFICATION_RESPONSE_BACK_TO_DRIVER = "empty";


    public static final String IS_MQTT_ENABLED = "IS_MQTT_ENABLED";
    public static final String IS_FIRST_START = "IS_FIRST_START";

    // Not final, so that a run can point the app at another server.
    public static String Host = "https://web.fleetapi.example/api/";

}
