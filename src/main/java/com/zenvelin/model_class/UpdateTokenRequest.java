/*
 * Body for updatetoken.php, sent through APIInterface.updateToken; setters only store values, and
 * any left null are not written.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for update token request
 */

public class UpdateTokenRequest {
    @SerializedName("devicetype")
    @Expose
    private String devicetype;
    @SerializedName("driverid")
    @Expose
    private String driverid;
    @SerializedName("token")
    @Expose
    private String token;

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setDriverid(String driverid) {
        this.driverid = driverid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
