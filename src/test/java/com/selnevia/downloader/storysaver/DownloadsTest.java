/*
 * Drives the Downloads page under Robolectric. Each test writes empty files with chosen ages into
 * the external-storage folders that the tabs read, opens MainActivity, and waits with
 * Support.idleUntil until the grid has bound. The deletion test starts FullScreenView from the
 * intent a tapped item sent. It pauses MainActivity first and resumes it after, which is the order
 * in which ImageFrag.onResume sees the deletion fields.
 */
package com.selnevia.downloader.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * This is the path ImageFrag builds from getExternalStorageDirectory, so the files made here
     * are the ones it lists.
     */
    private final File images = new File(Environment.getExternalStorageDirectory(), "DCIM/InStory/Images");
    private final File videos = new File(Environment.getExternalStorageDirectory(), "DCIM/InStory/Videos");

    /**
     * Backdates the file by age milliseconds: an age of 20000 makes it 20 seconds older than a
     * file saved with age 0.
     */
    private static File save(File folder, String name, long age) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /**
     * Waits first for the list's view to exist, since the pager creates its fragment later, then
     * for one child per item, so getChildAt can reach each cell.
     */
    private static RecyclerView downloadsPage(MainActivity activity, int list) throws InterruptedException {
        activity.findViewById(R.id.downloads_img).performClick();
        Support.idleUntil(() -> activity.findViewById(list) != null);
        RecyclerView grid = activity.findViewById(list);
        Support.idleUntil(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    @Test
    public void imagesTabListsSavedImagesNewestFirst() throws Exception {
        // Ages 20000, 0 and 10000 sort as new, middle and old, so cell 0 holds new.jpg.
        save(images, "old.jpg", 20000);
        File newest = save(images, "new.jpg", 0);
        save(images, "middle.jpg", 10000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = downloadsPage(activity, R.id.rv_image);
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(R.id.main_image).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("falseImage", next.getStringExtra("Activity"));
        assertEquals(newest.getPath(), next.getStringExtra("Link"));
        assertTrue(MainActivity.isPhoto);

        activity.findViewById(R.id.tab_videos).performClick();
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewpager2)).getCurrentItem());
    }

    @Test
    public void deleteInFullScreenRemovesFileAndGridItem() throws Exception {
        // a.jpg is the newer file, so b.jpg is cell 1, the one that is tapped and deleted.
        save(images, "a.jpg", 10000);
        File second = save(images, "b.jpg", 20000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = downloadsPage(main.get(), R.id.rv_image);
        grid.getChildAt(1).findViewById(R.id.main_image).performClick();
        main.pause();

        FullScreenView viewer = Robolectric.buildActivity(FullScreenView.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.fab_deleted).performClick();
        assertFalse(second.exists());
        assertTrue(viewer.isFinishing());

        // Resuming runs ImageFrag.onResume, which removes index 1 and clears isDeleted, taking the
        // grid from two items to one.
        main.resume();
        Support.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(MainActivity.isDeleted);
    }

    @Test
    public void videoSharesThroughTheFileProvider() throws Exception {
        File clip = save(videos, "clip.mp4", 0);
        // These are the same extras a tapped video would send, built by hand so that no grid is
        // needed.
        Intent intent = new Intent().putExtra("Activity", "falseVideo").putExtra("Link", clip.getPath()).putExtra("position", 0);
        FullScreenView viewer = Robolectric.buildActivity(FullScreenView.class, intent).setup().get();
        assertEquals(clip.getPath(), shadowOf((android.widget.VideoView) viewer.findViewById(R.id.video_view)).getVideoPath());

        Support.freshFileProvider();
        viewer.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The chooser wraps the SEND intent in EXTRA_INTENT, and its stream is a content URI with
        // the app's provider authority rather than a file path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.selnevia.downloader.storysaver.provider", uri.getAuthority());
        assertEquals("content", uri.getScheme());
    }

    @Test
    public void emptyFoldersShowEmptyGrids() throws Exception {
        // No files are saved, so both tabs list nothing; the video tab's list exists only once
        // that tab is shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, downloadsPage(activity, R.id.rv_image).getAdapter().getItemCount());
        activity.findViewById(R.id.tab_videos).performClick();
        Support.idleUntil(() -> activity.findViewById(R.id.rv_video) != null);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_video)).getAdapter().getItemCount());
    }
}
