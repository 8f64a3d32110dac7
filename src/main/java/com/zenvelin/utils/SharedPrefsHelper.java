/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed put, get
 * and delete calls, and also serves as a Dagger module that supplies itself as a singleton. Every
 * write uses apply, so the in-memory value changes at once while the disk write happens in the
 * background and reports no failure.
 */
package com.zenvelin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SharedPrefsHelper {

    private SharedPreferences mSharedPreferences;

    /* -----------------------------------------------------------------------------------------------
     * constructor
     * -----------------------------------------------------------------------------------------------
     * */

    public SharedPrefsHelper(AppController app) {

        // MODE_PRIVATE limits the file to this app; helpers opened with the same name share the
        // same underlying preferences object.
        mSharedPreferences = app.getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
    }

    /* -----------------------------------------------------------------------------------------------
     * save methods
     * -----------------------------------------------------------------------------------------------
     * */

    public void put(String key, String value) {

        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {

        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {

        mSharedPreferences.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {

        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /* -----------------------------------------------------------------------------------------------
     * get saved data methods
     * -----------------------------------------------------------------------------------------------
     * */

    public String get(String key, String defaultValue) {

        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * Values come back boxed from the primitive getters; reading a key stored under another type,
     * such as a String read through this int get, throws ClassCastException.
     */
    public Integer get(String key, int defaultValue) {

        return mSharedPreferences.getInt(key, defaultValue);
    }

    public Float get(String key, float defaultValue) {

        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public Boolean get(String key, boolean defaultValue) {

        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    // Delete saved data methods
    public void deleteSavedData(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    public void clearAll()
    {
        // Clears every key in this preferences file, including keys written through other code
        // that uses the same file.
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * Returns the module itself, so the instance built by hand with the app is the one Dagger
     * injects.
     */
    @Provides
    @Singleton
    public SharedPrefsHelper provideSharedPreferences() {
        return this;
    }
}
