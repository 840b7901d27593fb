package com.ixvevel;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SoundManagerModule extends ReactContextBaseJavaModule {
    public SoundManagerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SoundManager";
    }

    // Stops the call ringtone when a call is answered inside the app.
    @ReactMethod
    public void stopSound() {
        MainActivity.stopSound();
    }
}
