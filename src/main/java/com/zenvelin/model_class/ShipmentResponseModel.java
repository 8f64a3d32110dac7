/*
 * Reply of shipments.php; data is filled from the JSON "data" array, one Datum per element, and is
 * null when the key is absent.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This is model class for shipments response
 */

public class ShipmentResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }
}
