/*
 * Tests the shipment details screen, whose rows are the delivery steps, against shipment 5001 on
 * the local fleet server. open builds the screen from extras like those the list passes, varying
 * the container type, status code and notes per test. Ticks, not-applicable labels and
 * clickability are read from the views, and server-side progress from the shipment's status field.
 * The cases cover step order, the chassis steps that depend on container type, failed requests,
 * the completion and notes popups, and the fueling dialog with its dollar price field.
 */
package com.zenvelin.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mtr.logistics.R;
import com.zenvelin.AppTestBase;
import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.Utils;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssignmentDetailsTest extends AppTestBase {

    private Activity open(String container, String status, String notes) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.setDomainId(preferences, "33");
        Intent intent = new Intent(app, AssignmentDetails.class).putExtra("shipmentID", "5001")
                .putExtra("pickuploc", "Port of Oakland").putExtra("droploc", "Stockton")
                .putExtra("status", status).putExtra("trackingno", "TRK1001").putExtra("container", container)
                .putExtra("notes", notes).putExtra("provider", "gps");
        return Robolectric.buildActivity(AssignmentDetails.class, intent).setup().get();
    }

    /**
     * True only when every given view is visible; true when no ids are given.
     */
    private static boolean shown(Activity a, int... ids) {
        for (int id : ids) {
            if (a.findViewById(id).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /**
     * True when at least one given view is visible; false when no ids are given.
     */
    private static boolean anyShown(Activity a, int... ids) {
        for (int id : ids) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    private String serverStatus() {
        return servers.fleet.shipment("5001").get("status").getAsString();
    }

    /** Gives a request sent by mistake time to reach the server, then checks it did not. */
    private void assertServerStays(String status) throws Exception {
        // Twenty-five rounds of idling plus 20 ms sleeps give a stray request about half a second
        // to arrive.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(status, serverStatus());
    }

    @Test
    public void pickupIsSentToTheServer() throws Exception {
        Activity a = open("General Purpose", "102", "");
        a.findViewById(R.id.rlPickup).performClick();
        // Codes follow the list screen's labels: 102 Assigned becomes 103 Enroute to Pickup when
        // Pickup is tapped.
        await(() -> "103".equals(serverStatus()));
        assertTrue(shown(a, R.id.ivTickPickup));
    }

    @Test
    public void aStepTheServerDidNotTakeCanBeTappedAgain() throws Exception {
        // The first screen gets failing replies from an unserved path, and once the fleet server
        // is stopped the second screen cannot reach it at all. In both cases the tick stays hidden
        // and the step stays clickable for another try.
        AppConstants.Host = AppConstants.Host + "gone/";
        final Activity error = open("General Purpose", "102", "");
        error.findViewById(R.id.rlPickup).performClick();
        await(() -> !shown(error, R.id.ivTickPickup));
        assertTrue(error.findViewById(R.id.rlPickup).isClickable());
        servers.fleet.stop();
        final Activity unreachable = open("General Purpose", "102", "");
        unreachable.findViewById(R.id.rlPickup).performClick();
        await(() -> !shown(unreachable, R.id.ivTickPickup));
        assertTrue(unreachable.findViewById(R.id.rlPickup).isClickable());
    }

    @Test
    public void statusRestoresTheTicks() {
        // At 105 Cargo Picked, a General Purpose load shows ticks for pickup, chassis pickup and
        // cargo picked, nothing later, and no not-applicable labels.
        Activity gp = open("General Purpose", "105", "");
        assertTrue(shown(gp, R.id.ivTickPickup, R.id.ivTickChassisPickup, R.id.ivTickCargoPicked));
        assertFalse(anyShown(gp, R.id.ivTickInStorage, R.id.ivTickInTransit, R.id.ivTickCompleted,
                R.id.txt_notApplicable1, R.id.txt_notApplicable2, R.id.txt_notApplicable3));
        assertTrue(gp.findViewById(R.id.rlChassisReturned).isClickable());

        // At 109 Delivered, a Flat Bed load shows the three not-applicable labels and never ticks
        // chassis pickup. It leaves chassis pickup, chassis returned and container returned
        // unclickable.
        Activity fb = open("Flat Bed", "109", "");
        assertTrue(shown(fb, R.id.txt_notApplicable1, R.id.txt_notApplicable2, R.id.txt_notApplicable3,
                R.id.ivTickPickup, R.id.ivTickCargoPicked, R.id.ivTickInStorage, R.id.ivTickInTransit,
                R.id.ivTickUnloading, R.id.ivTickDelivered));
        assertFalse(anyShown(fb, R.id.ivTickChassisPickup, R.id.ivTickTransitback, R.id.ivTickCompleted));
        assertFalse(fb.findViewById(R.id.rlChassisPickup).isClickable());
        assertFalse(fb.findViewById(R.id.rlChassisReturned).isClickable());
        assertFalse(fb.findViewById(R.id.rlContainerReturned).isClickable());
    }

    @Test
    public void stepsGoInOrderAndChassisOnlyForGeneralPurpose() throws Exception {
        Activity gp = open("General Purpose", "102", "");
        // Tapping steps ahead of the current one shows no tick and sends nothing, so the server
        // stays at 102.
        gp.findViewById(R.id.rlDelivered).performClick();
        gp.findViewById(R.id.rlCargoPicked).performClick();
        assertFalse(anyShown(gp, R.id.ivTickDelivered, R.id.ivTickCargoPicked));
        assertServerStays("102");
        gp.findViewById(R.id.rlPickup).performClick();
        await(() -> "103".equals(serverStatus()));
        // On General Purpose, cargo cannot be picked before the chassis. Only after 104 Chassis
        // Picked does Cargo Picked move the server to 105.
        gp.findViewById(R.id.rlCargoPicked).performClick();
        assertFalse(anyShown(gp, R.id.ivTickCargoPicked));
        assertServerStays("103");
        gp.findViewById(R.id.rlChassisPickup).performClick();
        await(() -> "104".equals(serverStatus()));
        gp.findViewById(R.id.rlCargoPicked).performClick();
        await(() -> "105".equals(serverStatus()));
        assertTrue(shown(gp, R.id.ivTickChassisPickup, R.id.ivTickCargoPicked));

        // The server already holds 105 from the first screen, but this screen starts from its
        // intent status 102, and Pickup sets the server back to 103.
        Activity fb = open("Flat Bed", "102", "");
        fb.findViewById(R.id.rlPickup).performClick();
        await(() -> "103".equals(serverStatus()));
        // Flat Bed ignores the chassis step and goes from pickup straight to cargo picked.
        fb.findViewById(R.id.rlChassisPickup).performClick();
        fb.findViewById(R.id.rlCargoPicked).performClick();
        await(() -> "105".equals(serverStatus()) && shown(fb, R.id.ivTickCargoPicked));
        assertFalse(anyShown(fb, R.id.ivTickChassisPickup));
    }

    @Test
    public void completingOpensThePopupThatClosesTheScreen() throws Exception {
        // At 110 Transiting Back, a General Purpose load cannot complete yet: no popup opens and
        // no tick shows.
        Activity gp = open("General Purpose", "110", "");
        gp.findViewById(R.id.rlCompleted).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertFalse(shown(gp, R.id.ivTickCompleted));

        // A Flat Bed load at 110 completes at once: the tick shows, the popup opens and the server
        // moves to 113.
        Activity fb = open("Flat Bed", "110", "");
        fb.findViewById(R.id.rlCompleted).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing() && shown(fb, R.id.ivTickCompleted));
        await(() -> "113".equals(serverStatus()));
        // Closing the popup both dismisses it and finishes the screen.
        popup.getContentView().findViewById(R.id.btnClosePopupCompletion).performClick();
        assertTrue(fb.isFinishing());
        assertFalse(popup.isShowing());
    }

    @Test
    public void notesPopupShowsTheNotesOrAFallback() {
        // Each case pairs the notes extra with the text the popup must show; empty notes give the
        // fallback text.
        String[][] cases = {{"Call the dock office on arrival.", "Call the dock office on arrival."},
                {"", "No instructions As Such!"}};
        for (String[] c : cases) {
            Activity a = open("General Purpose", "102", c[0]);
            a.findViewById(R.id.ivNotes).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(c[1], ((TextView) popup.getContentView().findViewById(R.id.tvNotes)).getText().toString());
        }
    }

    /**
     * Appends one character at a time so a TextWatcher runs after every keystroke, as it would for
     * real typing. For the price field this means NumberTextWatcher rewrites the text at each
     * step.
     */
    private static EditText type(Dialog d, int id, String text) {
        EditText field = d.findViewById(id);
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        return field;
    }

    private JsonArray fuelings() {
        JsonObject s = servers.fleet.shipment("5001");
        // A shipment with no fuelings yet has no such field, which is read as an empty list.
        return s.has("fuelings") ? s.getAsJsonArray("fuelings") : new JsonArray();
    }

    @Test
    public void fuelingThatCannotBeSentKeepsTheDialogForAnotherTry() throws Exception {
        AppConstants.Host = AppConstants.Host + "gone/";
        Activity a = open("General Purpose", "103", "");
        // The first submit has only gallons filled and the second has all three fields. With the
        // server failing, neither sends a fueling: the dialog stays up for another try and the
        // tick stays hidden.
        a.findViewById(R.id.rlFueling).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.editTextDialogUserInput, "20");
        dialog.findViewById(R.id.btnSubmit).performClick();
        type(dialog, R.id.odomil, "15000");
        type(dialog, R.id.price, "12.5");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertServerStays("102");
        assertTrue(dialog.isShowing());
        assertFalse(shown(a, R.id.ivTickFueling));
    }

    @Test
    public void fuelingIsSentWithADollarPriceInAnyLanguage() throws Exception {
        Activity a = open("General Purpose", "103", "");
        a.findViewById(R.id.rlFueling).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.editTextDialogUserInput, "20");
        type(dialog, R.id.odomil, "15000");
        // Typing 1, 2, ., 5 gives $1, $12, $12. and $12.5. NumberTextWatcher keeps only the digits
        // and the point, formats the whole part and appends the typed decimals.
        assertEquals("$12.5", type(dialog, R.id.price, "12.5").getText().toString());
        dialog.findViewById(R.id.btnSubmit).performClick();
        // A recorded fueling moves the shipment to 100 Fueling.
        await(() -> fuelings().size() == 1 && "100".equals(serverStatus()));
        JsonObject f = fuelings().get(0).getAsJsonObject();
        assertEquals(12.5, f.get("price").getAsDouble(), 1e-6);
        assertEquals(20, f.get("gallons").getAsDouble(), 1e-6);
        assertEquals(15000, f.get("odometer").getAsDouble(), 1e-6);
        assertTrue(shown(a, R.id.ivTickFueling));
        assertFalse(dialog.isShowing());

        // Spanish as used in Spain writes decimals with a comma, so this checks that the price is
        // still shown and sent with a point. The default locale is restored in finally so later
        // tests are unaffected.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "ES"));
            a.findViewById(R.id.rlFueling).performClick();
            Dialog again = ShadowDialog.getLatestDialog();
            type(again, R.id.editTextDialogUserInput, "3");
            type(again, R.id.odomil, "15100");
            assertEquals("$7.25", type(again, R.id.price, "7.25").getText().toString());
            again.findViewById(R.id.btnSubmit).performClick();
            await(() -> fuelings().size() == 2);
            // Fuelings are appended, so the second one is at index 1.
            assertEquals(7.25, fuelings().get(1).getAsJsonObject().get("price").getAsDouble(), 1e-6);
        } finally {
            Locale.setDefault(before);
        }
    }
}
