/*
 * Exposes three calls to JavaScript as "IntentModule". It renders text as a QR code and returns
 * the PNG as Base64. It reports the current activity's intent extras as a string map. It clears
 * the "action" extra and cancels notification 1.
 */
package com.ixvevel;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BaseBundle;
import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class IntentModule extends ReactContextBaseJavaModule {

    public IntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
public void generateQRCode(String text, int size, Promise promise) {
    try {
        // The matrix is requested at size by size, so its indices line up with the bitmap below. A
        // size of zero or less, or unencodable text, throws IllegalArgumentException or
        // WriterException, which rejects with QR_CODE_ERROR.
        BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        
        // One setPixel call per pixel: a size of 300 means 90,000 calls.
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks roughly every 76 characters of output.
        String base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);

        promise.resolve(base64String); // Return Base64 string of the image

    } catch (WriterException | IllegalArgumentException e) {
        promise.reject("QR_CODE_ERROR", e.getMessage());
    }
}

    @Override
    public String getName() {
        return "IntentModule";
    }

    @ReactMethod
    public void getIntentExtras(Promise promise) {
        try {
            // With no current activity, this throws NullPointerException, which the catch turns
            // into an "ERROR" rejection.
            Intent intent = getCurrentActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                BaseBundle extras = intent.getExtras();
                WritableMap params = Arguments.createMap();

                for (String key : extras.keySet()) {
                    // Every extra is stringified: an int 5 becomes "5", and a null value stays
                    // null.
                    params.putString(key, Objects.toString(extras.get(key), null));
                }
                promise.resolve(params); // Return the intent extras to React Native
            } else {
                promise.resolve(null);  // No extras found
            }
        } catch (Exception e) {
            promise.reject("ERROR", "Failed to retrieve intent extras", e);
        }
    }

    @ReactMethod
    public void clearIntentData() {
         // Runs outside any try, so a null activity throws straight to the caller.
         Intent intent = getCurrentActivity().getIntent();
          intent.removeExtra("action");

                 NotificationManager notificationManager =
                (NotificationManager) getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
     
              if (notificationManager !=null ) {
                
                  // Only the notification with id 1 is cancelled.
                  notificationManager.cancel(1);
              }
    }
}
