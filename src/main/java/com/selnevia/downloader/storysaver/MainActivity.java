/*
 * Keeps two areas of one layout and shows one at a time: the nav_fragment container for Home and
 * Stories, and the Downloads area with its ViewPager2 and two tabs. show hides Downloads and
 * replaces the container's fragment. The Downloads button does the reverse and sets a fresh
 * ViewPager2Adapter.
 */
package com.selnevia.downloader.storysaver;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.selnevia.downloader.storysaver.Adapter.ViewPager2Adapter;
import com.selnevia.downloader.storysaver.FragViews.MainView;
import com.selnevia.downloader.storysaver.FragViews.StoriesHomeView;
import com.selnevia.downloader.storysaver.Intwe.Interstitial_load_show;

/**
 * The launcher: Home (MainView), Stories (StoriesHomeView) and the Downloads page, a ViewPager2
 * of the saved images and videos.
 */
public class MainActivity extends AppCompatActivity {
    // Set by the gallery adapters and FullScreenView, read by ImageFrag and VideoFrag.
    public static boolean isDeleted = false;
    /**
     * Tells which tab a deletion belongs to; ImageFrag acts only while it is true.
     */
    public static boolean isPhoto = true;
    /**
     * Index of the deleted file in the tab's newest-first list, where -1 means none.
     */
    public static int positionDeleted = -1;

    private View downloads;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Interstitial_load_show.getInstance(this).loadInterstitial(this, MyApplication.interstitial_advance);
        downloads = findViewById(R.id.layout);
        container = findViewById(R.id.nav_fragment);
        ViewPager2 viewPager = findViewById(R.id.viewpager2);
        View tabPictures = findViewById(R.id.tab_pictures);
        View tabVideos = findViewById(R.id.tab_videos);
        tabPictures.setOnClickListener(view -> viewPager.setCurrentItem(0));
        tabVideos.setOnClickListener(view -> viewPager.setCurrentItem(1));
        // Keeps the tabs' selected state in step when the page changes by a swipe as well as by a
        // tap.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabPictures.setSelected(position == 0);
                tabVideos.setSelected(position == 1);
            }
        });

        findViewById(R.id.home_img).setOnClickListener(view -> show(new MainView()));
        findViewById(R.id.stories_img).setOnClickListener(view -> show(new StoriesHomeView()));
        findViewById(R.id.downloads_img).setOnClickListener(view -> {
            container.setVisibility(View.GONE);
            downloads.setVisibility(View.VISIBLE);
            // A new adapter lists the folders as they are now.
            viewPager.setAdapter(new ViewPager2Adapter(this));
        });
        // Runs only on first creation; after recreation the fragment manager restores the shown
        // fragment, which a new MainView would otherwise replace.
        if (savedInstanceState == null) {
            show(new MainView());
        }
    }

    private void show(Fragment fragment) {
        downloads.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, fragment).commit();
    }
}
