/*
 * Wraps fragment_video, whose root view is itself the RecyclerView, so getRoot and rvVideo are one
 * object; a root of another type fails the casts with ClassCastException. The root joins parent
 * only when attachToParent is true.
 */
package com.selnevia.downloader.storysaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.downloader.storysaver.R;

/**
 * View binding of layout fragment_video.
 */
public final class FragmentVideoBinding {
    private final RecyclerView rootView;
    public final RecyclerView rvVideo;

    private FragmentVideoBinding(View root) {
        rootView = (RecyclerView) root;
        rvVideo = (RecyclerView) root;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentVideoBinding(root);
    }
}
