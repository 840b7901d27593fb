/*
 * Sets up the app's React Native host: autolinked packages plus six added by hand, the JavaScript
 * bundle located by CodePush, Hermes on, the new architecture off, and developer support following
 * BuildConfig.DEBUG. At startup it initialises the native loader and Flipper, then installs
 * FairbetsPinningFactory so React Native's HTTP clients go through it.
 */
package com.ixvevel;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private final ReactNativeHost mReactNativeHost =
            new DefaultReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return BuildConfig.DEBUG;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    // Packages that cannot be autolinked yet can be added manually here, for example:
                    packages.add(new UPIPackage());
                    // Each of these registers native modules; MockLocationPackage, for example,
                    // adds MockLocationChecker.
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
                    // CodePush supplies the path of a downloaded update when one is installed,
                    // otherwise the bundled file.
                    return CodePush.getJSBundleFile();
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
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before React Native loads its native libraries.
        SoLoader.init(this, false);
        ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
        // Set here in onCreate so the factory is in place before React Native's networking asks
        // OkHttpClientProvider for a client; creating it also starts the key fetch.
        OkHttpClientProvider.setOkHttpClientFactory(new FairbetsPinningFactory(this));
    }
}
