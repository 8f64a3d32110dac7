/*
 * Body for updatestatus.php. Every field is a String, so coordinates go out as JSON strings:
 * setLat("12.5") becomes "lat":"12.5", not a number.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for update status request
 */

public class UpdateStatusRequest {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null fields are omitted by the default Gson, so a status update without a position carries
     * no lat or lng key.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("fueling")
    @Expose
    private String fueling;
    @SerializedName("domainid")
    @Expose
    private String domainid;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setFueling(String fueling) {
        this.fueling = fueling;
    }

    public void setDomainid(String domainid) {
        this.domainid = domainid;
    }
}
