package com.zenvelin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zenvelin.launch.LocalServers;
import com.zenvelin.utils.MTRPreferences;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app's host with the fleet stand-in and the MQTT broker on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected LocalServers servers;
    protected Application app;
    protected SharedPreferences preferences;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Servers are started fresh for every test and stopped after it, so each test begins with
        // its own fleet data.
        servers = new LocalServers().start(app);
        preferences = app.getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
    }

    @After
    public void stopHost() {
        servers.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall time. Each pass idles the main looper, because work posted there
        // from background threads only runs when it is idled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background network and MQTT threads make progress between
            // checks.
            Thread.sleep(20);
        }
    }
}
