package com.ixvevel;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
    // Flipper is a debugging tool for debug builds; this is the release build, so nothing is started.
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }
}
