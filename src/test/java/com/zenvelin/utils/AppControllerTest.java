/*
 * Checks that the running app is an AppController with its component and bus in place, and that
 * getCredProvider returns the AWSMobileClient singleton.
 */
package com.zenvelin.utils;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.zenvelin.AppTestBase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class AppControllerTest extends AppTestBase {

    @Test
    public void startBuildsTheGraphAndTheAwsClient() throws Exception {
        AppController controller = (AppController) app;
        assertNotNull(controller.getComponent());
        assertNotNull(controller.getBus());
        AtomicReference<Object> provider = new AtomicReference<>();
        // The call runs off the main thread, and the test polls until it has produced a provider.
        new Thread(() -> provider.set(AppController.getCredProvider(app))).start();
        await(() -> provider.get() != null);
        assertSame(AWSMobileClient.getInstance(), provider.get());
    }
}
