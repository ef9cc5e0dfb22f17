// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding through SDKInitializer's android.location.Geocoder, answered on the main looper.
// No map database is served here: where that geocoder finds no address, the address is the point's latitude and longitude as plain text.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private static final String TAG = "GeoCoder";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Posts the listener a result with the address, or null before SDKInitializer.initialize. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult result = lookUp(option.location);
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static ReverseGeoCodeResult lookUp(LatLng point) {
        if (point == null || SDKInitializer.geocoder == null) {
            return null;
        }
        try {
            List<Address> found = Geocoder.isPresent()
                    ? SDKInitializer.geocoder.getFromLocation(point.latitude, point.longitude, 1) : null;
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                Address a = found.get(0);
                LatLng at = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : point;
                return new ReverseGeoCodeResult(a.getAddressLine(0), at);
            }
        } catch (Exception e) {
            Log.w(TAG, "reverse geocoding failed", e);
        }
        return new ReverseGeoCodeResult(String.format(Locale.US, "%.6f, %.6f", point.latitude, point.longitude), point);
    }
}
