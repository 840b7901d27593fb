/*
 * Exposes "MockLocationChecker" to JavaScript. isMockLocation resolves true when the last known
 * GPS fix came from a mock provider, and false when there is no fix.
 */
package com.ixvevel;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MockLocationModule extends ReactContextBaseJavaModule {
    public MockLocationModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "MockLocationChecker";
    }

    @ReactMethod
    public void isMockLocation(Promise promise) {
        try {
            LocationManager locationManager = (LocationManager) getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider's cached fix is checked. Without location permission, this
            // throws SecurityException, which rejects with "ERROR".
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                promise.resolve(location.isFromMockProvider());
            } else {
                promise.resolve(false);
            }
        } catch (Exception e) {
            promise.reject("ERROR", e);
        }
    }
}
