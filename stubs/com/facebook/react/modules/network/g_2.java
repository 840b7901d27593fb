// Stand-in for React Native's OkHttpClientProvider: the network module's client comes from the installed factory.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public class g_2 {
    private static f_2 factory;

    public static void g(f_2 clientFactory) {
        factory = clientFactory;
    }

    public static OkHttpClient.Builder c() {
        return new OkHttpClient.Builder();
    }

    public static OkHttpClient createClient() {
        return factory != null ? factory.createNewNetworkModuleClient() : c().build();
    }
}
