/*
 * Reply of login.php, read by Gson; status and message are plain strings, and data holds the
 * driver fields as a DataLogin, null when the key is absent.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for login response
 */

public class ResponseLogin {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private DataLogin data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataLogin getData() {
        return data;
    }
}
