/*
 * Body for login.php, written by Gson. The Gson from GsonConverterFactory.create() skips null
 * fields, so any setter that is never called leaves its key out of the JSON.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for login request
 */

public class LoginRequest {
    @SerializedName("devicemodel")
    @Expose
    private String devicemodel;
    @SerializedName("domainid")
    @Expose
    private String domainid;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("appversion")
    @Expose
    private String appversion;
    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    /**
     * The setters only store the value, with no check; passing null drops that key from the
     * request.
     */
    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setDomainid(String domainid) {
        this.domainid = domainid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
