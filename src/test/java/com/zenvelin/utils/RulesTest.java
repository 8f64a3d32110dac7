/*
 * Unit tests, run without the app test base, for two static helpers: location permission checking
 * and first-letter capitalizing.
 */
package com.zenvelin.utils;

import org.junit.Test;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest {

    @Test
    public void fineLocationMustBeGranted() {
        String[] both = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
        // The answer follows the fine location result alone: fine granted with coarse denied
        // passes, fine denied fails, a list without fine fails and empty arrays give false.
        assertTrue(PermissionUtils.isPermissionGranted(both, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED}));
        assertFalse(PermissionUtils.isPermissionGranted(both, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}));
        assertFalse(PermissionUtils.isPermissionGranted(new String[]{ACCESS_COARSE_LOCATION}, new int[]{PERMISSION_GRANTED}));
        assertFalse(PermissionUtils.isPermissionGranted(new String[0], new int[0]));
    }

    @Test
    public void capitalizeUpperRaisesOnlyTheFirstLetter() {
        assertEquals("Abc", Utils.capitalize_upper("abc"));
        assertEquals("Abc", Utils.capitalize_upper("Abc"));
        // Null and empty input both give an empty string, not null.
        assertEquals("", Utils.capitalize_upper(null));
        assertEquals("", Utils.capitalize_upper(""));
    }
}
