/*
 * Tests how MyFirebaseMessagingService reacts to incoming data messages and to a refreshed token.
 * Each message test builds a data map, passes it to onMessageReceived and reads the activity the
 * service asked to start. Several then build that activity from the very same intent to check the
 * text it shows and that its close button finishes it. The token test checks both the saved
 * preference and, through the local fleet server, the token recorded for the driver.
 */
package com.zenvelin.firebase;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.mtr.logistics.R;
import com.zenvelin.AppTestBase;
import com.zenvelin.ui.login.Admin_Message;
import com.zenvelin.ui.login.AssignmentActivity;
import com.zenvelin.ui.login.Assignment_Canceled_Dialog;
import com.zenvelin.ui.login.Assignment_Dialog;
import com.zenvelin.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    private MyFirebaseMessagingService service;

    @Before
    public void sounds() {
        // Robolectric's MediaPlayer shadow only accepts data sources it has media info for, so the
        // three raw sounds are registered under their android.resource URIs before the service is
        // created. Each gets a 100 ms duration and no preparation delay.
        for (int sound : new int[]{R.raw.newshipment, R.raw.shipmentcancel, R.raw.select})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + app.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** Sends a message with the given key/value pairs and returns the screen it started. */
    private Intent send(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Pairs are read two at a time as key then value, so send("status", "1") yields
        // {status=1}; an odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        service.onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
        // Returns null when the message started no screen, which is how the tests check that a
        // message opens nothing.
        return shadowOf(service).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMessageOpensItsScreenAndRunsTheWorker() throws Exception {
        assertEquals(AssignmentActivity.class.getName(), send("status", "1").getComponent().getClassName());
        // Status 0 opens no screen, unlike status 1.
        assertNull(send("status", "0"));
        Intent admin = send("activemsg", "Call dispatch");
        assertEquals(Admin_Message.class.getName(), admin.getComponent().getClassName());
        assertEquals("Call dispatch", admin.getBundleExtra("adminmsg").getString("activemsg"));
        assertEquals(Assignment_Dialog.class.getName(), send("Reserved", "1").getComponent().getClassName());
        assertEquals(Assignment_Canceled_Dialog.class.getName(), send("canceled", "1").getComponent().getClassName());
        // Five messages were sent, including the one that opened nothing, and each is expected to
        // leave one succeeded job tagged with MyWorker's class name.
        await(() -> {
            List<WorkInfo> jobs = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
            return jobs.size() == 5 && jobs.stream().allMatch(job -> job.getState() == WorkInfo.State.SUCCEEDED);
        });
    }

    @Test
    public void refreshedTokenIsSavedAndSentForTheLoggedInDriver() throws Exception {
        // The driver is logged in with an older token, so the refresh must both replace the stored
        // value and be sent for driver 12.
        Utils.setDriverId(preferences, "12");
        Utils.setDeviceToken(preferences, "tok-old");
        Utils.setIsLoggedin(preferences, "true");
        service.onNewToken("tok-refreshed-77");
        assertEquals("tok-refreshed-77", Utils.getDeviceToken(preferences));
        // The token reaches the server asynchronously, so the test waits for the driver record to
        // gain a token field before reading it.
        await(() -> servers.fleet.driver("12").has("token"));
        assertEquals("tok-refreshed-77", servers.fleet.driver("12").get("token").getAsString());
    }

    @Test
    public void payloadMessageIsUnpackedAndABrokenOneOpensNothing() {
        // The payload value is a JSON string whose fields are handled as if they had been sent at
        // the top level. Here canceled opens the canceled dialog and pickupaddress is carried in
        // the adminmsg bundle.
        Intent intent = send("payload", "{\"canceled\":\"1\",\"pickupaddress\":\"1 Main St\"}");
        assertEquals(Assignment_Canceled_Dialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("1 Main St", intent.getBundleExtra("adminmsg").getString("pickupaddress"));
        // Truncated JSON must start no screen and must not let an exception escape
        // onMessageReceived.
        assertNull(send("payload", "{\"canceled\":"));
    }

    @Test
    public void adminMessageShowsTheTextAndCloses() {
        // The intent the service produced is handed straight to the activity, so the screen is
        // tested with exactly the extras a message gives it.
        Admin_Message screen = Robolectric.buildActivity(Admin_Message.class,
                send("activemsg", "Call dispatch")).setup().get();
        assertEquals("Call dispatch", text(screen, R.id.txtAdminMessage));
        screen.findViewById(R.id.btnCloseAdmin).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reservedDialogShowsTheTripAndCloses() {
        Assignment_Dialog screen = Robolectric.buildActivity(Assignment_Dialog.class, send("Reserved", "1",
                "pickupaddress", "1 Main St", "DropAddress", "9 Elm St", "pickuptime", "10:30",
                "pid", "5001", "pickupbetween", "10-11")).setup().get();
        assertEquals("1 Main St", text(screen, R.id.reserved_pickup));
        assertEquals("9 Elm St", text(screen, R.id.reserved_dropoff));
        // The pickuptime field is the one shown in txtDate.
        assertEquals("10:30", text(screen, R.id.txtDate));
        screen.findViewById(R.id.btnCancelReserved).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void canceledDialogShowsTheTripStringExtrasWinAndCloses() {
        // This message carries the pickup time under picktime rather than pickuptime.
        Intent intent = send("canceled", "1", "pickupaddress", "1 Main St", "DropAddress", "9 Elm St",
                "picktime", "10:30");
        Assignment_Canceled_Dialog screen = Robolectric.buildActivity(Assignment_Canceled_Dialog.class,
                intent).setup().get();
        assertEquals("1 Main St", text(screen, R.id.pick_up_address));
        assertEquals("9 Elm St", text(screen, R.id.drop_off_address));
        assertEquals("10:30", text(screen, R.id.txtPickUpTime));
        // String extras added to the same intent take precedence over the adminmsg bundle values
        // when the dialog is built again.
        intent.putExtra("DROP_ADDRESS", "7 Oak St").putExtra("PICK_ADDRESS", "3 Pine St").putExtra("PICK_TIME", "11:00");
        screen = Robolectric.buildActivity(Assignment_Canceled_Dialog.class, intent).setup().get();
        assertEquals("3 Pine St", text(screen, R.id.pick_up_address));
        assertEquals("7 Oak St", text(screen, R.id.drop_off_address));
        assertEquals("11:00", text(screen, R.id.txtPickUpTime));
        screen.findViewById(R.id.msg_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
