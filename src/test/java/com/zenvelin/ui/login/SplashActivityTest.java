/*
 * Checks where SplashActivity sends the user after its delay, by setting the location providers,
 * the logged-in flag and the first-start flag before building it. A logged-in user goes to
 * AssignmentActivity and a user who has finished the first start goes to LoginActivity, with the
 * chosen provider passed as the provider extra. A logged-in user with no provider gets a location
 * settings dialog instead. A user who is neither logged in nor past the first start gets a
 * language dialog, which restarts the splash.
 */
package com.zenvelin.ui.login;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.mtr.logistics.R;
import com.zenvelin.AppTestBase;
import com.zenvelin.utils.LanguageDialog;
import com.zenvelin.utils.PermissionUtils;
import com.zenvelin.utils.Utils;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    private SplashActivity splash(boolean gps, boolean network) {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper for three seconds lets the splash's delayed navigation run, so
        // the result can be read right away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Consumes the next started intent; with none it fails on a null pointer rather than on an
     * assertion.
     */
    private Intent next(SplashActivity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private void firstStartDone() {
        // Marks the first start as done, as the language dialog does after a choice; commit writes
        // the flag before the activity reads it.
        preferences.edit().putBoolean("IS_FIRST_START", true).commit();
    }

    @Test
    public void loggedInWithGpsOpensTheShipmentList() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        Utils.setIsLoggedin(preferences, "true");
        SplashActivity activity = splash(true, true);
        assertNotNull(activity.sharedPrefsHelper);
        assertEquals("device-7", Utils.getDeviceId(preferences));
        // With both providers enabled, gps is the one passed on.
        assertEquals("gps", next(activity, AssignmentActivity.class).getStringExtra("provider"));
    }

    @Test
    public void firstStartDoneOpensLoginWithTheNetworkProvider() {
        firstStartDone();
        assertEquals("network", next(splash(false, true), LoginActivity.class).getStringExtra("provider"));
    }

    @Test
    public void loggedInWithoutProviderAsksForLocationSettings() {
        Utils.setIsLoggedin(preferences, "true");
        firstStartDone();
        SplashActivity activity = splash(false, false);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Setting") instanceof PermissionUtils.LocationSettingDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingWithinThreeSecondsOpensNothing() {
        firstStartDone();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroying the activity before the three seconds pass must cancel or skip the pending
        // start.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private Locale pickLanguage(int id, String selected, String language, String country) {
        SplashActivity activity = splash(true, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LanguageDialog);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        assertEquals(selected, preferences.getString("SELECTED_LANGUAGE", null));
        assertEquals(language, preferences.getString("LANGUAGE", null));
        assertEquals(country, preferences.getString("COUNTRY", null));
        assertTrue(preferences.getBoolean("IS_FIRST_START", false));
        // The splash restarts itself after the choice; the second splash, now past the first
        // start, opens login, whose configured locale is returned.
        next(activity, SplashActivity.class);
        Intent login = next(splash(true, false), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get()
                .getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void spanishRestartsTheSplashAndLoginSpeaksSpanish() {
        // The stored country is DO, yet login's locale is es_ES, so the applied locale is not
        // built from the stored country.
        assertEquals(new Locale("es", "ES"), pickLanguage(R.id.spanish, "spanish", "es", "DO"));
    }

    @Test
    public void englishGivesUsEnglish() {
        assertEquals(new Locale("en", "US"), pickLanguage(R.id.english, "english", "en", "US"));
    }
}
