/*
 * Wraps activity_login, whose root SwipeRefreshLayout is returned by getRoot and also exposed as
 * swipeRefreshLayout, with the WebView found by id. inflate passes a null parent and no attach
 * flag, so the view is not added anywhere until the caller uses getRoot.
 */
package com.selnevia.downloader.storysaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnevia.downloader.storysaver.R;

/**
 * View binding of layout activity_login.
 */
public final class ActivityLoginBinding {
    private final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final WebView webView;

    private ActivityLoginBinding(View root) {
        rootView = (SwipeRefreshLayout) root;
        swipeRefreshLayout = (SwipeRefreshLayout) root;
        webView = root.findViewById(R.id.webView);
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }
}
