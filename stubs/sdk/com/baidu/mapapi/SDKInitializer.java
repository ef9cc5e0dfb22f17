// Stand-in for the Baidu map SDK's initializer: sets up the one android.location.Geocoder that the location and search stand-ins ask.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {
    /** Asked by GeoCoder and LocationClient for addresses; null until initialize runs. */
    public static Geocoder geocoder;

    public static void initialize(Context context) {
        geocoder = new Geocoder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
