package com.zenvelin.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Permission utility
 *
 */
public final class PermissionUtils {

    /**
     * Request code passed with the location request; the activity's result callback must compare
     * against this same value to tell this request apart.
     */
    public static final int REQUEST_CODE = 400;

    /**
     * Ask permission
     *
     * @param activity
     */
    public static void requestPermission(AppCompatActivity activity) {

        // Only ACCESS_FINE_LOCATION is asked for. The answer arrives asynchronously in the
        // activity's onRequestPermissionsResult, not as a return value here.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE);
    }

    /**
     * Checks if the result contains a
     * {@link PackageManager#PERMISSION_GRANTED} result for a permission from a
     * runtime permissions request.
     *
     * @see androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults) {

        // Check if FINE_LOCATION permission has been granted
        for(int i=0; i< grantPermissions.length; i++) {
            // The two arrays are parallel: grantResults[i] is the outcome for grantPermissions[i],
            // so the index must be shared.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(grantPermissions[i])) {
                // Returns on the first match, so a duplicate entry later in the array is never
                // looked at.
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }

        // Empty arrays, or a result that does not include fine location (for example a cancelled
        // request), count as not granted.
        return false;
    }

    /**
     * Dialog with the single 'Confirm' button that opens the location settings
     */
    public static class LocationSettingDialog extends DialogFragment {

        /**
         * Creates new instance of {@code PermissionUtils.LocationSettingDialog}
         */
        public static PermissionUtils.LocationSettingDialog newInstance() {
            return new PermissionUtils.LocationSettingDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message and button text are hard-coded, not taken from string resources.
            return new AlertDialog.Builder(getActivity())
                    .setMessage("You need to set your device's location.")
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // NEW_TASK opens the system location settings screen in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .create();
        }
    }
}
