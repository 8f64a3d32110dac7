/*
 * Gson request body that pairs a driver id with a location string under the "loc" key. The string
 * is sent exactly as set, with no parsing or checking here.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class responsible for offline location request
 */

public class OfflineLocationRequest {
    @SerializedName("driverid")
    @Expose
    private String driverid;
    @SerializedName("loc")
    @Expose
    private String loc;

    public String getDriverid() {
        return driverid;
    }

    public void setDriverid(String driverid) {
        this.driverid = driverid;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }
}
