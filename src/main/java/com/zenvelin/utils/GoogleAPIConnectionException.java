/*
 * Unchecked exception carrying the ConnectionResult of a failed Google API connection; only code
 * in this package can construct it.
 */
package com.zenvelin.utils;

import com.google.android.gms.common.ConnectionResult;

public class GoogleAPIConnectionException extends RuntimeException {
    private final ConnectionResult connectionResult;

    GoogleAPIConnectionException(String message, ConnectionResult result) {
        super(message);
        this.connectionResult = result;
    }

    public ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }
}
