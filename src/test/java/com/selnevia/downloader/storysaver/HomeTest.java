/*
 * Tests the Home screen against an HTTPS server that Support.standIn starts before each test and
 * stops after. Each test types a link into et_text and clicks download. It then waits through
 * Support.idleUntil for Support.downloads to list transfers as "source URL -> destination file",
 * or for a dialog to appear, so results are checked only after the looper has run the request and
 * its callbacks.
 */
package com.selnevia.downloader.storysaver;

import static com.selnevia.downloader.storysaver.Support.CDN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevia.downloader.storysaver.Intwe.Interstitial_load_show;
import com.selnevia.downloader.storysaver.Login.ActivityLogin;
import com.selnevia.downloader.storysaver.Utils.Utility;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HttpsServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Utility's session fields are static and outlive a test, so they are reset here for the
        // tests that do not call Support.useSession.
        server = Support.standIn(Support.DATA);
        Utility.appId = "";
        Utility.appSecretId = "";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private EditText field() {
        return activity.findViewById(R.id.et_text);
    }

    private void download(String link) {
        field().setText(link);
        activity.findViewById(R.id.download).performClick();
    }

    /**
     * Counts the latest dialog only if it has a cancel button, so no other dialog is taken for the
     * login one.
     */
    private static Dialog loginDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.findViewById(R.id.cancel) != null ? dialog : null;
    }

    @Test
    public void startShowsLinkField() {
        start(null);
        assertNotNull(field());
    }

    @Test
    public void downloadsEachItemOfPostsIntoTheFolderOfItsKind() throws Exception {
        Support.useSession("ann", "ann-pw");
        start(null);
        Context context = RuntimeEnvironment.getApplication();
        download("https://www.instagram.com/p/Pvid/?igsh=abc");
        // Pvid holds one video, so it makes one transfer, and the field is empty afterwards.
        Support.idleUntil(() -> Support.downloads(context).size() == 1);
        assertEquals("", field().getText().toString());
        // A second download from the same screen goes through the same observer.
        download("https://www.instagram.com/p/Pmix/?igsh=def");
        // Pmix adds three items, which makes four transfers in all across the two links.
        Support.idleUntil(() -> Support.downloads(context).size() == 4);

        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        // Each item goes to the folder of its kind under public DCIM and is named by the last path
        // segment without the query: .../m1.jpg?stp=... becomes InStory/Images/m1.jpg. Comparing
        // sets ignores the order in which the transfers finish.
        Set<String> expected = new TreeSet<>(List.of(
                CDN + "/o1/v/t16/f1/clip.mp4?efg=vts&_nc_ht=scontent.cdninstagram.com -> " + dcim + "/InStory/Videos/clip.mp4",
                CDN + "/v/t51.2885-15/s1080x1080/m1.jpg?stp=dst-jpg&_nc_ht=scontent.cdninstagram.com&_nc_cat=1 -> " + dcim + "/InStory/Images/m1.jpg",
                CDN + "/o1/v/t16/f1/m2.mp4?efg=vts&_nc_ht=scontent.cdninstagram.com -> " + dcim + "/InStory/Videos/m2.mp4",
                CDN + "/v/t51.2885-15/s1080x1080/m3.jpg?stp=dst-jpg&_nc_ht=scontent.cdninstagram.com&_nc_cat=1 -> " + dcim + "/InStory/Images/m3.jpg"));
        assertEquals(expected, new TreeSet<>(Support.downloads(context)));
        assertEquals("", field().getText().toString());
    }

    @Test
    public void rejectsEmptyInvalidAndForeignLinksWithoutRequest() throws Exception {
        start(null);
        // The three toasts differ in wording and case (Enter Url, Enter valid Url, Enter valid
        // URL), which tells an empty field, a non-link and another host apart. Idling the looper
        // afterwards shows that no request or dialog followed any of them.
        download("");
        assertEquals("Enter Url", ShadowToast.getTextOfLatestToast());
        download("not a link");
        assertEquals("Enter valid Url", ShadowToast.getTextOfLatestToast());
        download("https://example.com/p/Pimg/");
        assertEquals("Enter valid URL", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(Support.downloads(activity).isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void postWithoutSessionAsksToLogIn() throws Exception {
        start(null);
        // No session is set, so the server's refusal brings up the login dialog.
        download("https://www.instagram.com/p/Pimg/");
        Support.idleUntil(() -> loginDialog() != null);
        Dialog dialog = loginDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // A session the server does not know is refused the same way.
        Utility.appId = "1";
        Utility.appSecretId = "forged";
        download("https://www.instagram.com/p/Pimg/");
        // The second refusal has to open a new dialog rather than find the cancelled one; its
        // login button starts ActivityLogin, and nothing is downloaded.
        Support.idleUntil(() -> loginDialog() != null && loginDialog() != dialog);
        loginDialog().findViewById(R.id.login_btn).performClick();
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Support.downloads(activity).isEmpty());
    }

    @Test
    public void fillsLinkFromClipboardAndFromSharedText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before start because the field is checked right after the
        // activity is created.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/Pimg/"));
        start(null);
        assertEquals("https://www.instagram.com/p/Pimg/", field().getText().toString());

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/Pvid/?igsh=xyz");
        // A shared text intent fills the field with the whole text, query included.
        start(share);
        assertEquals("https://www.instagram.com/p/Pvid/?igsh=xyz", field().getText().toString());
    }

    @Test
    public void showsNativeAdAndAnInterstitialAfterDownload() throws Exception {
        Support.useSession("ann", "ann-pw");
        start(null);
        // googleInterstitial is private, so it is read by reflection to compare the interstitial
        // object held before the download with the one held after.
        Field loaded = Interstitial_load_show.class.getDeclaredField("googleInterstitial");
        loaded.setAccessible(true);
        Interstitial_load_show ads = Interstitial_load_show.getInstance(activity);
        Support.idleUntil(() -> ((TextView) activity.findViewById(R.id.ad_headline)) != null);
        assertEquals("Test ad", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
        Object first = loaded.get(ads);
        assertNotNull(first);

        download("https://www.instagram.com/p/Pimg/");
        Support.idleUntil(() -> Support.downloads(activity).size() == 1);
        // The shown ad is dismissed and a new one is loaded in its place.
        assertNotNull(loaded.get(ads));
        assertNotSame(first, loaded.get(ads));
    }
}
