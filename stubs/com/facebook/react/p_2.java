// Stand-in for React Native's ReactApplication.
package com.facebook.react;

public interface p_2 {
    v_2 getReactNativeHost();
}
