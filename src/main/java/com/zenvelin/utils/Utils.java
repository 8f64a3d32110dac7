/*
 * Static getters and setters that keep driver session and device data as strings in a
 * caller-supplied SharedPreferences, each pair keyed by an MTRPreferences constant with its own
 * default, plus a helper that upper-cases a string's first letter. Setters write with apply, so a
 * get right after a set on the same preferences object already sees the new value while the disk
 * write finishes later. Even flags such as login status and first start are stored as strings, so
 * callers must compare against the same string values they saved.
 */
package com.zenvelin.utils;

import android.content.SharedPreferences;

public class Utils {

	// login status
	public static void setIsLoggedin(SharedPreferences preferences, String data) {
		// Stored as a String, not a boolean; reading this key with getBoolean elsewhere would
		// throw ClassCastException.
		preferences.edit().putString(MTRPreferences.IS_LOGGEDIN, data).apply();
	}

	public static String getIsLoggedin(SharedPreferences preferences) {
		// When the key has never been saved, IS_LOGGEDIN_VALUE is returned instead.
		return preferences.getString(MTRPreferences.IS_LOGGEDIN, MTRPreferences.IS_LOGGEDIN_VALUE);
	}

	// username
	public static void setUsername(SharedPreferences preferences, String username) {
		preferences.edit().putString(MTRPreferences.DRIVER_USERNAME,username).apply();
	}

	public static String getUsername(SharedPreferences preferences) {
		return preferences.getString(MTRPreferences.DRIVER_USERNAME, MTRPreferences.DRIVER_USERNAME_VALUE);
	}

	// password
	public static void setPassword(SharedPreferences preferences,String password) {
		preferences.edit().putString(MTRPreferences.DRIVER_PASSWORD,password).apply();
	}

	public static String getPassword(SharedPreferences preferences) {
		return preferences.getString(MTRPreferences.DRIVER_PASSWORD, MTRPreferences.DRIVER_PASSWORD_VALUE);
	}

	// first name
	public static void setFirstName(SharedPreferences preferences,String firstName) {
		preferences.edit().putString(MTRPreferences.FIRST_NAME,firstName).apply();
	}

	public static String getFirstName(SharedPreferences preferences) {
		return preferences.getString(MTRPreferences.FIRST_NAME,MTRPreferences.FIRST_NAME_VALUE);
	}

	// last name
	public static void setLastName(SharedPreferences preferences,String lastName) {
		preferences.edit().putString(MTRPreferences.LAST_NAME,lastName).apply();
	}

	public static String getLastName(SharedPreferences preferences) {
		return preferences.getString(MTRPreferences.LAST_NAME,MTRPreferences.LAST_NAME_VALUE);
	}

	// driver ID
	public static void setDriverId(SharedPreferences preferences,String driverId) {
		preferences.edit().putString(MTRPreferences.DRIVER_ID,driverId).apply();
	}

	public static String getDriverId(SharedPreferences preferences) {
		return preferences.getString(MTRPreferences.DRIVER_ID, MTRPreferences.DRIVER_ID_VALUE);
	}

	// driver Num
	public static void setDriverNo(SharedPreferences preferences,String driverNo) {
		preferences.edit().putString(MTRPreferences.DRIVER_NO,driverNo).apply();
	}

	public static String getDriverNo(SharedPreferences preferences) {
		return preferences.getString(MTRPreferences.DRIVER_NO,MTRPreferences.DRIVER_NO_VALUE);
	}

	// domain Id
	public static void setDomainId(SharedPreferences preferences,String domainId) {
		preferences.edit().putString(MTRPreferences.DOMAIN_ID,domainId).apply();
	}

	public static String getDomainId(SharedPreferences preferences) {
		return preferences.getString(MTRPreferences.DOMAIN_ID,MTRPreferences.DOMAIN_ID_VALUE);
	}

	// device id
	public static void saveDeviceId(SharedPreferences prefs, String deviceId) {
		// Saved under the ANDROID_ID key despite the method name; getDeviceId reads that same key.
		prefs.edit().putString(MTRPreferences.ANDROID_ID, deviceId).apply();
	}

	public static String getDeviceId(SharedPreferences prefs) {
		return prefs.getString(MTRPreferences.ANDROID_ID, MTRPreferences.ANDROID_ID_VALUE);
	}

	// device token
	public static void setDeviceToken(SharedPreferences prefs, String deviceToken) {
		prefs.edit().putString(MTRPreferences.DEVICE_TOKEN, deviceToken).apply();
	}

	public static String getDeviceToken(SharedPreferences prefs) {
		return prefs.getString(MTRPreferences.DEVICE_TOKEN, MTRPreferences.DEVICE_TOKEN_VALUE);
	}

	//offline location
	public static void saveOfflineLocation(SharedPreferences prefs, String offline) {
		// Offline location data is held as one string, so each save replaces the previous value
		// rather than adding to it.
		prefs.edit().putString(MTRPreferences.OFFLINE_LOCATION, offline).apply();
	}

	public static String getOfflineLocation(SharedPreferences prefs) {
		return prefs.getString(MTRPreferences.OFFLINE_LOCATION, MTRPreferences.OFFLINE_LOCATION_VALUE);
	}

	//first start
	public static void saveFirstStart(SharedPreferences prefs, String firstStart) {
		prefs.edit().putString(MTRPreferences.FIRST_START, firstStart).apply();
	}

	public static String getFirstStart(SharedPreferences prefs) {
		return prefs.getString(MTRPreferences.FIRST_START, MTRPreferences.FIRST_START_VALUE);
	}

	// language
	public static void saveLanguage(SharedPreferences prefs, String language) {
		prefs.edit().putString(MTRPreferences.LANGAUGE, language).apply();
	}

	public static String getLanguage(SharedPreferences prefs) {
		return prefs.getString(MTRPreferences.LANGAUGE,MTRPreferences.LANGAUGE_VALUE);
	}


	public static String capitalize_upper(String string) {
		// Null and empty input both give an empty string, so the result is never null.
		if (string == null || string.length() == 0) {
			return "";
		}
		char c = string.charAt(0);
		// A first letter already in upper case returns the same string unchanged; otherwise only
		// the first char is converted, so "driver" becomes "Driver" and "9am" stays "9am".
		if (Character.isUpperCase(c)) {
			return string;
		}
		// Because the right operand is a String, char plus String concatenates rather than adding
		// numbers; the rest keeps its case, so "mIXED" becomes "MIXED".
		return Character.toUpperCase(c) + string.substring(1);
	}




}
