// Stand-in for React Native's instance manager: makes the React context and its native modules; runs no JS.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String bundleFile;
    private ReactApplicationContext reactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String bundleFile) {
        this.application = application;
        this.packages = packages;
        this.bundleFile = bundleFile;
    }

    void run(Activity activity, String mainComponentName) {
        if (reactContext == null) {
            // Built at once on the calling thread; React Native builds it in the background,
            // leaving getCurrentReactContext null until it is ready.
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.addNativeModule(module);
                }
            }
        }
        reactContext.setCurrentActivity(activity);
        Log.i("ReactNative", "Running \"" + mainComponentName + "\" from " + bundleFile);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }
}
