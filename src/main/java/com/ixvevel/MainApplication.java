package com.ixvevel;

import android.app.Application;

import com.facebook.react.defaults.d_2;
import com.facebook.react.g_2;
import com.facebook.react.p_2;
import com.facebook.react.v_2;
import com.facebook.react.w_2;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.a_2;

import java.util.List;

public class MainApplication extends Application implements p_2 {
    private final v_2 mReactNativeHost =
            new d_2(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return BuildConfig.DEBUG;
                }

                @Override
                protected List<w_2> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<w_2> packages = new g_2(this).c();
                    // Packages that cannot be autolinked yet can be added manually here, for example:
                    packages.add(new UPIPackage());
                    packages.add(new PipPackage());
                    packages.add(new ScreenshotBlockerPackage());
                    packages.add(new MockLocationPackage());
                    packages.add(new IntentPackage());
                    packages.add(new SoundManagerPackage());

                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                protected String getJSBundleFile() {
                    return a_2.j();
                }

                @Override
                protected boolean isNewArchEnabled() {
                   return false;
                }
                @Override
                protected Boolean isHermesEnabled() {
                    return Boolean.TRUE;
                }
            };

    @Override
    public v_2 getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SoLoader.l(this, false);
        ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
        com.facebook.react.modules.network.g_2.g(new FairbetsPinningFactory(this));
    }
}
