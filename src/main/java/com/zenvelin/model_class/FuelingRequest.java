/*
 * Body for fueling.php, set through setters and written by Gson. The float fields default to 0, so
 * one never set is sent as 0.0, while an unset id is left out.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for fueling request
 */

public class FuelingRequest {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("gallons")
    @Expose
    private float gallons;
    @SerializedName("odometer")
    @Expose
    private float odometer;
    @SerializedName("price")
    @Expose
    private float price;

    public void setId(String id) {
        this.id = id;
    }

    public void setGallons(float gallons) {
        this.gallons = gallons;
    }

    public void setOdometer(float odometer) {
        this.odometer = odometer;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
