/*
 * Generic holder that Gson writes as an object with a single JsonObject field holding the wrapped
 * value; the empty constructor lets Gson create it when parsing.
 */
package com.zenvelin.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WrapRequestToJsonRequest<T> {

    @Expose
    @SerializedName("JsonObject")
    private T t;

    public T getJsonobject() {
        return t;
    }

    public void setJsonobject(T t) {
        this.t = t;
    }

    public WrapRequestToJsonRequest() {
    }

    public WrapRequestToJsonRequest(T t) {
        this.t = t;
    }
}
