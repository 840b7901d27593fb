/*
 * Builds the OkHttp client that React Native's networking uses, pinning certificates for one host
 * when two pins are stored in the "SSL_Pinning" preferences. The constructor opens those
 * preferences and starts an asynchronous request to a key endpoint. Its callback decodes the
 * response, keeps the "new" and "old" values in static fields, and stores them with a "sha256/"
 * prefix. createNewNetworkModuleClient reads the pins back from preferences. A client built before
 * the callback finishes therefore uses whatever pins an earlier run stored, or none.
 */
package com.ixvevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FairbetsPinningFactory implements OkHttpClientFactory {
  private final Context context;

  private final SharedPreferences preferences;

  /**
   * Static, so shared by every instance and written from both the callback thread and the caller
   * of createNewNetworkModuleClient; holds the raw value after a fetch but the "sha256/"-prefixed
   * value after createNewNetworkModuleClient runs.
   */
  private static String newKey="";

  private static String oldKey="";

  private static final String hostname = "service.example";

  public FairbetsPinningFactory(Context context) {
    this.context = context;
    preferences = context.getSharedPreferences("SSL_Pinning", Context.MODE_PRIVATE);
    fetchSSLKeys();
  }

  // Decodes the layered Base64 payload returned by the key endpoint.
  private static String decryptReverseEngineeringFixedKeysAPL1(String inputText) {
    // Decoding runs in three stages: one outer Base64 decode, then a Base64 decode of each
    // "=="-terminated piece with the results joined, then a per-char mapping and a final Base64
    // decode. Invalid Base64 at any stage makes Base64.decode throw IllegalArgumentException,
    // which onResponse catches.
    byte[] partialArray = Base64.decode(inputText, Base64.NO_WRAP);
    String combinedText = new String(partialArray);
    // Splitting "ab==cd==" gives "ab" and "cd"; each gets "==" added back before decoding, and
    // split drops trailing empty strings.
    String[] parts = combinedText.split("==");
    StringBuilder text = new StringBuilder();
    for (String part : parts) {
      // Skips the empty pieces produced by runs such as "ab====cd==".
      if(!part.isEmpty()) {
        String currentText = part + "==";
        byte[] newArray = Base64.decode(currentText, Base64.NO_WRAP);
        String newString = new String(newArray);
        text.append(newString);
      }
    }
    String finalEncrypted = text.toString();
    String finalDecrypted = "";
    for (int i = 0; i < finalEncrypted.length(); i++) {
      int c = finalEncrypted.charAt(i);
      // A char below 256 is unchanged, e.g. 65 gives (65+256)%256 = 65, while 300 becomes 556%256
      // = 44.
      finalDecrypted = finalDecrypted + (char) ((c + 256) % 256);
    }

    byte[] finalData = Base64.decode(finalDecrypted, Base64.NO_WRAP);
    return new String(finalData);
  }

  /**
   * Package-level entry point to the decoder for other classes in com.ixvevel.
   */
  static String decrypt(String inputText) {
    return decryptReverseEngineeringFixedKeysAPL1(inputText);
  }

  private void fetchSSLKeys() {
    // A plain client is used so that the key request does not depend on the pins it is fetching.
    OkHttpClient client = new OkHttpClient();
    String stressK="YOUR_STRESS_KEY";
    Request request = new Request.Builder()
            .url("https://service.example/api/generate")
            .addHeader("stress-key",stressK)
            .build();

    // enqueue returns at once, so the constructor finishes before any keys arrive.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Log.e("SSL_PINNING", "Failed to fetch SSL keys: " + e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          if (response.isSuccessful() && response.body() != null) {
            String responseBody = response.body().string().trim();
            Log.d("responseBody:::", responseBody);
            JSONObject jsonObject = new JSONObject(responseBody);
            // The outer JSON must carry "data", and its decoded text must be JSON with "new" and
            // "old". A missing field throws JSONException before the preferences are touched, so
            // stored pins stay as they were.
            String encryptedData = jsonObject.getString("data");
            Log.d("responseBody parse:::", decrypt(encryptedData));
            jsonObject =new JSONObject(decrypt(encryptedData));
            newKey = jsonObject.getString("new");
            oldKey = jsonObject.getString("old");
            Log.d("responseBody:::", getNewKey());
            Log.d("responseBody oldKey:::",getOldKey());
            // Clearing first also removes any other keys in the "SSL_Pinning" file. Both edits
            // apply asynchronously, in order.
            preferences.edit().clear().apply();
            preferences.edit().putString("SSL_NEW_PIN","sha256/"+getNewKey()).putString("SSL_OLD_PIN", "sha256/"+getOldKey()).apply();
          } else {
            Log.d("SSL_PINNING", "Failed to fetch SSL keys, response code: " + response.code());
          }
        } catch (Exception e) {
          Log.d("SSL_PINNING", "JSON Parsing Error: " + e.getMessage());
        }
      }
    });
  }

  @Override
  public OkHttpClient createNewNetworkModuleClient() {
    // Reads the preferences rather than the fetched fields; the default "" stands for no stored
    // pin.
    newKey=preferences.getString("SSL_NEW_PIN", "");
    oldKey=preferences.getString("SSL_OLD_PIN", "");
    Log.d("responseBody newKey:::", newKey);
    Log.d("responseBody oldKey:::",oldKey);
    // Both pins are required; if either is absent, the client is built without pinning.
    if(!newKey.isEmpty() && !oldKey.isEmpty()) {
      // With two pins for the same host, a connection passes if the chain matches either, so one
      // key can be rotated while the other still works.
      CertificatePinner pinner = new CertificatePinner.Builder()
              .add(hostname, newKey).add(hostname, oldKey)
              .build();
      Log.d("responseBody","124");
      // Starts from React Native's own builder so its default settings are kept and only the
      // pinner is added.
      OkHttpClient.Builder clientBuilder = OkHttpClientProvider.createClientBuilder();
      Log.d("responseBody","164");
      return clientBuilder.certificatePinner(pinner).build();
    } else {
      Log.d("SSL_PINNING", "No SSL keys found, using default client.");
      return OkHttpClientProvider.createClientBuilder().build();
    }
  }

  /**
   * Static accessor that takes the instance explicitly, because the preferences field is per
   * instance while the keys are static.
   */
  static SharedPreferences getPreferences(FairbetsPinningFactory s)
  {
    return s.preferences;
  }

  static String getNewKey()
  {
    return newKey;
  }
  static String getOldKey()
  {
    return oldKey;
  }

  static void setNewKey(String key)
  {
    newKey=key;
  }

  static void setOldKey(String key)
  {
    oldKey=key;
  }
}
