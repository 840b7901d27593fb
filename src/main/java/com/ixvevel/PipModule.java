/*
 * Exposes enterPipMode to JavaScript, which puts the current activity into picture-in-picture with
 * default parameters.
 */
package com.ixvevel;

import android.app.PictureInPictureParams;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PipModule extends ReactContextBaseJavaModule {
    public PipModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return "PipModule";
    }

    @ReactMethod
    public void enterPipMode() {
        getCurrentActivity().enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
    }
}
