/*
 * Starts the app under Robolectric and walks through its screens, printing what a user would see
 * on each one. It first starts the local servers and only then builds SplashActivity, so the app's
 * endpoints already point at them. Each loop runs the main looper forward and prints the current
 * activity's visible texts and any new dialog. It then follows the next started activity, stopping
 * when none is started or after ten screens.
 */
package com.zenvelin.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelin.ui.login.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric, as Android would through the manifest: the
 * application, then SplashActivity; runs the main looper past the splash, follows each activity
 * that is started and prints the visible texts of each screen and dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Runs the test class outside any IDE or build runner; the exit status is 0 only when every
     * test passed.
     */
    public static void main(String[] args) {
        // As on a device, so that Retrofit answers on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        // The @RunWith annotation makes JUnitCore run start() under RobolectricTestRunner rather
        // than plain JUnit.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        // A failure includes any exception thrown from start(), so its trace shows where the walk
        // stopped.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        LocalServers servers = new LocalServers().start(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog shown = null;
        // The cap of 10 stops a chain of activities that keep starting one another; a null
        // activity ends the walk earlier.
        for (int screens = 0; activity != null && screens < 10; screens++) {
            // Robolectric's main looper is paused, so posted work only runs here; this advances
            // its clock 3500 ms and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // getLatestDialog keeps returning the same dialog on later screens; comparing with
            // shown prints each dialog once, and isShowing skips one already dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("== dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
            }
            // Pops one intent from the application's queue of started activities, so only the
            // first activity started per screen is followed.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no explicit component ends the walk; otherwise the class is loaded by
            // name and built with that intent, so its extras reach the new activity.
            activity = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        servers.stop();
    }

    /**
     * Prints depth-first, in child order; a view that is not VISIBLE is skipped together with its
     * whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
