package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for shipments request
 */

public class ShipmentsRequest {
    /**
     * The only field in the body. If it is left unset, Gson writes {}.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
