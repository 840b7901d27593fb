/*
 * Background job that asks the server to send a fresh live-match push. doWork copies four string
 * inputs into a JSON body and posts it synchronously to the refresh endpoint, then reports success
 * or failure from the reply.
 */
package com.ixvevel;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.Data;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Refreshes a live-match card: asks the server to send a fresh "Live Match" push for the match.
 */
public class NotificationWorker extends Worker {
    public NotificationWorker(Context context, Data inputData) {
        super(context, inputData);
    }

    @Override
    public Result doWork() {
        // LinkedHashMap keeps the loop's order, so the JSON fields are written as notification_id,
        // type, token, topic, the same four keys the refresh test reads back.
        Map<String, String> body = new LinkedHashMap<>();
        for (String key : new String[]{"notification_id", "type", "token", "topic"}) {
            body.put(key, getInputData().getString(key));
        }
        Request request = new Request.Builder()
                .url("https://service.example/api/notification/refresh")
                .post(RequestBody.create(new Gson().toJson(body), MediaType.get("application/json")))
                .build();
        // execute() blocks until the reply arrives, which fits here because a Worker's doWork runs
        // off the main thread.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx status or I/O error ends the work as failed, and nothing here asks for a
            // retry.
            return response.isSuccessful() ? Result.SUCCESS : Result.FAILURE;
        } catch (IOException e) {
            Log.e("NotificationWorker", "Refresh failed: " + e.getMessage());
            return Result.FAILURE;
        }
    }
}
