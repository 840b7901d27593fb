// Stand-in for React Native's DefaultNewArchitectureEntryPoint: there is no Fabric renderer here.
package com.facebook.react.defaults;

public class b_2 {
    public static boolean a() {
        return false;
    }
}
