/*
 * Wraps fragment_image, whose root is itself the RecyclerView, so getRoot and rvImage return the
 * same view; any other root type fails the casts with ClassCastException. inflate adds the root to
 * parent only when attachToParent is true.
 */
package com.selnevia.downloader.storysaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.downloader.storysaver.R;

/**
 * View binding of layout fragment_image.
 */
public final class FragmentImageBinding {
    private final RecyclerView rootView;
    public final RecyclerView rvImage;

    private FragmentImageBinding(View root) {
        rootView = (RecyclerView) root;
        rvImage = (RecyclerView) root;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentImageBinding(root);
    }
}
