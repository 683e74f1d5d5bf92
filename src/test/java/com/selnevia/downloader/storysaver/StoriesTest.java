package com.selnevia.downloader.storysaver;

import static com.selnevia.downloader.storysaver.Support.CDN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.downloader.storysaver.Login.ActivityLogin;
import com.selnevia.downloader.storysaver.StoiesDetail.StoriesView;
import com.selnevia.downloader.storysaver.Utils.InstagramUtils;
import com.selnevia.downloader.storysaver.Utils.SharePrefForInsta;
import com.selnevia.downloader.storysaver.Utils.Utility;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    private static final String IMAGE = CDN + "/v/t51.2885-15/s1080x1920/b1.jpg?stp=dst-jpg&_nc_ht=scontent.cdninstagram.com&_nc_cat=1";
    private static final String THUMBNAIL = CDN + "/v/t51.2885-15/s320x568/b2.jpg?stp=dst-jpg&_nc_ht=scontent.cdninstagram.com&_nc_cat=1";
    private static final String VIDEO = CDN + "/o1/v/t16/f1/b2.mp4?efg=vts&_nc_ht=scontent.cdninstagram.com";
    private HttpsServer server;
    private SharePrefForInsta prefs;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps one test's logins from leaking into the next.
        server = Support.standIn(Support.DATA);
        // Resets the preferences singleton before any activity reads it, so the login flag starts
        // unset.
        prefs = Support.freshPrefs(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops with no grace delay so the next setUp can bind the port again; standIn retries
        // while it is still taken.
        server.stop(0);
    }

    /**
     * Clicking the stories tab starts the load. Idling only runs the posted UI work; the network
     * result may still be pending, which is why callers wait through item().
     */
    private MainActivity storiesTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.stories_img).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Waits until the adapter is attached and more than position children are laid out; position 1
     * needs two children. idleUntil gives up silently, so on a timeout getChildAt returns null and
     * the test fails at first use.
     */
    private static View item(RecyclerView list, int position) throws InterruptedException {
        Support.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void loginKeepsTheSessionCookies() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        WebView webView = login.findViewById(R.id.webView);
        String url = login.getString(R.string.url_login);
        // The login activity loads url_login as soon as it is created.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The browser's part: the stand-in's login sets the cookies, then the page finishes.
        for (String cookie : Support.login("ann", "ann-pw")) {
            // The cookies must be in place before onPageFinished fires, because the assertions
            // that follow expect the session to be taken from them.
            CookieManager.getInstance().setCookie(url, cookie);
        }
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);

        assertTrue(login.isFinishing());
        // "1" is ann's account id in Support.DATA.
        assertEquals("1", Utility.appId);
        assertEquals("1", prefs.getString(SharePrefForInsta.userId));
        assertEquals(Utility.appSecretId, prefs.getString(SharePrefForInsta.sessionId));
        assertEquals(32, Utility.appSecretId.length());
        assertTrue(prefs.getBoolean(SharePrefForInsta.isInstaLogin, false));

        // The next start of the app takes the saved session up again.
        String session = Utility.appSecretId;
        // Clearing the statics and running the application's onCreate again acts as a restart, so
        // the values can only come back from the saved preferences.
        Utility.appId = "";
        Utility.appSecretId = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("1", Utility.appId);
        assertEquals(session, Utility.appSecretId);
    }

    @Test
    public void storiesTabListsFollowedUsersWithStories() throws Exception {
        prefs.putBoolean(SharePrefForInsta.isInstaLogin, true);
        // Puts a session the server accepts into the statics; the flag set just above is what
        // marks the user as logged in.
        Support.useSession("ann", "ann-pw");
        MainActivity activity = storiesTab();
        RecyclerView list = activity.findViewById(R.id.rv);
        View ben = item(list, 0);
        // ann follows cy and ben, but only ben has stories in the data, so the list has exactly
        // one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("ben", ((TextView) ben.findViewById(R.id.user_name1)).getText().toString());
        assertEquals("Ben Okafor", ((TextView) ben.findViewById(R.id.real_name1)).getText().toString());

        ben.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoriesView.class.getName(), next.getComponent().getClassName());
        // The extras carry ben's id, name and avatar link from the data; stories() below builds
        // the same intent.
        assertEquals("2", next.getStringExtra("userId"));
        assertEquals("ben", next.getStringExtra("userName"));
        assertEquals(CDN + "/v/t51.2885-19/ben.jpg", next.getStringExtra("image"));
    }

    @Test
    public void withoutValidSessionShowsTheLoginScreen() throws Exception {
        // With fresh preferences the login flag is unset, so the login screen shows without any
        // request being made.
        MainActivity activity = storiesTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_screen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.data_screen).getVisibility());
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A saved login that the server refuses is dropped.
        prefs.putBoolean(SharePrefForInsta.isInstaLogin, true);
        Utility.appId = "1";
        Utility.appSecretId = "forged";
        activity = storiesTab();
        Support.idleUntil(() -> ShadowToast.showedToast("Invalid Session. Need to login again"));
        // Asserted separately because idleUntil does not fail on a timeout.
        assertTrue(ShadowToast.showedToast("Invalid Session. Need to login again"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_screen).getVisibility());
        assertFalse(prefs.getBoolean(SharePrefForInsta.isInstaLogin, true));
    }

    @Test
    public void overlappingLoadsEachShowTheirOwnUsers() throws Exception {
        prefs.putBoolean(SharePrefForInsta.isInstaLogin, true);
        Support.useSession("ann", "ann-pw");
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask runnables are collected instead of run, so the test decides when each load
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.stories_img).performClick();
        shadowOf(controller.get().getMainLooper()).idle();
        // Pausing and resuming starts a second load while the first is still queued, which gives
        // two runnables.
        controller.pause().resume();
        assertEquals(2, loads.size());

        // The first load ends while the second is still running.
        loads.get(0).run();
        shadowOf(controller.get().getMainLooper()).idle();
        // The earlier load finishing must not be taken as a refused session; each load must fill
        // the list with ben alone and keep the login flag.
        assertFalse(ShadowToast.showedToast("Invalid Session. Need to login again"));
        assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.rv)).getAdapter().getItemCount());
        loads.get(1).run();
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(prefs.getBoolean(SharePrefForInsta.isInstaLogin, false));
    }

    /**
     * Builds StoriesView with the extras MainActivity passes on tapping a user, so it can be
     * started for any account.
     */
    private StoriesView stories(String name, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoriesView.class)
                .putExtra("userName", name).putExtra("userId", id).putExtra("image", CDN + "/v/t51.2885-19/" + name + ".jpg");
        return Robolectric.buildActivity(StoriesView.class, intent).setup().get();
    }

    private StoriesView bensStories() throws Exception {
        Support.useSession("ann", "ann-pw");
        return stories("ben", "2");
    }

    @Test
    public void userStoriesShowImagesAndVideosInAGrid() throws Exception {
        StoriesView stories = bensStories();
        RecyclerView grid = stories.findViewById(R.id.rv_show);
        View image = item(grid, 0);
        View video = item(grid, 1);
        assertEquals("ben", ((TextView) stories.findViewById(R.id.tvName)).getText().toString());
        // Two items in the order of ben's story lines in the data: the image first, then the
        // video.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The play overlay shows only on video items.
        assertEquals(View.GONE, image.findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_video).getVisibility());

        image.findViewById(R.id.main_image).performClick();
        Intent next = shadowOf(stories).getNextStartedActivity();
        // The image link handed on is IMAGE with ".jpg" appended, and "Activity" is passed as the
        // string "true".
        assertEquals(IMAGE + ".jpg", next.getStringExtra("Link"));
        assertEquals("true", next.getStringExtra("Activity"));
        video.findViewById(R.id.main_image).performClick();
        // Tapping a video item passes its thumbnail, not the video link.
        assertEquals(THUMBNAIL, shadowOf(stories).getNextStartedActivity().getStringExtra("Link"));
        // Calls the fetch directly to check that it gives the same first path as the grid.
        assertEquals(IMAGE + ".jpg", InstagramUtils.fetchAllStoriesData("2").get(0).getPath());

        // A user whose stories can't be fetched shows none, not the last user's.
        Utility.appSecretId = "expired";
        RecyclerView other = stories("cy", "3").findViewById(R.id.rv_show);
        Support.idleUntil(() -> other.getAdapter() != null);
        assertEquals(0, other.getAdapter().getItemCount());
    }

    @Test
    public void fullScreenSavesStoryImageAndPlaysAndSavesVideo() throws Exception {
        StoriesView stories = bensStories();
        RecyclerView grid = stories.findViewById(R.id.rv_show);
        // The expected destinations are built from the public DCIM folder.
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

        item(grid, 0).findViewById(R.id.main_image).performClick();
        FullScreenView image = Robolectric.buildActivity(FullScreenView.class, shadowOf(stories).getNextStartedActivity()).setup().get();
        image.findViewById(R.id.fab_download).performClick();
        // Downloads are queued asynchronously, so the test waits for the first request.
        Support.idleUntil(() -> Support.downloads(image).size() == 1);
        assertEquals(List.of(IMAGE + " -> " + dcim + "/InStory/Images/instaImage.png"), Support.downloads(image));
        // Share sends what is shown, through the app's FileProvider.
        Support.freshFileProvider();
        image.findViewById(R.id.fab_share).performClick();
        // The share goes out wrapped in a chooser, so the real intent sits in EXTRA_INTENT.
        Intent share = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.selnevia.downloader.storysaver.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        item(grid, 1).findViewById(R.id.main_image).performClick();
        FullScreenView video = Robolectric.buildActivity(FullScreenView.class, shadowOf(stories).getNextStartedActivity()).setup().get();
        video.findViewById(R.id.videoPlay).performClick();
        VideoView player = video.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Tapping play shows the VideoView and points it at the full video link, not the
        // thumbnail.
        assertEquals(VIDEO, shadowOf(player).getVideoURIString());
        video.findViewById(R.id.fab_download).performClick();
        // The count reaches two because the image request queued above is still listed. contains()
        // is used, so the order does not matter.
        Support.idleUntil(() -> Support.downloads(video).size() == 2);
        assertTrue(Support.downloads(video).contains(VIDEO + " -> " + dcim + "/InStory/Videos/instaVideo.mp4"));
    }
}
