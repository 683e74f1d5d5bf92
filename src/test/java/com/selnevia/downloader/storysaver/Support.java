package com.selnevia.downloader.storysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.selnevia.downloader.storysaver.Utils.SharePrefForInsta;
import com.selnevia.downloader.storysaver.Utils.Utility;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the Instagram stand-in with their data, a login at it, waiting. */
final class Support {
    /**
     * One record per line, its first word naming the kind. Fields are space-separated, and an
     * account's display name takes the rest of the line, as in "Ben Okafor". "follow 1 2" is the
     * one that makes ann follow ben.
     */
    static final String DATA = String.join("\n",
            "account 1 ann ann-pw https://scontent.cdninstagram.com/v/t51.2885-19/ann.jpg Ann Lee",
            "account 2 ben ben-pw https://scontent.cdninstagram.com/v/t51.2885-19/ben.jpg Ben Okafor",
            "account 3 cy cy-pw https://scontent.cdninstagram.com/v/t51.2885-19/cy.jpg Cy Park",
            "follow 1 3",
            "follow 1 2",
            "story 2 image b1.jpg",
            "story 2 video b2.mp4",
            "post Pimg image one.jpg",
            "post Pvid video clip.mp4",
            "post Pmix image m1.jpg video m2.mp4 image m3.jpg");
    static final String CDN = "https://scontent.cdninstagram.com";

    private Support() {
    }

    /** Starts InstagramStandIn (stubs/instagram, the default package) on this data. */
    static HttpsServer standIn(String data) throws Exception {
        Path file = Files.createTempFile("standin", ".txt");
        Files.writeString(file, data);
        // At most 50 tries, 100 ms apart, so about five seconds; only a BindException is retried.
        for (int tries = 1; ; tries++) {
            try {
                // Called through reflection because a class in the default package cannot be
                // imported from a named package. The second argument is the keystore path for
                // HTTPS.
                return (HttpsServer) Class.forName("InstagramStandIn").getMethod("start", String.class, String.class)
                        .invoke(null, file.toString(), "target/standin/standin.p12");
            } catch (InvocationTargetException e) {
                // The previous test's server may not have let go of port 443 yet.
                if (!(e.getCause() instanceof BindException) || tries == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Logs in at the stand-in as a browser would; returns its Set-Cookie values. */
    static List<String> login(String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://www.instagram.com/accounts/login/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the response, so the headers are
        // complete before they are read.
        connection.getResponseCode();
        List<String> cookies = new ArrayList<>();
        // The status line's header name is null; equalsIgnoreCase(null) returns false, so that
        // entry is skipped.
        connection.getHeaderFields().forEach((name, values) -> {
            if ("Set-Cookie".equalsIgnoreCase(name)) {
                cookies.addAll(values);
            }
        });
        return cookies;
    }

    /** Logs in and makes that the app's session, as ActivityLogin and MyApplication do. */
    static void useSession(String user, String password) throws Exception {
        for (String cookie : login(user, password)) {
            // Keeps only the name=value part before the first ';', dropping attributes such as the
            // path or expiry.
            String[] pair = cookie.split(";")[0].split("=");
            // ds_user_id becomes the app id and every other cookie the secret; with several other
            // cookies the last one wins.
            if (pair[0].equals("ds_user_id")) {
                Utility.appId = pair[1];
            } else {
                Utility.appSecretId = pair[1];
            }
        }
    }

    /** Forgets the preferences object SharePrefForInsta keeps from an earlier test's app. */
    static SharePrefForInsta freshPrefs(Context context) throws Exception {
        Field instance = SharePrefForInsta.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Sets the static field with a null receiver, so getInstance builds a new object for this
        // test's context.
        instance.set(null, null);
        return SharePrefForInsta.getInstance(context);
    }

    /** Forgets the FileProvider roots kept from an earlier test's storage folders. */
    static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and a 20 ms sleep, about ten seconds; the sleep lets
        // background threads progress. A timeout does not throw, so callers assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs even when the condition held at once, so main-looper work posted by
        // the finished load is done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The queued downloads, each as "source URL -> destination path". */
    static List<String> downloads(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        List<String> list = new ArrayList<>();
        // Download ids are scanned from 0 and the scan stops once as many requests are found as
        // the count reports. Missing ids are skipped, and ids from 100 up are never reached.
        for (long id = 0; list.size() < shadowOf(manager).getRequestCount() && id < 100; id++) {
            DownloadManager.Request request = shadowOf(manager).getRequest(id);
            if (request != null) {
                list.add(shadowOf(request).getUri() + " -> " + shadowOf(request).getDestination().getPath());
            }
        }
        return list;
    }
}
