/*
 * Tests the shipment list screen against the local fleet server, where driver 11 has four
 * shipments and driver 13 has none. open sets the driver, builds the activity and waits until the
 * asynchronous load has either filled the list or shown the empty text. The other tests cover
 * which services the screen starts, how status codes become labels and the date section headers.
 * They also cover logout with and without the location service running, and when the server fails.
 */
package com.zenvelin.ui.login;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mtr.logistics.R;
import com.zenvelin.AppTestBase;
import com.zenvelin.model_class.Datum;
import com.zenvelin.service.DriverCurrentLocationService;
import com.zenvelin.service.MqttService;
import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.RecyclerSectionItemDecoration;
import com.zenvelin.utils.Utils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssignmentActivityTest extends AppTestBase {

    private ActivityController<AssignmentActivity> open(String driverId) throws Exception {
        Utils.setDriverId(preferences, driverId);
        final ActivityController<AssignmentActivity> controller = Robolectric.buildActivity(AssignmentActivity.class).setup();
        final RecyclerView list = controller.get().findViewById(R.id.assignment_list);
        final View empty = controller.get().findViewById(R.id.txt_noShipment);
        // The list fills only after the server replies, so the test idles until either outcome
        // appears.
        await(() -> list.getChildCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Feeds the shadow ActivityManager's running-service list, which RxUtils.isServiceRunning
     * scans by class name. The list holds either DriverCurrentLocationService alone or nothing.
     */
    private void setLocationServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, DriverCurrentLocationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    @Test
    public void listsTheDriversShipmentsAndOpensARow() throws Exception {
        AssignmentActivity activity = open("11").get();
        // Services are recorded in start order: MqttService, then DriverCurrentLocationService.
        assertEquals(MqttService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DriverCurrentLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        RecyclerView list = activity.findViewById(R.id.assignment_list);
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("TRK1001", ((TextView) first.findViewById(R.id.txt_disId)).getText().toString());
        assertEquals("Assigned", ((TextView) first.findViewById(R.id.txt_Status)).getText().toString());
        // Tapping the card opens AssignmentDetails with the row's shipment id, container type and
        // raw status code as string extras.
        first.findViewById(R.id.cv_list).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssignmentDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("5001", details.getStringExtra("shipmentID"));
        assertEquals("General Purpose", details.getStringExtra("container"));
        assertEquals("102", details.getStringExtra("status"));
    }

    @Test
    public void statusCodesGiveTheirLabels() {
        // Codes run from 100 upward in this order, so 100 is Fueling, 102 is Assigned and 113 is
        // Completed. Code 114, one past the last label, must show an empty status.
        String[] labels = {"Fueling", "Shipment Received", "Assigned", "Enroute to Pickup", "Chassis Picked",
                "Cargo Picked", "In Storage", "In Transit", "Unloading", "Delivered", "Transiting Back",
                "Chassis Returned", "Container Returned", "Completed", ""};
        Datum datum = new Datum();
        // A Datum with only its status set is bound, so binding must cope with every other field
        // being unset.
        AssignmentAdapter adapter = new AssignmentAdapter(Collections.singletonList(datum));
        AssignmentAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        for (int i = 0; i < labels.length; i++) {
            datum.setStatus(String.valueOf(100 + i));
            // The same holder is rebound for each code, which also checks that each bind
            // overwrites the previous label.
            adapter.onBindViewHolder(holder, 0);
            assertEquals(labels[i], holder.status.getText().toString());
        }
    }

    @Test
    public void noShipmentsShowsTheEmptyText() throws Exception {
        AssignmentActivity activity = open("13").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_noShipment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.assignment_list).getVisibility());
    }

    @Test
    public void headersStandAboveEachNewDate() throws Exception {
        AssignmentActivity activity = open("11").get();
        RecyclerView list = activity.findViewById(R.id.assignment_list);
        // A row gets the full header height above it only when it starts a section. The loop
        // checks only the rows currently laid out, each looked up by its adapter position.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.recycler_section_header_height);
        // Rows 0-2 are on 03-16-2026, row 3 on 03-17-2026.
        int[] expected = {height, 0, 0, height};
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[list.getChildAdapterPosition(row)], list.getLayoutManager().getTopDecorationHeight(row));
        }
        RecyclerSectionItemDecoration decoration = (RecyclerSectionItemDecoration) list.getItemDecorationAt(0);
        // sectionCallback is private, so it is read by reflection to ask for titles directly.
        Field field = RecyclerSectionItemDecoration.class.getDeclaredField("sectionCallback");
        field.setAccessible(true);
        RecyclerSectionItemDecoration.SectionCallback callback = (RecyclerSectionItemDecoration.SectionCallback) field.get(decoration);
        assertEquals("03-17-2026", callback.getSectionHeader(3).toString());
        // Rows 0 and 3 get formatted_time values in this pattern, set to now and to 24 hours ago,
        // and their titles become Today and Yesterday. This shows the callback derives each title
        // from the row's current time when asked, not from an earlier bind.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        AssignmentAdapter adapter = (AssignmentAdapter) list.getAdapter();
        adapter.assignment.get(0).setFormatted_time(format.format(new Date()));
        adapter.assignment.get(3).setFormatted_time(format.format(new Date(System.currentTimeMillis() - 86400000L)));
        assertEquals("Today", callback.getSectionHeader(0).toString());
        assertEquals("Yesterday", callback.getSectionHeader(3).toString());
    }

    @Test
    public void locationServiceStartsOnlyWhenNotRunning() throws Exception {
        setLocationServiceRunning(true);
        // With the location service reported as running, the screen starts only MqttService and
        // nothing follows it in the queue.
        Robolectric.buildActivity(AssignmentActivity.class).setup();
        assertEquals(MqttService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void logoutWithTheLocationServiceRunningGoesToLogin() throws Exception {
        Utils.setIsLoggedin(preferences, "true");
        setLocationServiceRunning(true);
        final AssignmentActivity activity = open("11").get();
        // Logout completes asynchronously, so the test waits for the screen to finish.
        activity.findViewById(R.id.buttonLogout).performClick();
        await(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // When the service is reported running, logout stops it.
        assertEquals(DriverCurrentLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Logout leaves the logged-in flag as a single space rather than removing it.
        assertEquals(" ", Utils.getIsLoggedin(preferences));
    }

    @Test
    public void logoutWithoutTheLocationServiceStillGoesToLogin() throws Exception {
        Utils.setIsLoggedin(preferences, "true");
        final AssignmentActivity activity = open("11").get();
        // Set after open so the running-service list is empty when logout runs.
        setLocationServiceRunning(false);
        activity.findViewById(R.id.buttonLogout).performClick();
        await(() -> activity.isFinishing());
        // Started intents without a component are passed over until the explicit one for the next
        // screen is found.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(" ", Utils.getIsLoggedin(preferences));
    }

    @Test
    public void serverErrorsLeaveTheScreenUpWithAWorkingLogout() throws Exception {
        // Appending a path segment sends every request to an address the local server does not
        // serve, so each call fails.
        AppConstants.Host = AppConstants.Host + "gone/";
        Utils.setIsLoggedin(preferences, "true");
        final AssignmentActivity activity = Robolectric.buildActivity(AssignmentActivity.class).setup().get();
        // Waits for the latest dialog to close after the failed request.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // performClick returns true only if a click listener handled the tap.
        assertTrue(activity.findViewById(R.id.buttonLogout).performClick());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed logout keeps the screen open and leaves the logged-in flag untouched.
        assertFalse(activity.isFinishing());
        assertEquals("true", Utils.getIsLoggedin(preferences));
    }
}
