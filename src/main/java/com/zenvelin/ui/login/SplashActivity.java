/*
 * Startup screen. It animates the logo, saves ANDROID_ID as the device id and asks Firebase for
 * the push token in the background. It also records whether the GPS and network location providers
 * are enabled. After three seconds it applies the saved language and routes the user. A logged-in
 * user goes to AssignmentActivity, and a user past the language choice goes to LoginActivity; both
 * routes need an enabled provider, or the location settings dialog is shown instead. Otherwise the
 * language dialog opens. selectLocale() marks the language choice as done and restarts this
 * screen, and onDestroy cancels the pending routing.
 */
package com.zenvelin.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mtr.logistics.R;
import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.LanguageDialog;
import com.zenvelin.utils.MTRPreferences;
import com.zenvelin.utils.PermissionUtils;
import com.zenvelin.utils.SharedPrefsHelper;
import com.zenvelin.utils.Utils;

import javax.inject.Inject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Filled by the app component in onCreate through SplashActivity_MembersInjector. The injector
     * assigns it directly, so it cannot be private.
     */
    @Inject
    SharedPrefsHelper sharedPrefsHelper;
    /**
     * Read once in onCreate and used by the delayed routing. A change in location settings only
     * counts once the activity is created again, as onRestart does.
     */
    private boolean isGPSLocation, isNetworkLocation;
    private final Handler handler = new Handler();
    private SharedPreferences preferences;
    private String android_id = "";
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppController) getApplication()).getComponent().inject(this);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.splash_activity);
        StartAnimations();
        preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Saved on every launch; LoginActivity sends it as the request's device id.
        Utils.saveDeviceId(preferences, android_id);
        // The token arrives asynchronously, possibly after the routing below has already run.
        getToken();
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // If there is no location service, both flags stay false, and routing shows the settings
        // dialog instead of moving on.
        if (locationManager != null) {
            isGPSLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkLocation = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.e("gps, network", isGPSLocation + "," + isNetworkLocation);
        }
        // Runs three seconds after onCreate on the main thread. It reads the language preference,
        // defaulting to "english" when unset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Selected language */
                if (sharedPrefsHelper.get("SELECTED_LANGUAGE", "english").equalsIgnoreCase("english")) {
                    // "english" selects locale 0; any other stored value selects locale 1.
                    LocaleChanger.setLocale(AppController.SUPPORTED_LOCALES.get(0));
                } else {
                    LocaleChanger.setLocale(AppController.SUPPORTED_LOCALES.get(1));
                }
                // This flag is the one LoginActivity.updateToken sets to "true".
                if (Utils.getIsLoggedin(preferences).equalsIgnoreCase("true")) {
                    // GPS wins over network when both are on. The "provider" extra carries the
                    // chosen provider's name.
                    if (isGPSLocation) {
                        Intent intent = new Intent(SplashActivity.this, AssignmentActivity.class);
                        intent.putExtra("provider", LocationManager.GPS_PROVIDER);
                        startActivity(intent);
                        finish();
                    } else if (isNetworkLocation) {
                        Intent intent = new Intent(SplashActivity.this, AssignmentActivity.class);
                        intent.putExtra("provider", LocationManager.NETWORK_PROVIDER);
                        startActivity(intent);
                        finish();
                    } else {
                        // No navigation happens in this case; the splash screen stays open under
                        // the dialog.
                        PermissionUtils.LocationSettingDialog.newInstance().show(getSupportFragmentManager(), "Setting");
                    }
                } else if (sharedPrefsHelper.get(AppConstants.IS_FIRST_START, false)) {
                    // IS_FIRST_START is set true by selectLocale(), so it is true once a language
                    // has been chosen.
                    if (isGPSLocation) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.putExtra("provider", LocationManager.GPS_PROVIDER);
                        startActivity(intent);
                        finish();
                    } else if (isNetworkLocation) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.putExtra("provider", LocationManager.NETWORK_PROVIDER);
                        startActivity(intent);
                        finish();
                    } else {
                        PermissionUtils.LocationSettingDialog.newInstance().show(getSupportFragmentManager(), "Setting");
                    }

                } else {
                    // Without a stored language choice, the user must pick one.
                    // setCancelable(false) stops back or an outside tap from dismissing the
                    // dialog.
                    Dialog dialog = new LanguageDialog(SplashActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }, 3000L);
    }

    /**
     * Records that a language was chosen, then replaces this activity with a new one from the same
     * intent. The new onCreate then routes toward login instead of showing the dialog again.
     */
    public void selectLocale() {
        sharedPrefsHelper.put(AppConstants.IS_FIRST_START, true);
        ActivityRecreationHelper.onResume(SplashActivity.this);
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * On failure it only logs, and no token is stored. On success the token is saved for
     * LoginActivity's updateToken request.
     */
    private void getToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("exception", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        Log.d("token", "token received");
                        Utils.setDeviceToken(preferences, token);
                    }
                });
    }

    /**
     * Drops the pending splash routing, so that it never runs on a finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every pending callback and message, including the delayed routing.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Coming back to this screen after it was stopped starts a fresh SplashActivity and finishes
     * this one. The provider checks and routing then run again with current settings.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * Fades the container and moves the logo. Each animation is reset and any earlier one cleared,
     * so both start from the beginning.
     */
    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l = findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = findViewById(R.id.logo);
        iv.clearAnimation();
        iv.startAnimation(anim);
    }
}
