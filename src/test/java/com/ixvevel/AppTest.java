/*
 * Robolectric tests that drive the app against a local HTTPS MockWebServer. The server answers the
 * key, logo and refresh paths and records each request in a per-path queue that tests wait on.
 * Tests launch MainActivity, deliver pushes through Host.push, then inspect posted notifications,
 * inflated remote views, shared preferences, emitted JS events and native modules fetched by their
 * JS names. Server state is static and created once per class. setUp resets the key reply, the
 * recorded requests and the shared ringtone player before every test, so results do not carry over
 * between tests.
 */
package com.ixvevel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Served by the mock server's logo path as an 8x8 PNG, so pushes that use it have a real image
     * to load.
     */
    private static final String LOGO = "https://localhost/logo.png";
    /**
     * One self-signed certificate whose alternative names cover both host names the tests call, so
     * the TLS handshake matches either.
     */
    private static final HeldCertificate CERTIFICATE = new HeldCertificate.Builder()
            .addSubjectAlternativeName("service.example").addSubjectAlternativeName("localhost").build();
    private static final MockWebServer SERVER = new MockWebServer();
    /**
     * Keyed by request path. The dispatcher appends on the server's thread while request() takes
     * on the test thread, hence the concurrent map and blocking queues.
     */
    private static final Map<String, BlockingQueue<RecordedRequest>> REQUESTS = new ConcurrentHashMap<>();
    /**
     * Written by tests and read on the dispatcher thread, so it is volatile. setUp resets it to a
     * 500 reply before each test.
     */
    private static volatile MockResponse keysReply;

    /**
     * Every media source the shadow player is given is appended here in order, so tests can check
     * which sound a push played.
     */
    private final List<DataSource> soundsPlayed = new ArrayList<>();
    private Application app;
    private NotificationManager notificationManager;

    /** service.example and localhost are this machine (src/test/hosts); the app trusts the test server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Loading with a null stream creates an empty store, which then holds only CERTIFICATE.
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("service.example", CERTIFICATE.certificate());
        File file = File.createTempFile("truststore", ".p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "secret".toCharArray());
        }
        // These JSSE properties make the default trust managers accept the mock server. They must
        // be in place before any client opens a TLS connection, so they are set once before all
        // tests.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // Serves HTTPS with the same certificate the trust store holds. false turns off proxy
        // tunnelling.
        SERVER.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslSocketFactory(), false);
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each request is recorded before the reply is chosen, so a test sees it even when
                // the reply is an error.
                REQUESTS.computeIfAbsent(request.getPath(), path -> new LinkedBlockingQueue<>()).add(request);
                switch (request.getPath()) {
                    case "/api/generate":
                        // Read at request time, so a test can change the reply before it triggers
                        // a key fetch.
                        return keysReply;
                    case "/logo.png":
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                        return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                    case "/api/notification/refresh":
                        return new MockResponse();
                    default:
                        // Any other path, such as the /ping used by callServer, gets 404. Getting
                        // that code means the TLS handshake and pin check passed.
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Bound to loopback on port 443, so https URLs without a port reach it.
        SERVER.start(InetAddress.getByName("127.0.0.1"), 443);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        SERVER.shutdown();
    }

    @Before
    public void setUp() {
        // The default key reply is a failure, so only tests that set a body get pins stored.
        keysReply = new MockResponse().setResponseCode(500);
        REQUESTS.clear();
        // The ringtone player is static on MainActivity. Clearing it keeps one test's ringtone out
        // of the next test.
        MainActivity.mediaPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            soundsPlayed.add(source);
            // Reports every source as 100 ms long with no preparation delay, so players become
            // ready at once.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        app = RuntimeEnvironment.getApplication();
        notificationManager = app.getSystemService(NotificationManager.class);
    }

    private static RecordedRequest request(String path) throws InterruptedException {
        // computeIfAbsent lets a test start waiting before the request arrives. Each call removes
        // one request, so two calls wait for two. It gives up after 10 seconds and fails naming
        // the path.
        RecordedRequest request = REQUESTS.computeIfAbsent(path, p -> new LinkedBlockingQueue<>()).poll(10, TimeUnit.SECONDS);
        assertNotNull("no request for " + path, request);
        return request;
    }

    // The key endpoint's encoding: Base64 of the Base64 pieces of the Base64 of the JSON.
    private static String encodeKeys(String json) {
        // Example: a JSON text whose Base64 starts with "ey" gives pieces "ZQ==" then "eQ==". Each
        // Base64 character becomes the four-character Base64 of one byte, so the joined pieces are
        // four times as long before the outer encoding.
        StringBuilder pieces = new StringBuilder();
        for (char c : base64(json).toCharArray()) {
            pieces.append(base64(String.valueOf(c)));
        }
        return base64(pieces.toString());
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    private SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences(name, 0);
    }

    private void storePins(String newPin, String oldPin) {
        // commit writes synchronously, so a client created right afterwards sees both pins.
        prefs("SSL_Pinning").edit().putString("SSL_NEW_PIN", newPin).putString("SSL_OLD_PIN", oldPin).commit();
    }

    private static int callServer(OkHttpClient client) throws Exception {
        // Returns the status code and closes the response. A TLS or pin failure surfaces as an
        // exception instead of a code.
        try (Response response = client.newCall(new Request.Builder().url("https://service.example/ping").build()).execute()) {
            return response.code();
        }
    }

    private MainActivity launch(Intent intent) {
        // setup() moves the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static List<Map.Entry<String, Object>> events(MainActivity activity) {
        // The (event name, payload) pairs that the current React context recorded as emitted to
        // JS.
        return activity.getReactInstanceManager().getCurrentReactContext().getEmittedEvents();
    }

    private static Map<String, String> message(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Takes alternating keys and values: message("a", "1", "b", "2") gives {a=1, b=2}. A
        // repeated key keeps its last value, and an odd count throws when pairs[i + 1] runs past
        // the end.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    private static Map<String, String> liveMatch(String... changes) throws Exception {
        // The defaults describe match 501 with IND at 180/4 after 18.2 overs and a current rate of
        // 9.82. The batsman and last6ball values are stored as plain strings, not JSON arrays.
        JSONObject info = new JSONObject().put("match_id", "501").put("series", "Test Series")
                .put("teamA", "IND").put("teamB", "AUS").put("teamAImg", LOGO).put("teamBImg", LOGO)
                .put("scroreTeamA", "180/4").put("scroreTeamB", "").put("overTeamA", "18.2").put("overTeamB", "")
                .put("is_start_match", "true").put("result", "").put("toss", "AUS chose to bowl")
                .put("curr_rate", "9.82").put("rr_rate", "")
                .put("batsman", "[{name:Rohit,run:64,ball:40,strike_status:1},{name:Virat,run:30,ball:22,strike_status:0}]")
                .put("last6ball", "[1,4,W,0,6,2]");
        // Each change pair overwrites a default. For example, liveMatch("match_id", "502") yields
        // a card for match 502.
        for (int i = 0; i < changes.length; i += 2) {
            info.put(changes[i], changes[i + 1]);
        }
        // The card is posted under match_id, while notification_id 99 returns as the tap's
        // clickId, as the live-card tests check.
        return message("type", "Live Match", "notification_id", "99", "topic", "cricket", "matchinfo", info.toString());
    }

    private Notification posted(int id) {
        // Null when nothing is posted under that id, including after it was cancelled.
        return shadowOf(notificationManager).getNotification(id);
    }

    private View expanded(int id) {
        // Inflates the expanded remote view so tests can read its texts and visibilities.
        return Host.apply(app, posted(id).bigContentView);
    }

    /**
     * Promise double that keeps the last resolved value and the last rejection code. When one
     * instance is reused, an earlier value survives a later rejection.
     */
    private static class Answer implements Promise {
        Object value;
        String error;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            error = code;
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            error = code;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            error = code;
        }
    }

    /**
     * Looks a module up by its JS name. Because the cast is unchecked, a wrong T fails with
     * ClassCastException where the result is used.
     */
    private static <T extends NativeModule> T module(MainActivity activity, String name) {
        @SuppressWarnings("unchecked")
        T module = (T) activity.getReactInstanceManager().getCurrentReactContext().getNativeModule(name);
        return module;
    }

    // Jobs 1 to 3: the app start, the SSL pin keys and React Native's network client.

    @Test
    public void appStartInstallsThePinningClientFactoryAndFetchesTheKeys() throws Exception {
        // App start alone must fetch the keys with the stress-key header. Once pins are stored, a
        // client created afterwards must carry both.
        assertEquals("YOUR_STRESS_KEY", request("/api/generate").getHeader("stress-key"));
        storePins("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=", "sha256/BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB=");
        assertEquals(2, OkHttpClientProvider.createClient().certificatePinner().getPins().size());
    }

    @Test
    public void keyFetchStoresTheDecodedPins() throws Exception {
        // The data field holds the new and old keys in the endpoint's layered encoding. The stored
        // pins gain a sha256/ prefix.
        keysReply = new MockResponse().setBody(new JSONObject()
                .put("data", encodeKeys("{\"new\":\"NEWKEY=\",\"old\":\"OLDKEY=\"}")).toString());
        new FairbetsPinningFactory(app);
        request("/api/generate");
        // Storing happens off the test thread, so the test polls up to 100 times at 50 ms, about 5
        // seconds, until the old pin appears.
        for (int i = 0; i < 100 && !prefs("SSL_Pinning").contains("SSL_OLD_PIN"); i++) {
            Thread.sleep(50);
        }
        assertEquals("sha256/NEWKEY=", prefs("SSL_Pinning").getString("SSL_NEW_PIN", null));
        assertEquals("sha256/OLDKEY=", prefs("SSL_Pinning").getString("SSL_OLD_PIN", null));
    }

    @Test
    public void failedOrMalformedKeyFetchLeavesNoPinsAndADefaultClient() throws Exception {
        // The data value never closes, so the body cannot be parsed as JSON.
        keysReply = new MockResponse().setBody("{\"data\": 12");
        FairbetsPinningFactory factory = new FairbetsPinningFactory(app);
        // Waits for two fetches of the key endpoint, then allows 200 ms of late handling before
        // checking that nothing was stored.
        request("/api/generate");
        request("/api/generate");
        Thread.sleep(200);
        assertTrue(prefs("SSL_Pinning").getAll().isEmpty());
        assertTrue(factory.createNewNetworkModuleClient().certificatePinner().getPins().isEmpty());
    }

    @Test
    public void networkClientPinsServiceToBothKeys() throws Exception {
        // Pin of the mock server's own certificate.
        String serverPin = CertificatePinner.pin(CERTIFICATE.certificate());
        // Only the old key matches the server here, yet the call reaches it and gets 404, so
        // either key is enough.
        storePins("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=", serverPin);
        assertEquals(404, callServer(OkHttpClientProvider.createClient()));
        storePins("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=", "sha256/BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB=");
        try {
            // With neither key matching, the handshake must fail with SSLPeerUnverifiedException
            // naming the host.
            callServer(OkHttpClientProvider.createClient());
            throw new AssertionError("a server outside the pins was trusted");
        } catch (javax.net.ssl.SSLPeerUnverifiedException expected) {
            assertTrue(expected.getMessage().contains("service.example"));
        }
    }

    // Jobs 4 to 6: the main screen, a new intent and a new token.

    @Test
    public void mainScreenRunsTheAppStoresTheTokenAndSendsItsExtrasToJs() {
        // A ringtone that is already playing before launch must be stopped and cleared once the
        // activity is set up.
        MainActivity.mediaPlayer = MediaPlayer.create(app, R.raw.ringtone);
        MainActivity.mediaPlayer.start();
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("action", "answer"));
        // The first ReactNative log line must show the JS app kbapp being started.
        assertTrue(ShadowLog.getLogsForTag("ReactNative").get(0).msg.startsWith("Running \"kbapp\""));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), prefs("MyPrefs").getString("fcm_token", null));
        assertNull(MainActivity.mediaPlayer);
        // The launch extras reach JS as a NewIntentReceived event whose payload maps each extra to
        // its string.
        assertEquals("NewIntentReceived", events(activity).get(0).getKey());
        assertEquals(Map.of("action", "answer"), events(activity).get(0).getValue());
    }

    @Test
    public void newIntentGoesToJsAndBecomesTheActivityIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A launch without extras emits no event.
        assertTrue(events(controller.get()).isEmpty());
        Intent intent = new Intent(app, MainActivity.class).putExtra("action", "decline").putExtra("dp_id", "42");
        // The second intent goes to the running activity. Its extras become the event payload, and
        // getIntent returns it afterwards.
        controller.newIntent(intent);
        assertEquals(Map.of("action", "decline", "dp_id", "42"), events(controller.get()).get(0).getValue());
        assertEquals(intent, controller.get().getIntent());
    }

    @Test
    public void newTokenIsStored() {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fresh-token");
        // Starting the messaging service with the NEW_TOKEN action and a token extra must store
        // the token under fcm_token.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        assertEquals("fresh-token", prefs("MyPrefs").getString("fcm_token", null));
    }

    // Jobs 7 and 8: call, chat and plain pushes.

    @Test
    public void callPushRingsAndOffersAcceptAndReject() {
        // A call push is posted as notification 1 with two actions. Each reopens the app with
        // answer or decline plus the caller's extras.
        Host.push(message("calling_notification", "true", "title", "Incoming call", "body", "Asha is calling",
                "image", LOGO, "user_name", "Asha", "self_id", "7", "dp_id", "42"));
        Notification notification = posted(1);
        assertEquals("Incoming call", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Asha is calling", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Accept Call", notification.actions[0].title.toString());
        assertEquals("Reject Call", notification.actions[1].title.toString());
        assertEquals("answer", Host.extras(notification.actions[0].actionIntent).getString("action"));
        assertEquals("decline", Host.extras(notification.actions[1].actionIntent).getString("action"));
        assertEquals("42", Host.extras(notification.actions[1].actionIntent).getString("dp_id"));
        assertEquals("Asha", Host.extras(notification.actions[0].actionIntent).getString("user_name"));
        // The large icon loads from the image URL, and the ringtone plays looping.
        assertNotNull(notification.getLargeIcon());
        assertTrue(MainActivity.mediaPlayer.isPlaying() && MainActivity.mediaPlayer.isLooping());
    }

    @Test
    public void chatPushShowsItsViewsOpensTheChatAndPlaysItsSound() throws Exception {
        // Both chat and calling flags are set. The chat layout wins: it is posted as notification
        // 2 without call actions.
        Host.push(message("chat_notification", "true", "calling_notification", "true", "title", "Asha",
                "body", "Are you watching?", "image", LOGO, "sound", "https://localhost/ping.mp3",
                "user_name", "Asha", "self_id", "7", "dp_id", "42"));
        View view = expanded(2);
        assertEquals(List.of("Asha", "Are you watching?"), Host.visibleTexts(view));
        assertNotNull(((ImageView) view.findViewById(R.id.logo)).getDrawable());
        assertNull(posted(2).actions);
        // Sending the tap intent must start MainActivity with action notification_clicked and the
        // sender's self_id.
        posted(2).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification_clicked", tap.getStringExtra("action"));
        assertEquals("7", tap.getStringExtra("self_id"));
        // The push's sound URL must be the first media source prepared.
        assertEquals(DataSource.toDataSource("https://localhost/ping.mp3"), soundsPlayed.get(0));
    }

    @Test
    public void plainPushOpensItsSubtypeWithTheClickIdAndHidesAMissingLogo() {
        // With no image the logo view is GONE. The tap action takes the subtype, and
        // notification_id becomes clickId.
        Host.push(message("title", "Offer", "body", "50% off", "type", "promo", "subtype", "wallet", "notification_id", "77"));
        View view = Host.apply(app, posted(2).contentView);
        assertEquals(View.GONE, view.findViewById(R.id.logo).getVisibility());
        assertEquals("wallet", Host.extras(posted(2).contentIntent).getString("action"));
        assertEquals("77", Host.extras(posted(2).contentIntent).getString("clickId"));
        // A second plain push replaces notification 2. Without a subtype, the action falls back to
        // type.
        Host.push(message("title", "Offer", "body", "50% off", "type", "promo", "self_id", "7"));
        assertEquals("promo", Host.extras(posted(2).contentIntent).getString("action"));
    }

    @Test
    public void laterPushesStopTheOldRingtoneAndLeaveTheCallNotification() {
        Map<String, String> call = message("calling_notification", "true", "title", "Incoming call", "body", "Asha", "dp_id", "42");
        // Pushing the same call again must stop the first ringtone rather than leave two playing.
        Host.push(call);
        MediaPlayer firstRingtone = MainActivity.mediaPlayer;
        Host.push(call);
        assertFalse(firstRingtone.isPlaying());
        // A chat push must leave call notification 1 and its actions in place, and the shared
        // player must still be playing afterwards.
        Host.push(message("chat_notification", "true", "title", "Asha", "body", "Hi", "self_id", "7", "dp_id", "42"));
        assertEquals("answer", Host.extras(posted(1).actions[0].actionIntent).getString("action"));
        assertEquals("notification_clicked", Host.extras(posted(2).contentIntent).getString("action"));
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void failedImageLoadsStillPostTheNotifications() throws Exception {
        // The image path returns 404, yet the notification still posts with the logo hidden.
        Host.push(message("title", "Offer", "body", "50% off", "image", "https://localhost/missing.png"));
        assertEquals(View.GONE, Host.apply(app, posted(2).contentView).findViewById(R.id.logo).getVisibility());
        // A broken team B logo must not stop team A's logo from loading on the card.
        Host.push(liveMatch("teamBImg", "https://localhost/missing.png"));
        assertNotNull(((ImageView) expanded(501).findViewById(R.id.teamALogo)).getDrawable());
    }

    // Jobs 9 to 11: the live match card, its close and refresh buttons.

    @Test
    public void liveMatchPushPostsTheScoreCard() throws Exception {
        Host.push(liveMatch());
        // Live cards post under the match id and use that id as their channel id too.
        assertEquals("501", posted(501).getChannelId());
        View view = expanded(501);
        // Visible texts in order: series, buttons, team A with score and overs, team B, the last
        // six balls, each batsman as runs(balls), then the current rate.
        assertEquals(List.of("Test Series", "Refresh", "Close", "IND", "180/4", "Over (18.2)", "AUS",
                "1", "4", "W", "0", "6", "2", "Rohit", "64(40)", "Virat", "30(22)", "CRR: 9.82"), Host.visibleTexts(view));
        // strike_status 1 on the first batsman marks player A as on strike and hides B's marker.
        assertEquals(View.VISIBLE, view.findViewById(R.id.activePlayerA).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.activePlayerB).getVisibility());
        assertNotNull(((ImageView) view.findViewById(R.id.teamALogo)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.teamBLogo)).getDrawable());
        // Tapping the card must open the exchange screen with notification_id 99 as clickId.
        assertEquals("open_exchange", Host.extras(posted(501).contentIntent).getString("action"));
        assertEquals("99", Host.extras(posted(501).contentIntent).getString("clickId"));
    }

    @Test
    public void liveCardShowsStrikerRatesAndHidesAnEmptyBatsman() throws Exception {
        // A batsman named - is hidden, the second one is on strike, and a non-empty rr_rate
        // appends RRR after CRR.
        Host.push(liveMatch("rr_rate", "8.20", "overTeamB", "2.0",
                "batsman", "[{name:-,run:0,ball:0,strike_status:0},{name:Virat,run:30,ball:22,strike_status:1}]"));
        View view = expanded(501);
        assertEquals(View.GONE, view.findViewById(R.id.player1).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.activePlayerB).getVisibility());
        assertEquals(List.of("Test Series", "Refresh", "Close", "IND", "180/4", "Over (18.2)", "AUS", "Over (2.0)",
                "1", "4", "W", "0", "6", "2", "Virat", "30(22)", "CRR: 9.82 | RRR:8.20"), Host.visibleTexts(view));
    }

    @Test
    public void finishedMatchShowsTheResultAndAnUnstartedOneTheToss() throws Exception {
        // With a result, the card drops Refresh, balls, batsmen and rates, and shows both scores
        // and the result.
        Host.push(liveMatch("result", "IND won by 5 wickets", "scroreTeamB", "176/9"));
        assertEquals(List.of("Test Series", "Close", "IND", "180/4", "Over (18.2)", "AUS", "176/9", "IND won by 5 wickets"),
                Host.visibleTexts(expanded(501)));
        // An unstarted match shows the toss and no overs, balls, batsmen or rates. match_id 502
        // posts a separate card.
        Host.push(liveMatch("is_start_match", "false", "match_id", "502"));
        assertEquals(List.of("Test Series", "Close", "IND", "180/4", "AUS", "AUS chose to bowl"),
                Host.visibleTexts(expanded(502)));
    }

    @Test
    public void closingACardCancelsItAndDropsLaterPushes() throws Exception {
        Host.push(liveMatch());
        // Clicking close fires its pending intent. Idling the main looper lets the dismiss
        // receiver run before the checks.
        expanded(501).findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(posted(501));
        // The closed match id is saved as a list, and a later push for the same match is not
        // posted.
        assertEquals("[501]", prefs("NOTIFICATION_SHARED_PRED").getString("NOTIF_ID", null));
        Host.push(liveMatch());
        assertNull(posted(501));
    }

    @Test
    public void closeWithAnEmptyIdIsIgnored() throws Exception {
        Host.push(liveMatch());
        // Calling the receiver directly with an empty id must change nothing: the card stays and
        // no id list is written.
        new NotificationDismissReceiver().onReceive(app,
                new Intent("DISMISS_NOTIFICATION").putExtra("notification_id", ""));
        assertNotNull(posted(501));
        assertFalse(prefs("NOTIFICATION_SHARED_PRED").contains("NOTIF_ID"));
    }

    @Test
    public void refreshAsksTheServerForAFreshPush() throws Exception {
        // With the app running, pressing refresh must send a body naming match 501 (not
        // notification_id 99), type manual, the current FCM token and the push's topic.
        launch(new Intent(app, MainActivity.class));
        Host.push(liveMatch());
        expanded(501).findViewById(R.id.refreshIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject body = new JSONObject(request("/api/notification/refresh").getBody().readUtf8());
        assertEquals("501", body.getString("notification_id"));
        assertEquals("manual", body.getString("type"));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), body.getString("token"));
        assertEquals("cricket", body.getString("topic"));
    }

    // Jobs 12 to 16: the native modules, called by their JS names.

    @Test
    public void qrCodeDecodesToItsText() throws Exception {
        IntentModule intentModule = module(launch(new Intent(app, MainActivity.class)), "IntentModule");
        Answer answer = new Answer();
        // A 200-pixel QR code must come back as Base64 image data that ZXing decodes to the same
        // text. Flag 0 is android.util.Base64.DEFAULT.
        intentModule.generateQRCode("upi://pay?pa=kb@bank", 200, answer);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(android.util.Base64.decode((String) answer.value, 0)));
        assertEquals(200, image.getWidth());
        assertEquals("upi://pay?pa=kb@bank", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText());
        // Empty content rejects with QR_CODE_ERROR. answer still holds the earlier value, so only
        // error is checked.
        intentModule.generateQRCode("", 200, answer);
        assertEquals("QR_CODE_ERROR", answer.error);
    }

    @Test
    public void intentExtrasGoToJsOrNullWithoutExtras() {
        // A null string extra stays in the map as a null value, both in the resolved extras and in
        // the event sent to JS.
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("action", "answer").putExtra("dp_id", (String) null));
        IntentModule intentModule = module(activity, "IntentModule");
        Answer answer = new Answer();
        intentModule.getIntentExtras(answer);
        Map<String, String> extras = new HashMap<>();
        extras.put("action", "answer");
        extras.put("dp_id", null);
        assertEquals(extras, answer.value);
        assertEquals(extras, events(activity).get(0).getValue());
        intentModule = module(launch(new Intent(app, MainActivity.class)), "IntentModule");
        answer = new Answer();
        // Without extras, the promise ends with no value and no error.
        intentModule.getIntentExtras(answer);
        assertNull(answer.value);
        assertNull(answer.error);
    }

    @Test
    public void clearIntentDataRemovesTheActionAndTheNotification() {
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("action", "answer").putExtra("dp_id", "42"));
        Host.push(message("calling_notification", "true", "title", "Incoming call", "body", "Asha", "self_id", "7", "dp_id", "42"));
        ((IntentModule) module(activity, "IntentModule")).clearIntentData();
        // clearIntentData must remove only the action extra, keep dp_id and cancel call
        // notification 1.
        assertFalse(activity.getIntent().hasExtra("action"));
        assertTrue(activity.getIntent().hasExtra("dp_id"));
        assertNull(posted(1));
    }

    @Test
    public void mockLocationComesFromTheLastGpsFix() {
        MockLocationModule checker = module(launch(new Intent(app, MainActivity.class)), "MockLocationChecker");
        Answer answer = new Answer();
        // With no last known GPS location the check resolves false. A mock GPS location set on the
        // shadow location manager turns it true.
        checker.isMockLocation(answer);
        assertEquals(false, answer.value);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setMock(true);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        checker.isMockLocation(answer);
        assertEquals(true, answer.value);
    }

    @Test
    public void everyPackageModuleWorksByItsJsName() {
        // Each module is fetched by the name its getName returns, as JS would fetch it.
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        ReactApplicationContext reactContext = activity.getReactInstanceManager().getCurrentReactContext();
        assertNotNull(reactContext.getNativeModule("IntentModule"));
        assertNotNull(reactContext.getNativeModule("MockLocationChecker"));

        ((ScreenshotBlockerModule) module(activity, "ScreenshotBlocker")).enable();
        // FLAG_SECURE is applied through runOnUiThread, so the main looper is idled before the
        // window flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        ((ScreenshotBlockerModule) module(activity, "ScreenshotBlocker")).disable();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        ((PipModule) module(activity, "PipModule")).enterPipMode();
        // enterPipMode acts on the launched activity, which must then report picture-in-picture
        // mode.
        assertTrue(activity.isInPictureInPictureMode());

        // openLink must resolve true and start a chooser whose wrapped ACTION_VIEW intent carries
        // the link.
        Answer answer = new Answer();
        ((UPIModule) module(activity, "UPI")).openLink("upi://pay?pa=kb@bank", answer);
        assertEquals(true, answer.value);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("upi://pay?pa=kb@bank", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

        // stopSound goes through MainActivity.stopSound, which must stop the shared player and
        // clear it.
        MainActivity.mediaPlayer = MediaPlayer.create(app, R.raw.ringtone);
        MainActivity.mediaPlayer.start();
        ((SoundManagerModule) module(activity, "SoundManager")).stopSound();
        assertNull(MainActivity.mediaPlayer);
    }
}
