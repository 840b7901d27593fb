/*
 * Handles the close and refresh buttons of match score cards. Close adds the match id to a
 * Gson-encoded list of dismissed ids in shared preferences, which MyFirebaseMessagingService
 * consults before posting, and then cancels the card. Refresh passes the match id, topic and token
 * to NotificationWorker through WorkManager.
 */
package com.ixvevel;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class NotificationDismissReceiver extends BroadcastReceiver {
    private static final String PREF_NAME = "NOTIFICATION_SHARED_PRED";
    private static final String KEY_LIST = "NOTIF_ID";


    /**
     * Read-modify-write with no de-duplication. Closing the same match twice stores its id twice,
     * which does not change the contains check that readers use.
     */
    public static void addNumber(Context context, int number) {
        List<Integer> list = getList(context);
        list.add(number);
        saveList(context, list);
    }

    public static List<Integer> getList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(KEY_LIST, null);
        // With no stored list it returns an empty list, so the first addNumber starts from
        // scratch.
        if (json == null) return new ArrayList<>();
        return gson.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public static void saveList(Context context, List<Integer> list) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // apply writes asynchronously, but later reads in this process already see the new value.
        editor.putString(KEY_LIST, new Gson().toJson(list));
        editor.apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("DISMISS_NOTIFICATION".equals(intent.getAction())) {
            String notificationIdExtra = intent.getStringExtra("notification_id");
            // An empty id is skipped, so nothing is recorded or cancelled.
            if (!Objects.equals(notificationIdExtra, "")) {
                int notificationId = Integer.parseInt(notificationIdExtra);
                // The id is recorded before the cancel, so any later push for this match is
                // dropped instead of bringing the card back.
                addNumber(context.getApplicationContext(), notificationId);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(notificationId);
                }
            }

        } else if ("UPDATE_NOTIFICATION".equals(intent.getAction())) {
            String notificationId = intent.getStringExtra("notification_id");
            String type = intent.getStringExtra("type");
            String token = intent.getStringExtra("token");
            String topic = intent.getStringExtra("topic");


            // Without a notification id, the refresh tap is ignored.
            if (notificationId != null) {
                // Prepare data for the Worker
                Data inputData = new Data.Builder()
                        .putString("notification_id", notificationId)
                        .putString("type", "manual")
                        .putString("token", token)
                        .putString("topic", topic)
                        .build();

                // Create a one-time work request
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInitialDelay(0L, TimeUnit.SECONDS)
                        .setInputData(inputData)
                        .build();

                // Enqueue the work
                WorkManager.getInstance(context).enqueue(workRequest);
            }

        }


    }


}
