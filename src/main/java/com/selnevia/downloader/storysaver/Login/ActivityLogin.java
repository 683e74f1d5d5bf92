/*
 * Shows a login page in a WebView and waits for the session cookies it sets. loadLoginPage clears
 * cache and cookies, then loads the login URL; swipe-to-refresh reruns it, and page progress
 * drives the refresh spinner. After each page finishes, MyBrowser reads the "sessionid" and
 * "ds_user_id" cookies through getCookie. Once both exist, they are saved to SharePrefForInsta and
 * copied into Utility, the WebView is destroyed and the activity finishes.
 */
package com.selnevia.downloader.storysaver.Login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.selnevia.downloader.storysaver.R;
import com.selnevia.downloader.storysaver.Utils.SharePrefForInsta;
import com.selnevia.downloader.storysaver.Utils.Utility;
import com.selnevia.downloader.storysaver.databinding.ActivityLoginBinding;

public class ActivityLogin extends AppCompatActivity {

    ActivityLoginBinding binding;
    ActivityLogin activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent system bars over the gradient window background;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours to take effect.
        Window window = getWindow();
        Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.main_gradient, null);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Kept as a field so the inner WebViewClient can use the activity as a context for
        // preferences and finishing.
        activity = ActivityLogin.this;

        loadLoginPage();

        binding.swipeRefreshLayout.setOnRefreshListener(() -> loadLoginPage());

    }


    public void loadLoginPage() {

        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Clearing the cache and all cookies first means each load, a refresh included, starts
        // logged out, so the cookies read later come from this login.
        binding.webView.clearCache(true);
        binding.webView.setWebViewClient(new MyBrowser());

        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);

        binding.webView.getSettings().setDomStorageEnabled(true);

        binding.webView.loadUrl(getString(R.string.url_login));

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The spinner shows while loading and stops only at 100 percent progress.
                if (progress == 100) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                } else {
                    binding.swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }


    /**
     * Keeps navigation inside the WebView and checks for login cookies after every page load.
     */
    private class MyBrowser extends WebViewClient {

        /**
         * This string-based callback loads every URL in this same WebView and returns true so no
         * other app handles it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Cookies are looked up for the URL that just finished; until both exist, for
                // example on the bare login form, nothing happens and the user stays on the page.
                String sessionId = getCookie(url, "sessionid");
                String user_id = getCookie(url, "ds_user_id");

                if (sessionId != null && user_id != null) {

                    SharePrefForInsta.getInstance(activity).putString(SharePrefForInsta.sessionId, sessionId);
                    SharePrefForInsta.getInstance(activity).putString(SharePrefForInsta.userId, user_id);
                    SharePrefForInsta.getInstance(activity).putBoolean(SharePrefForInsta.isInstaLogin, true);

                    Log.e("SessionIdLogin: ", "<hidden>--" + user_id);

                    // Once a session is found, the WebView is torn down and the activity closes.
                    binding.webView.destroy();
                    // An empty sessionid value is still saved to preferences but is not copied
                    // into Utility.
                    if (!sessionId.equals("")) {
                        Utility.appId = user_id;
                        Utility.appSecretId = sessionId;
                    }
                    finish();

                }
            } catch (Exception e) {
                // Any failure while reading or saving cookies is only printed, leaving the user on
                // the page.
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * The request-based overload defers to the default, which lets the WebView load the URL
         * itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }


    // 获取cookie中key对应的值
    public String getCookie(String siteName, String CookieName) {
        // Returns null when no cookies exist for the URL or none has the given name. Example: for
        // cookies "a=1; sessionid=x=y" and the name "sessionid", the trimmed " sessionid=x=y"
        // matches and "x=y" is returned.
        String CookieValue = null;
        String cookies = CookieManager.getInstance().getCookie(siteName);
        if (cookies != null && !cookies.isEmpty()) {
            String[] temp = cookies.split(";");
            for (String s : temp) {
                // Only the cookie of exactly that name matches, and its value is everything after
                // the first "=".
                if (s.trim().startsWith(CookieName + "=")) {
                    String[] temp1 = s.split("=", 2);
                    CookieValue = temp1[1];
                    break;
                }
            }
        }
        return CookieValue;
    }

}
