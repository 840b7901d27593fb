/*
 * Turns incoming push-message data into one of three kinds of notification: a call notification
 * with Accept and Reject actions and a looping ringtone, a plain notification with custom layouts,
 * or a match score card keyed by a match id from the payload. onMessageReceived reads the data map
 * and chooses the path. The plain and match paths build their RemoteViews on the calling thread,
 * then finish on a new thread that blocks on Glide image loads before posting. The match card
 * skips any match id in a dismissed-id list kept in shared preferences, which
 * NotificationDismissReceiver writes, and its close and refresh buttons broadcast to that
 * receiver. onNewToken stores the messaging token that the refresh button later carries.
 */
package com.ixvevel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel shared by the call and plain notifications; match cards each get their own channel
     * named by the match id.
     */
    private static final String CHANNEL_ID = "default_channel";
    private String deviceToken = "";
    private BroadcastReceiver notificationUpdateReceiver;


    /**
     * Fetches and decodes the image synchronously on the caller's thread. It returns null when the
     * connection or read throws IOException, and decodeStream itself returns null for data it
     * cannot decode, so callers must accept a null bitmap.
     */
    private Bitmap downloadImage(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream inputStream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            Log.e("Notification", "Image download error: " + e.getMessage());
            return null;
        }
    }


    /**
     * Reads the same preferences file and key that NotificationDismissReceiver writes, so it sees
     * the match ids whose cards were closed. With nothing stored yet it returns an empty list, so
     * every match id counts as not dismissed.
     */
    public static List<Integer> getList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NOTIFICATION_SHARED_PRED", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("NOTIF_ID", null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    /**
     * Builds and posts the incoming-call notification. Both actions open MainActivity with the
     * same caller extras and differ only in the "action" extra ("answer" or "decline"). The
     * ringtone is started here, not by the notification, and the picture, if any, is downloaded
     * before posting.
     */
    private void showCallingNotification(String title, String body, String icon, String sound, String userName, String selfId, String dpId) {
        // Create Notification Channel for heads-up (Android 8.0+)
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default Channel", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Channel for heads-up notifications");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        // Intent for opening the app when notification is clicked
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity, so the tapped action
        // lands on that instance instead of on a screen stacked over it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Ensure MainActivity is brought to the foreground or relaunched
        intent.putExtra("action", "answer");
        intent.putExtra("dp_id", dpId);
        intent.putExtra("self_id", selfId);
        intent.putExtra("user_name", userName);
        // Request code 0 here and 1 for decline matter because extras do not count when
        // PendingIntents are matched. With equal codes, FLAG_UPDATE_CURRENT would let the decline
        // extras overwrite the accept ones, and both buttons would send "decline".
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Intent declineIntent = new Intent(this, MainActivity.class);
        declineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Ensure MainActivity is brought to the foreground or relaunched
        declineIntent.putExtra("action", "decline");
        declineIntent.putExtra("dp_id", dpId);
        declineIntent.putExtra("self_id", selfId);
        declineIntent.putExtra("user_name", userName);
        PendingIntent declinePendingIntent = PendingIntent.getActivity(
                this,
                1,
                declineIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // The ringtone starts before the notification is posted and keeps looping until something
        // stops it. A ringtone still playing for an earlier call is stopped first.
        MainActivity.stopSound();
        // Kept in the static MainActivity.mediaPlayer so that MainActivity.stopSound can reach and
        // stop this player when the next call arrives.
        MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.ringtone);
        MainActivity.mediaPlayer.setLooping(true);
        MainActivity.mediaPlayer.start();


        // Auto-cancel removes the notification when its body is tapped. The action labels are HTML
        // so they render as green and red text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.default_notif_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_call_accpet, Html.fromHtml("<font color='#228b22'>Accept Call</font>"), pendingIntent)
                .addAction(R.drawable.ic_call_reject, Html.fromHtml("<font color='#B90E0A'>Reject Call</font>"), declinePendingIntent);

        // If image exists, download and set as large icon
        if (icon != null && !icon.isEmpty()) {
            // A failed download returns null, and that null is passed to both the large icon and
            // the big picture, so the call still posts without an image.
            Bitmap image = downloadImage(icon); // Download the image from URL
            builder.setLargeIcon(image); // Set as the large icon for the notification

            // Show the image in the expanded view (BigPictureStyle)
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .bigLargeIcon(null); // Keep the large icon out of the expanded view

            builder.setStyle(bigPictureStyle);
        }

        // Notification manager to display the notification
        NotificationManager notificationManagers = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManagers != null) {
            // Id 1 is the call's; showNotification uses 2, so a plain notification leaves a ringing
            // call in place. IntentModule.clearIntentData cancels id 1.
            notificationManagers.notify(1, builder.build());
        }
    }

    /**
     * Builds the plain notification. The click intent depends on the payload. With
     * isChatNotification it carries action "notification_clicked" plus the caller extras.
     * Otherwise action is subType when non-empty, else type: for example subType "" and type
     * "offer" gives action "offer". clickId is added only for a non-empty id. With neither flag
     * nor type, no extras are set and the tap just opens MainActivity.
     */
    private void showNotification(String title, String description,
                                  String imageUrl, String iosSound, Boolean isChatNotification, String type, String subType, String id, String selfId, String dpId, String userName) {
        // Two layouts: the small one is the collapsed content and the other the expanded content.
        // Both get the same title and description and the same click target.
        RemoteViews remoteViewSmall = new RemoteViews(getPackageName(), R.layout.common_notif_small);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.common_notif);
        remoteViewSmall.setTextViewText(R.id.title, title);
        remoteViewSmall.setTextViewText(R.id.description, description);

        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.description, description);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing MainActivity on
        // top through onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // isChatNotification is unboxed here, so it must be non-null. onMessageReceived always
        // passes the result of parseBoolean, which is false for a missing key.
        if (isChatNotification) {
            intent.putExtra("action", "notification_clicked");
            intent.putExtra("dp_id", dpId);
            intent.putExtra("self_id", selfId);
            intent.putExtra("user_name", userName);
        } else if ((subType != null && !subType.isEmpty()) || (type != null && !type.isEmpty())) {
            intent.putExtra("action", subType != null && !subType.isEmpty() ? subType : type);
            if (!id.isEmpty()) {
                intent.putExtra("clickId", id);
            }
        }


        // Request code 2 keeps this PendingIntent apart from the call's Accept (0) and Reject (1),
        // so neither overwrites the other's extras.
        PendingIntent activity = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViewSmall.setOnClickPendingIntent(R.id.notif_root, activity);
        remoteViews.setOnClickPendingIntent(R.id.notif_root, activity);
        // Creating a channel whose id already exists does not reset its user-changed settings.
        // Repeating this on every message is therefore harmless.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default Channel", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Channel for heads-up notifications");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        // Runs on its own thread because the Glide get() below blocks until the image arrives. A
        // failed image load hides the logo, as a missing imageUrl does. Any other exception here
        // means no notification is shown; the error is only logged.
        new Thread(() -> {
            try {
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    try {
                        // Load image from the URL using Glide
                        Bitmap bitmap = Glide.with(getApplicationContext())
                                .asBitmap()
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                                .load(imageUrl)
                                .submit()
                                .get(); // Block until image is loaded

                        remoteViewSmall.setImageViewBitmap(R.id.logo, bitmap);
                        remoteViews.setImageViewBitmap(R.id.logo, bitmap);
                    } catch (ExecutionException | InterruptedException e) {
                        Log.e("NotificationError", "Failed to load image", e);
                        remoteViewSmall.setViewVisibility(R.id.logo, View.GONE);
                        remoteViews.setViewVisibility(R.id.logo, View.GONE);
                    }
                } else {
                    // Hide the logo if the imageUrl is null or empty
                    remoteViewSmall.setViewVisibility(R.id.logo, View.GONE);
                    remoteViews.setViewVisibility(R.id.logo, View.GONE);
                }

                // The sound URL is played through its own MediaPlayer because the notification
                // itself is built with setSound(null).
                if (iosSound != null && !iosSound.isEmpty()) {
                    playSoundFromUrl(iosSound);
                }

                // DecoratedCustomViewStyle has the system draw its standard header and frame
                // around the two custom views.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.default_notif_icon)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(remoteViewSmall)
                        .setCustomBigContentView(remoteViews)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(activity)
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSound(null);

                NotificationManager notificationManagers = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManagers != null) {
                    // Id 2 replaces an earlier plain notification that is still showing, but not
                    // a call, which uses id 1.
                    notificationManagers.notify(2, builder.build());
                }

            } catch (Exception e) {
                Log.e("NotificationError", "Failed to load image", e);
            }
        }).start();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if the message contains data
        if (remoteMessage.getData().size() > 0) {
            String title = remoteMessage.getData().get("title");
            String description = remoteMessage.getData().get("body");
            String imageUrl = remoteMessage.getData().get("image");
            String iosSound = remoteMessage.getData().get("sound");
            String type = remoteMessage.getData().get("type");
            String subType = remoteMessage.getData().get("subtype");
            Boolean isChatNotification = Boolean.parseBoolean(remoteMessage.getData().get("chat_notification"));
            String topic = remoteMessage.getData().get("topic");
            boolean callingNotification = Boolean.parseBoolean(remoteMessage.getData().get("calling_notification"));
            // chat_notification "true" takes priority over calling_notification, so such a message
            // falls through to the plain-notification branches.
            if (callingNotification && !Boolean.parseBoolean(remoteMessage.getData().get("chat_notification"))) {
                // A missing user_name becomes "", while missing self_id or dp_id stay null in the
                // intent extras.
                showCallingNotification(title, description, imageUrl, iosSound, remoteMessage.getData().containsKey("user_name") ? remoteMessage.getData().get("user_name") : "", remoteMessage.getData().get("self_id"), remoteMessage.getData().get("dp_id"));
            } else {
                if (Objects.equals(type, "Live Match")) {
                    String id = remoteMessage.getData().get("notification_id");
                    // Copies every data entry into a JSONObject, so showCustomNotification reads
                    // "matchinfo" as a string field and parses it itself.
                    JSONObject mainData = new JSONObject(remoteMessage.getData());
                    showCustomNotification(mainData, topic, id);

                } else if (remoteMessage.getData().containsKey("notification_id")) {
                    String id = remoteMessage.getData().get("notification_id");
                    showNotification(title, description, imageUrl, iosSound, isChatNotification, type, subType, id, "", "", "");

                } else {
                    String userName = remoteMessage.getData().containsKey("user_name") ? remoteMessage.getData().get("user_name") : "";
                    showNotification(title, description, imageUrl, iosSound, isChatNotification, type, subType, "", remoteMessage.getData().get("self_id"), remoteMessage.getData().get("dp_id"), userName);
                }
            }
        }

    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Save the new token to SharedPreferences
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcm_token", token);
        editor.apply();
    }


    /**
     * Starts playback once the async prepare finishes, and releases the player when it completes
     * or fails. Returning true from the error listener marks the error as handled, so no
     * completion callback follows; that is why the error listener releases it too.
     */
    public void playSoundFromUrl(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // Preparation is asynchronous, so playback starts later from the prepared listener,
            // and this method returns immediately.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());

            mediaPlayer.setOnCompletionListener(MediaPlayer::release);

            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // Handle errors here
                mp.release();
                return true;
            });
        } catch (IOException e) {
            // setDataSource failed, so no callback will ever fire, and the player is released
            // here.
            Log.d("Error: ", e.getMessage());
            mediaPlayer.release();
        }
    }

    /**
     * Returns null until onNewToken has stored a token at least once.
     */
    public static String getTokenFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        return prefs.getString("fcm_token", null);
    }

    /**
     * Builds the match score card. The "matchinfo" field is a JSON string, and inside it "batsman"
     * and "last6ball" are JSON strings again, so each is parsed separately. Any missing key, or a
     * match_id that is not an integer, throws. The outer catch logs it and nothing is posted.
     */
    public void showCustomNotification(JSONObject mainData, String topic, String id) {
        try {
            String matchinfo = mainData.getString("matchinfo");
            JSONObject matchData = new JSONObject(matchinfo);

            JSONArray batsmen = new JSONArray(matchData.getString("batsman"));
            JSONArray last6Balls = new JSONArray(matchData.getString("last6ball"));
            String result = matchData.getString("result");
            boolean isLive = Boolean.parseBoolean(matchData.getString("is_start_match"));

            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout);
            RemoteViews remoteViewSmall = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_small);

            // Recorded as the first action, so that when the views are applied the container is
            // emptied before the ball cells below are added.
            remoteViews.removeAllViews(R.id.itemContainer);

            // match_id must parse as an int. The same value serves as dismissal key, channel id,
            // PendingIntent request code and notification id: for example "1234" gives channel
            // "1234" and notification 1234.
            String notificationId = matchData.getString("match_id");
            List<Integer> dismissList = getList(getApplicationContext());
            // A closed match is never shown again. Later pushes for it return before anything is
            // built.
            if (dismissList.contains(Integer.parseInt(notificationId))) {
                return;
            }


            // Adds one item_number cell per ball in payload order. For example ["1","4","W"] adds
            // three cells, and an empty array leaves the row empty.
            for (int i = 0; i < last6Balls.length(); i++) {
                String ball = last6Balls.optString(i);
                RemoteViews numberView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.item_number);
                numberView.setTextViewText(R.id.textNumber, ball);
                remoteViews.addView(R.id.itemContainer, numberView);

            }


            remoteViews.setTextViewText(R.id.matchName, matchData.getString("series"));
            remoteViews.setTextViewText(R.id.teamA, matchData.getString("teamA"));
            remoteViews.setTextViewText(R.id.teamB, matchData.getString("teamB"));

            remoteViewSmall.setTextViewText(R.id.matchName, matchData.getString("series"));
            remoteViewSmall.setTextViewText(R.id.teamA, matchData.getString("teamA"));
            remoteViewSmall.setTextViewText(R.id.teamB, matchData.getString("teamB"));


            // Scores and overs are set only for a started match. An overs value is shown as "Over
            // (12.3)" and left unset when empty.
            if (isLive) {
                remoteViews.setTextViewText(R.id.scoreA, matchData.getString("scroreTeamA"));
                remoteViewSmall.setTextViewText(R.id.scoreA, matchData.getString("scroreTeamA"));

                remoteViews.setTextViewText(R.id.scoreB, matchData.getString("scroreTeamB"));
                remoteViewSmall.setTextViewText(R.id.scoreB, matchData.getString("scroreTeamB"));

                if (!matchData.getString("overTeamA").isEmpty()) {
                    remoteViews.setTextViewText(R.id.overA, "Over (" + matchData.getString("overTeamA") + ")");
                    remoteViewSmall.setTextViewText(R.id.overA, "Over (" + matchData.getString("overTeamA") + ")");

                }
                if (!matchData.getString("overTeamB").isEmpty()) {
                    remoteViews.setTextViewText(R.id.overB, "Over (" + matchData.getString("overTeamB") + ")");
                    remoteViewSmall.setTextViewText(R.id.overB, "Over (" + matchData.getString("overTeamB") + ")");

                }
            }


            // The batsmen, ball row and run rate appear only while the match is started and has no
            // result. Every other case shows a single result or toss line instead.
            if (result.isEmpty() && isLive) {


                // The batsman array must hold at least two entries, or getJSONObject throws and
                // the card is dropped. A name of "-" hides that player's row. A strike_status of 1
                // shows that player's indicator and hides the other's. If both are 1, the second
                // player wins because it is applied last.
                if (batsmen.getJSONObject(0).getString("name").equals("-")) {
                    remoteViews.setViewVisibility(R.id.player1, View.GONE);
                } else {

                    remoteViews.setTextViewText(R.id.playerName, batsmen.getJSONObject(0).getString("name"));

                    remoteViews.setTextViewText(R.id.PlayerRun, batsmen.getJSONObject(0).getString("run") + "(" + batsmen.getJSONObject(0).getString("ball") + ")");

                    if (Integer.parseInt(batsmen.getJSONObject(0).getString("strike_status")) == 1) {
                        remoteViews.setViewVisibility(R.id.activePlayerA, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.activePlayerB, View.GONE);
                    }

                }


                if (batsmen.getJSONObject(1).getString("name").equals("-")) {

                    remoteViews.setViewVisibility(R.id.player2, View.GONE);
                } else {

                    remoteViews.setTextViewText(R.id.playerName1, batsmen.getJSONObject(1).getString("name"));

                    remoteViews.setTextViewText(R.id.PlayerRun1, batsmen.getJSONObject(1).getString("run") + "(" + batsmen.getJSONObject(1).getString("ball") + ")");

                    if (Integer.parseInt(batsmen.getJSONObject(1).getString("strike_status")) == 1) {
                        remoteViews.setViewVisibility(R.id.activePlayerB, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.activePlayerA, View.GONE);
                    }
                }


                if (!matchData.getString("curr_rate").isEmpty()) {
                    remoteViews.setTextViewText(R.id.currRunRate, "CRR: " + matchData.getString("curr_rate"));
                }

                // Overwrites the text set just above when both rates exist. curr_rate "7.5" and
                // rr_rate "8.2" give "CRR: 7.5 | RRR:8.2", while an empty rr_rate leaves "CRR:
                // 7.5".
                if (!matchData.getString("curr_rate").isEmpty() && !matchData.getString("rr_rate").isEmpty()) {
                    remoteViews.setTextViewText(R.id.currRunRate, "CRR: " + matchData.getString("curr_rate") + " | RRR:" + matchData.getString("rr_rate"));
                }

            } else {

                // Here scores are optional: each is set only if its key exists, unlike the started
                // case, where a missing score key throws.
                if (matchData.has("scroreTeamA")) {
                    remoteViewSmall.setTextViewText(R.id.scoreA, matchData.getString("scroreTeamA"));
                    remoteViews.setTextViewText(R.id.scoreA, matchData.getString("scroreTeamA"));
                }

                if (matchData.has("scroreTeamB")) {
                    remoteViewSmall.setTextViewText(R.id.scoreB, matchData.getString("scroreTeamB"));
                    remoteViews.setTextViewText(R.id.scoreB, matchData.getString("scroreTeamB"));
                }

                remoteViews.setViewVisibility(R.id.refreshIcon, View.GONE);
                remoteViewSmall.setViewVisibility(R.id.refreshIcon, View.GONE);
                remoteViews.setViewVisibility(R.id.player_section, View.GONE);
                remoteViews.setViewVisibility(R.id.resultView, View.VISIBLE);
                // Shows result for a started match that has a result, and the toss text for a
                // match not yet started, even if result is non-empty.
                remoteViews.setTextViewText(R.id.resultView, isLive ? result : matchData.getString("toss"));
                remoteViews.setViewVisibility(R.id.itemContainer, View.GONE);

            }

            // One channel per match, silent and without vibration, so repeated updates to the card
            // make no noise.
            NotificationChannel channel = new NotificationChannel(notificationId, "Default Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManagers = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            channel.setDescription("Channel for heads-up notifications");

            channel.setSound(null, null); // No sound
            channel.enableVibration(false); // No vibration
            channel.setVibrationPattern(new long[]{0L}); // No vibration pattern

            if (notificationManagers != null) {
                notificationManagers.createNotificationChannel(channel);
            }


            Intent intents = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK discards the existing task and starts MainActivity fresh,
            // carrying "open_exchange" and the notification_id as clickId.
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intents.putExtra("action", "open_exchange");
            intents.putExtra("clickId", id);
            // Using the match id as request code keeps each match's PendingIntents separate. The
            // close and refresh broadcasts below share that code but carry different actions, so
            // they still resolve to two distinct PendingIntents.
            PendingIntent activity = PendingIntent.getActivity(this, Integer.parseInt(notificationId), intents, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.notification_root, activity);
            remoteViewSmall.setOnClickPendingIntent(R.id.notification_root, activity);

            // The close button exists only in the expanded view. The receiver records this match
            // id as dismissed and cancels the card.
            Intent closeIntent = new Intent(this, NotificationDismissReceiver.class);
            closeIntent.setAction("DISMISS_NOTIFICATION");
            closeIntent.putExtra("notification_id", notificationId);
            PendingIntent closeButtonPendingIntent = PendingIntent.getBroadcast(
                    this,
                    Integer.parseInt(notificationId),
                    closeIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
            remoteViews.setOnClickPendingIntent(R.id.closeBtn, closeButtonPendingIntent);

            // The refresh button sends the match id, topic and stored token to the receiver, which
            // queues NotificationWorker. The token may be null if none was ever stored.
            Intent updateIntent = new Intent(this, NotificationDismissReceiver.class);
            updateIntent.setAction("UPDATE_NOTIFICATION");
            updateIntent.putExtra("notification_id", notificationId);
            updateIntent.putExtra("type", "manual");
            updateIntent.putExtra("topic", topic);
            updateIntent.putExtra("token", getTokenFromPrefs(getApplicationContext()));
            PendingIntent updateButtonPendingIntent = PendingIntent.getBroadcast(
                    this,
                    Integer.parseInt(notificationId),
                    updateIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
            remoteViews.setOnClickPendingIntent(R.id.refreshIcon, updateButtonPendingIntent);


            // Both logos are loaded, blocking, on this thread. A logo that fails to load is left
            // empty, and the card is still posted or updated.
            new Thread(() -> {
                try {
                    Bitmap teamAImg = null;
                    try {
                        teamAImg = Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(matchData.getString("teamAImg")).submit(100, 100).get(); // Block until image is loaded
                    } catch (ExecutionException | InterruptedException e) {
                        Log.d("Error:::", e.getMessage());
                    }

                    Bitmap teamBImg = null;
                    try {
                        teamBImg = Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(matchData.getString("teamBImg")).submit(100, 100).get(); // Block until image is loaded
                    } catch (ExecutionException | InterruptedException e) {
                        Log.d("Error:::", e.getMessage());
                    }

                    remoteViews.setImageViewBitmap(R.id.teamALogo, teamAImg);

                    remoteViews.setImageViewBitmap(R.id.teamBLogo, teamBImg);

                    remoteViewSmall.setImageViewBitmap(R.id.teamALogo, teamAImg);

                    remoteViewSmall.setImageViewBitmap(R.id.teamBLogo, teamBImg);

                    // Ongoing and not auto-cancelled, so the card stays after taps and ordinary
                    // dismissal, and the close button is the way to remove it. A fresh random
                    // group key on each post means no two cards share a group.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationId).setSmallIcon(R.drawable.default_notif_icon).setCustomContentView(remoteViewSmall).setCustomBigContentView(remoteViews).setPriority(NotificationCompat.PRIORITY_HIGH).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContentIntent(activity).setAutoCancel(false).setSound(null).setGroup(UUID.randomUUID().toString()).setGroupSummary(false).setOngoing(true);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    if (notificationManager != null) {
                        // Notifying with the match id again replaces the existing card for that
                        // match in place.
                        notificationManager.notify(Integer.parseInt(notificationId), builder.build());
                    }


                } catch (Exception e) {
                    Log.d("Error:::", e.getMessage());
                }

            }).start();

        } catch (Exception e) {
            Log.d("remoteMessage", e.getMessage());
        }
    }
}
