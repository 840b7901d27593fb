/*
 * Runs one FCM data message through the app's messaging service under Robolectric and reads back
 * what was posted. push starts the service with the message's pairs as intent extras, then waits
 * on background threads and the main looper so that work the message started can finish before
 * anything is read. describe renders a notification as text, including the extras behind its
 * action and tap intents and the visible texts of inflated custom views.
 */
package com.ixvevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** The host's part that the start and the tests share: FCM's start of the service, and reading what it posts. */
class Host {
    static void push(Map<String, String> data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        data.forEach(intent::putExtra);
        // create() runs onCreate before startCommand delivers the intent with flags 0 and start id
        // 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        awaitBackgroundWork();
    }

    /** Waits for the threads that the app and WorkManager start. */
    static void awaitBackgroundWork() {
        // The thread set is a snapshot taken now; threads started later, even by a joined thread,
        // are not waited on.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Also joins unrelated threads that kept a default name.
            if (thread.getName().startsWith("Thread-") || thread.getName().equals("WorkManager")) {
                try {
                    // Waits at most 10 seconds per thread; one still running after that is left
                    // running and no error is raised.
                    thread.join(10_000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View apply(Context context, RemoteViews views) {
        return views.apply(context, new FrameLayout(context));
    }

    /** The texts that a user sees in a custom view, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Skipping a hidden view skips its whole subtree, so visible children of an invisible or
        // gone parent are not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static Bundle extras(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent().getExtras();
    }

    static String describe(Context context, int id, Notification notification) {
        StringBuilder out = new StringBuilder("notification " + id + " on channel " + notification.getChannelId());
        out.append("\n  title: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        out.append("\n  text: ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        // actions stays null when no action was added.
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                out.append("\n  action ").append(action.title).append(": ").append(extras(action.actionIntent));
            }
        }
        if (notification.contentIntent != null) {
            out.append("\n  tap: ").append(extras(notification.contentIntent));
        }
        if (notification.contentView != null) {
            out.append("\n  collapsed view: ").append(visibleTexts(apply(context, notification.contentView)));
        }
        if (notification.bigContentView != null) {
            out.append("\n  expanded view: ").append(visibleTexts(apply(context, notification.bigContentView)));
        }
        return out.toString();
    }
}
