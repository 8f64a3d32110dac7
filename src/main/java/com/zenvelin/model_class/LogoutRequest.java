/*
 * Gson request body whose only field is the driver id, sent under the JSON key "driverid".
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class responsible for logout request
 */

public class LogoutRequest {


    public String getDriverid() {
        return driverid;
    }

    public void setDriverid(String driverid) {
        this.driverid = driverid;
    }

    /**
     * Declared after its accessors; Gson binds it by this annotation, so field order does not
     * matter.
     */
    @SerializedName("driverid")
    @Expose
    private String driverid;

}
