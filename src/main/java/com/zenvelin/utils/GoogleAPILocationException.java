/*
 * Unchecked exception carrying an int result code, such as LOCATION_NOT_AVAILABLE; only code in
 * this package can construct it.
 */
package com.zenvelin.utils;

public class GoogleAPILocationException extends RuntimeException {

    public static final int LOCATION_NOT_AVAILABLE = 115;

    private int connectionResult;

    GoogleAPILocationException(String message, int result) {
        super(message);
        this.connectionResult = result;
    }

    public int getConnectionResult() {
        return this.connectionResult;
    }
}
