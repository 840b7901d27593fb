/*
 * Module registered as UPI that opens a payment link through the system app chooser. It reports
 * back to JavaScript through the promise whether starting the chooser worked.
 */
package com.ixvevel;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class UPIModule extends ReactContextBaseJavaModule {
    public UPIModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "UPI";
    }

    // Opens a upi: payment link in the UPI app that the user picks.
    @ReactMethod
    public void openLink(String url, Promise promise) {
        try {
            Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Pay with");
            // Starting an activity from the application context rather than from an activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(chooser);
            // Resolves true once the chooser is started, not when a payment completes. Any
            // exception while building or starting the chooser rejects with UPI_ERROR.
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("UPI_ERROR", e);
        }
    }
}
