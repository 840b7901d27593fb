/*
 * Hosts the "kbapp" JavaScript component. On creation and on every new intent, it copies the
 * intent extras into a string map, stops the shared sound, and emits "NewIntentReceived" to
 * JavaScript. On each launch it also requests the Firebase messaging token and saves it under
 * "fcm_token" in "MyPrefs".
 */
package com.ixvevel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

public class MainActivity extends ReactActivity {
    
    /**
     * Public and static so other classes can start sound here; stopSound stops it and clears the
     * reference.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component. e.g. "MyReactNativeApp"
     */
    @Override
    protected String getMainComponentName() {
        return "kbapp";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new DefaultReactActivityDelegate(this, getMainComponentName(), DefaultNewArchitectureEntryPoint.getFabricEnabled());
    }

    private void sendEventToReactNative(String eventName, WritableMap params) {
    try {     
        // When React has not finished loading, as can happen during onCreate, the event is dropped
        // and only logged. IntentModule.getIntentExtras can still read the same extras from the
        // activity's intent.
        if (getReactInstanceManager() != null && getReactInstanceManager().getCurrentReactContext() != null) {         
            getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
        } else {
            Log.e("MainActivity", "ReactContext is null, event not sent");
        }
    } catch (Exception e) {
        Log.d("MainActivity","ReactContext is null, event not sent:"+ e.getLocalizedMessage());
    }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        // Passing null instead of savedInstanceState makes the activity start without restoring
        // saved view state.
        super.onCreate(null);
            
        if (getIntent() != null) {
            handleIntent(getIntent());
        }

        // The token arrives asynchronously. A failed task is ignored, and a success overwrites the
        // previous token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                String token = task.getResult();
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                editor.putString("fcm_token", token);
                editor.apply();
               
            }
        });
    }

     @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, such as those in IntentModule, then see the new intent's extras
        // instead of the launch intent's.
        setIntent(intent); // Important: update the current activity's intent
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
  
    if (intent != null && intent.getExtras() != null) {
        Bundle extras = intent.getExtras();
        WritableMap params = Arguments.createMap();

        for (String key : extras.keySet()) {
            // Every extra is stringified, so JavaScript receives only strings or null.
            params.putString(key, Objects.toString(extras.get(key), null));
        }
    
            // Sound is stopped only when the intent carries extras.
            stopSound();
        // Send a React Native event
        sendEventToReactNative("NewIntentReceived", params);
    }
}

    /**
     * A player that exists but is not playing is left as is, neither released nor cleared.
     */
    public static void stopSound() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null; // Release reference to MediaPlayer
        }
    }
}
