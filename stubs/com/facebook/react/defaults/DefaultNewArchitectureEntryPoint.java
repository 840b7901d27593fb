// Stand-in for React Native's DefaultNewArchitectureEntryPoint: there is no Fabric renderer here.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
    public static boolean getFabricEnabled() {
        return false;
    }
}
