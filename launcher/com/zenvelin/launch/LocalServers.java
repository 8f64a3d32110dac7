package com.zenvelin.launch;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.zenvelin.fleet.FleetServer;
import com.zenvelin.utils.AppConstants;

import io.moquette.broker.Server;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * The host's part for the start and the tests: the servers that the app talks to, started on
 * 127.0.0.1 (the fleet stand-in and a Moquette MQTT broker) with the app's settings pointed at
 * them, and the content providers that Android would run before the app (Robolectric runs none).
 */
public class LocalServers {

    public final FleetServer fleet = new FleetServer("stubs/fleet/fleet.json");
    public final Server broker = new Server();

    /**
     * The library statics are reset first, then both servers are started. The app's settings are
     * written last, once the addresses are known.
     */
    public LocalServers start(Context context) throws Exception {
        // Each test has a new application: drop what an earlier one left in the libraries' statics.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        // Clears WorkManager's static default instance so that initialize builds one on this
        // application.
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(context, new Configuration.Builder().build());
        // The returned host is used as Retrofit's base URL and as the prefix of the location URL.
        // It must therefore end in "/".
        String host = fleet.start(0);
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        int port;
        // Binding port 0 lets the system pick a free loopback port. The socket is closed before
        // the broker binds that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        properties.setProperty("port", String.valueOf(port));
        // Only the plain TCP listener is used, without persistence, so each start has an empty
        // broker. Anonymous clients are accepted.
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("allow_anonymous", "true");
        broker.startServer(properties);
        // Must be set before the app builds its HTTP or MQTT clients, because those read these
        // values when they are created.
        AppConstants.Host = host;
        AppConstants.DRIVER_LOCATION = host + "drivercurloc.php";
        AppConstants.MQTT_BROKER = "tcp://127.0.0.1:" + port;
        return this;
    }

    public void stop() {
        broker.stopServer();
        fleet.stop();
    }
}
