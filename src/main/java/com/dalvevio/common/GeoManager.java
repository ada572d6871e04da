/*
 * Tracks the phone's location in one cached field. init seeds it with the newest last-known fix
 * across enabled providers and then registers a listener for network-provider updates that
 * overwrites the same field. getLocation and getAddressString read that field, and destory
 * unregisters the listener, which has an effect only after init. A missing location permission
 * leaves the cache with whatever init had already found, possibly null.
 */
package com.dalvevio.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 手机位置：init 时取最近一次已知位置并监听更新，destory 时停止监听
 */
public class GeoManager {

    private static final String TAG = "GeoManager";

    /** 位置更新的最小间隔（毫秒）与最小距离（米） */
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 100;

    private LocationManager mLocationManager;

    /**
     * Volatile so that readers on other threads see the fixes the listener writes on the main
     * looper.
     */
    private volatile Location mLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void init(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        try {
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider : providers) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // Keeps whichever fix has the latest timestamp, e.g. a fix with time 5000 replaces
                // one with time 3000, whichever provider each came from.
                if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
                    mLocation = location;
                }
            }
            // Updates come only from the network provider, with a minimum interval of 60 s and a
            // minimum movement of 100 m, and callbacks are delivered on the main looper.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE,
                        mListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            L.w(TAG, "no location permission: " + e.getMessage());
        }
    }

    /**
     * @return 当前位置；没有可用位置时返回 null
     */
    public Location getLocation() {
        return mLocation;
    }

    /**
     * 当前位置的地址描述；无法解析时返回 ""
     */
    public String getAddressString(Context context) {
        // Reads the field once so that a listener update during the call cannot mix two fixes.
        Location location = mLocation;
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            // getFromLocation runs synchronously and asks for at most one result.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            // Address lines are joined with no separator, e.g. lines "A" and "B" give "AB"; an
            // address with no lines has a max index of -1 and yields "".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i));
            }
            return sb.toString();
        } catch (IOException | IllegalArgumentException e) {
            L.w(TAG, "getAddressString failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * 停止位置监听
     */
    public void destory() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
    }
}
