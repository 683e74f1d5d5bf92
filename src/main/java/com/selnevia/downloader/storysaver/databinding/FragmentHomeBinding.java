/*
 * Wraps fragment_home: the root LinearLayout and seven child views, found once by id in the
 * constructor, so a field is null if the layout lacks its id. inflate always inflates with attach
 * set to false, which still lets parent supply layout params, and then adds the root itself when
 * asked. Passing true with a null parent throws NullPointerException, while fragments pass false
 * and let the fragment manager attach the view.
 */
package com.selnevia.downloader.storysaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnevia.downloader.storysaver.R;

/**
 * View binding of layout fragment_home.
 */
public final class FragmentHomeBinding {
    private final LinearLayout rootView;
    public final LinearLayout adMain;
    public final Button download;
    public final EditText etText;
    public final FrameLayout flAdplaceholder3;
    public final Button paste;
    public final ProgressBar progressbar;
    public final TextView tvLoading;

    private FragmentHomeBinding(View root) {
        rootView = (LinearLayout) root;
        adMain = root.findViewById(R.id.ad_main);
        download = root.findViewById(R.id.download);
        etText = root.findViewById(R.id.et_text);
        flAdplaceholder3 = root.findViewById(R.id.fl_adplaceholder3);
        paste = root.findViewById(R.id.paste);
        progressbar = root.findViewById(R.id.progressbar);
        tvLoading = root.findViewById(R.id.tv_loading);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentHomeBinding(root);
    }
}
