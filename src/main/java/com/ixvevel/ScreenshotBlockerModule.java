/*
 * Lets JavaScript turn screen-capture protection on and off for the current activity by setting or
 * clearing FLAG_SECURE on its window.
 */
package com.ixvevel;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ScreenshotBlockerModule extends ReactContextBaseJavaModule {
    public ScreenshotBlockerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ScreenshotBlocker";
    }

    @ReactMethod
    public void enable() {
        Activity activity = getCurrentActivity();
        // Window flags are changed on the UI thread, so the change is posted there. The flag stays
        // set until disable runs.
        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE));
    }

    @ReactMethod
    public void disable() {
        Activity activity = getCurrentActivity();
        activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));
    }
}
