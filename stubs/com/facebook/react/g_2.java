// Stand-in for React Native's autolinked PackageList: no npm package is linked here.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public g_2(v_2 reactNativeHost) {
    }

    public List<w_2> c() {
        return new ArrayList<>();
    }
}
