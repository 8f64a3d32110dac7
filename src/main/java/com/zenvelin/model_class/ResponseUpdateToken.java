package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for update token response
 */

public class ResponseUpdateToken {
    /**
     * Kept as text. It is null when the reply has no "status" key.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
