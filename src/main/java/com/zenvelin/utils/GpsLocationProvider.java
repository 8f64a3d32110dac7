package com.zenvelin.utils;

/**
 * Bus event naming the location provider to use now.
 */
public class GpsLocationProvider {

    private String provider;

    /**
     * A LocationManager provider name such as "gps" or "network". It is not checked.
     */
    public GpsLocationProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
