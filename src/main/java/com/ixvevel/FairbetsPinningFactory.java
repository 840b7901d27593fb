package com.ixvevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.modules.network.f_2;

import java.io.IOException;

import org.json.JSONObject;

import th.b0_2;
import th.d0_2;
import th.e_2;
import th.g_2;
import th.z_2;

public class FairbetsPinningFactory implements f_2 {
  private final Context context;

  private final SharedPreferences preferences;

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
    byte partialArray[] = Base64.decode(inputText, Base64.NO_WRAP);
    String combinedText = new String(partialArray);
    String[] parts = combinedText.split("==");
    StringBuilder text = new StringBuilder();
    for (String part : parts) {
      if(!part.isEmpty()) {
        String currentText = part + "==";
        byte[] newArray = Base64.decode(currentText, Base64.NO_WRAP);
        byte[] newStringData = newArray;
        String newString = new String(newStringData);
        text.append(newString);
      }
    }
    String finalEncrypted = text.toString();
    String finalDecrypted = "";
    for (int i = 0; i < finalEncrypted.length(); i++) {
      int c = finalEncrypted.charAt(i);
      finalDecrypted = finalDecrypted + (char) ((c + 256) % 256);
    }

    byte[] finalData = Base64.decode(finalDecrypted, Base64.NO_WRAP);
    return new String(finalData);
  }

  static String decrypt(String inputText) {
    return (decryptReverseEngineeringFixedKeysAPL1(inputText));
  }

  private void fetchSSLKeys() {
    z_2 client = new z_2();
    String stressK="YOUR_STRESS_KEY";
    b0_2 request = new b0_2.a_2()
            .l("https://service.example/api/generate")
            .a("stress-key",stressK)
            .b();

    client.b(request).F(new th.f_2() {
      @Override
      public void onFailure(e_2 call, IOException e) {
        Log.e("SSL_PINNING", "Failed to fetch SSL keys: " + e.getMessage());
      }

      @Override
      public void onResponse(e_2 call, d0_2 response) throws IOException {
        try {
          if (response.h0() && response.a() != null) {
            String responseBody = response.a().W().trim();
            Log.d("responseBody:::", responseBody);
            JSONObject jsonObject = new JSONObject(responseBody);
            String encryptedData = jsonObject.getString("data");
            Log.d("responseBody parse:::", decrypt(encryptedData));
            jsonObject =new JSONObject(decrypt(encryptedData));
            newKey = jsonObject.getString("new");
            oldKey = jsonObject.getString("old");
            Log.d("responseBody:::", getNewKey());
            Log.d("responseBody oldKey:::",getOldKey());
            preferences.edit().clear().apply();
            preferences.edit().putString("SSL_NEW_PIN","sha256/"+getNewKey()).putString("SSL_OLD_PIN", "sha256/"+getOldKey()).apply();
          } else {
            Log.d("SSL_PINNING", "Failed to fetch SSL keys, response code: " + response.J());
          }
        } catch (Exception e) {
          Log.d("SSL_PINNING", "JSON Parsing Error: " + e.getMessage());
        }
      }
    });
  }

  @Override
  public z_2 createNewNetworkModuleClient() {
    newKey=preferences.getString("SSL_NEW_PIN", "");
    oldKey=preferences.getString("SSL_OLD_PIN", "");
    Log.d("responseBody newKey:::", newKey);
    Log.d("responseBody oldKey:::",oldKey);
    if(!newKey.isEmpty() && !oldKey.isEmpty()) {
      g_2 pinner = new g_2.a_2()
              .a(hostname, newKey).a(hostname, oldKey)
              .b();
      Log.d("responseBody","124");
      z_2.a_2 clientBuilder = com.facebook.react.modules.network.g_2.c();
      Log.d("responseBody","164");
      return clientBuilder.e(pinner).c();
    } else {
      Log.d("SSL_PINNING", "No SSL keys found, using default client.");
      return com.facebook.react.modules.network.g_2.c().c();
    }
  }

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
