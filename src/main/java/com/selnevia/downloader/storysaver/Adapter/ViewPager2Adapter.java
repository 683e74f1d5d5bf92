/*
 * Supplies the two pages of a ViewPager2 as fragments. Position 0 is ImageFrag and position 1 is
 * VideoFrag. FragmentStateAdapter calls createFragment when a page is needed, so a new instance is
 * returned on each call.
 */
package com.selnevia.downloader.storysaver.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.selnevia.downloader.storysaver.FragViews.ImageFrag;
import com.selnevia.downloader.storysaver.FragViews.VideoFrag;

public class ViewPager2Adapter extends FragmentStateAdapter {

    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // This plain Fragment is returned only for positions other than 0 and 1. getItemCount
        // keeps requested positions within that range.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = new ImageFrag();
                break;
            case 1:
                fragment = new VideoFrag();
                break;
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 2; // Number of tabs
    }
}
