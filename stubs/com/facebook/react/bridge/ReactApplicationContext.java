// Stand-in for React Native's ReactApplicationContext: native modules by JS name, the current activity, and
// the events sent to JS, kept in order.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private final List<Map.Entry<String, Object>> emittedEvents = new ArrayList<>();
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T> T getJSModule(Class<T> jsModule) {
        // Events are recorded rather than sent to JS; asking for any module other than the emitter
        // throws ClassCastException, where React Native returns a proxy.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (eventName, params) -> emittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, params));
        return jsModule.cast(emitter);
    }

    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return emittedEvents;
    }
}
