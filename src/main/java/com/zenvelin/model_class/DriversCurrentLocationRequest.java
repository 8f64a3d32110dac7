/*
 * Gson request body carrying a driver's position and device readings to the server. Coordinates
 * are strings, speed and bearing are floats, and battery is an int, each under the JSON key named
 * in its annotation. The constructor fills every field except the session id, which stays null
 * until setSessionid is called. Gson leaves null fields out of its JSON by default.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class responsible for request
 */

public class DriversCurrentLocationRequest {
    @SerializedName("driverid")
    @Expose
    private String mDriverid;

    @SerializedName("sessionid")
    @Expose
    private String mSessionid;

    @SerializedName("current_longitude")
    @Expose
    private String mCurrentLongitude;

    @SerializedName("current_latitude")
    @Expose
    private String mCurrentLatitude;

    @SerializedName("speed")
    @Expose
    private float mSpeed;

    @SerializedName("bearing")
    @Expose
    private float mBearing;

    @SerializedName("battery")
    @Expose
    private int mBattery;

    public DriversCurrentLocationRequest(String driverid, String currentLongitude, String currentLatitude, float speed, float bearing, int battery) {
        mDriverid = driverid;
        mCurrentLongitude = currentLongitude;
        mCurrentLatitude = currentLatitude;
        mSpeed = speed;
        mBearing = bearing;
        mBattery = battery;
    }

    public String getSessionid() {
        return mSessionid;
    }

    public void setSessionid(String sessionid) {
        mSessionid = sessionid;
    }

    public String getDriverid() {
        return mDriverid;
    }

    public void setDriverid(String driverid) {
        mDriverid = driverid;
    }

    public String getCurrentLongitude() {
        return mCurrentLongitude;
    }

    public void setCurrentLongitude(String currentLongitude) {
        mCurrentLongitude = currentLongitude;
    }

    public String getCurrentLatitude() {
        return mCurrentLatitude;
    }

    public void setCurrentLatitude(String currentLatitude) {
        mCurrentLatitude = currentLatitude;
    }

    public float getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    public float getmBearing() {
        return mBearing;
    }

    public void setmBearing(float mBearing) {
        this.mBearing = mBearing;
    }

    public int getmBattery() {
        return mBattery;
    }

    public void setmBattery(int mBattery) {
        this.mBattery = mBattery;
    }
}
