package com.zenvelin.firebase;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a message bundle into a JSONObject, each key of the bundle to its value.
 */
public class ConvertBundleToMap {

    /**
     * The bundle must not be null. A null value, or one that wrap cannot convert, leaves its key
     * out, because put with null removes the key.
     */
    public static JSONObject convertBundleToMap(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
