/*
 * Driver data nested under "data" in the login reply, which Gson fills by the @SerializedName
 * keys; a key absent from the JSON leaves its getter returning null.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for the driver data of a login response
 */

public class DataLogin {
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("driverid")
    @Expose
    private String driverid;
    @SerializedName("driverno")
    @Expose
    private String driverno;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getDriverid() {
        return driverid;
    }

    public String getDriverno() {
        return driverno;
    }
}
