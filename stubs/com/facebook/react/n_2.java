// Stand-in for React Native's ReactActivityDelegate: runs the main component for its activity.
package com.facebook.react;

import android.app.Activity;

public class n_2 {
    private final Activity activity;
    private final String mainComponentName;

    public n_2(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return ((p_2) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    void onCreate() {
        getReactInstanceManager().run(activity, mainComponentName);
    }
}
