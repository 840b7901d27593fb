package com.ixvevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: does the Android host's part for one FCM data message and prints what a user would see.
 * mvn -q test -Dtest=Run -Dpush=FILE, where FILE holds the message as a JSON object of strings.
 */
@RunWith(RobolectricTestRunner.class)
public class Run {
    @Test
    public void run() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, String> data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("push")))),
                new TypeToken<Map<String, String>>() {
                }.getType());
        Host.push(data);
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : shadowOf(notificationManager).getActiveNotifications()) {
            System.out.println(Host.describe(activity, posted.getId(), posted.getNotification()));
        }
        System.out.println("ringtone playing: " + (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()));
        System.out.println("events sent to JS: " + activity.getReactInstanceManager().getCurrentReactContext().getEmittedEvents());
    }
}
