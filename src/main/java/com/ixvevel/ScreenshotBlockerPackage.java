/*
 * Registers ScreenshotBlockerModule with React Native under the JS name ScreenshotBlocker.
 * createNativeModules returns that single module, and createViewManagers returns an empty list
 * because no native views are added.
 */
package com.ixvevel;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

public class ScreenshotBlockerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ScreenshotBlockerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList();
    }
}
