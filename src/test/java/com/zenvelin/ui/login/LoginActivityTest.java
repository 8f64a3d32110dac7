/*
 * Drives LoginActivity under Robolectric: each test builds it, enters credentials, clicks login
 * and checks the next started activity, stored preferences, the fleet server's driver record, a
 * dialog or a toast. Server replies arrive asynchronously, so those tests poll with await before
 * asserting.
 */
package com.zenvelin.ui.login;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mtr.logistics.R;
import com.zenvelin.AppTestBase;
import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Returns right after the click; any server call it starts finishes later, so callers must
     * wait for the outcome.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordOpensTheShipmentList() throws Exception {
        Utils.setDeviceToken(preferences, "push-token");
        final LoginActivity activity = login("jmiller", "secret1");
        // Peeking leaves the intent queued for the getNextStartedActivity call below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssignmentActivity.class.getName(), next.getComponent().getClassName());
        // The driver id comes from the server reply, 11 for jmiller, and the logged-in flag is
        // stored as the string true, not a boolean.
        assertEquals("11", Utils.getDriverId(preferences));
        assertEquals("true", Utils.getIsLoggedin(preferences));
        // The token saved before login must reach driver 11's record on the server.
        assertEquals("push-token", servers.fleet.driver("11").get("token").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        final LoginActivity activity = login("jmiller", "wrong");
        // Waiting on the AlertDialog type rather than on any dialog keeps a dialog shown during
        // the request from ending the wait early.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Invalid username or password",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverErrorOrNoServerEndsTheProgressWithoutLoggingIn() throws Exception {
        // Appending gone/ points requests at a path the server does not serve; stopping the server
        // later makes the connection fail outright. Either way the dialog must close with nothing
        // started.
        AppConstants.Host = AppConstants.Host + "gone/";
        final LoginActivity error = login("jmiller", "secret1");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(error).getNextStartedActivity());
        servers.fleet.stop();
        final LoginActivity unreachable = login("jmiller", "secret1");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(unreachable).getNextStartedActivity());
    }

    @Test
    public void savedLoginIsFilledInAndEmptyFieldsAskForInput() {
        Utils.setUsername(preferences, "agarcia");
        Utils.setPassword(preferences, "secret2");
        LoginActivity filled = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("agarcia", ((EditText) filled.findViewById(R.id.username)).getText().toString());
        assertEquals("secret2", ((EditText) filled.findViewById(R.id.password)).getText().toString());
        LoginActivity empty = login("", "");
        assertEquals("Please Input", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void passwordIsSentAsThirtyTwoHexDigits() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The expected digest starts with five zeros, so this checks that leading zeros are kept
        // to make 32 hex digits.
        assertEquals("00000fe1006c8ce47a15e096f1e3de66", activity.md5("pw443"));
    }
}
