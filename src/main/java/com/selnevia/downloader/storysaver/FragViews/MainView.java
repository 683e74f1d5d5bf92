/*
 * Takes a post link that is typed, pasted or shared into the fragment, checks it, and asks
 * APIClass for the post's JSON, sending a cookie built from the stored appId and appSecretId.
 * instaObserver then parses that JSON and starts one download per image or video. When a network
 * is reported, a full-screen native ad is loaded into a placeholder; the held ad is destroyed when
 * a newer one arrives or when the fragment is destroyed. onResume refills the text box from the
 * launching intent or the clipboard, keeping only text that contains "instagram.com". A request
 * that fails with HTTP 404 opens a dialog that leads to the login screen.
 */
package com.selnevia.downloader.storysaver.FragViews;

import static android.content.ClipDescription.MIMETYPE_TEXT_PLAIN;
import static com.selnevia.downloader.storysaver.Utils.Utility.appId;
import static com.selnevia.downloader.storysaver.Utils.Utility.appSecretId;
import static com.selnevia.downloader.storysaver.Utils.Utility.isInternetAvailable;
import static com.selnevia.downloader.storysaver.Utils.Utility.isNetworkAvailable;
import static com.selnevia.downloader.storysaver.Utils.Utility.populateFullAdavanceNative;
import static com.selnevia.downloader.storysaver.Utils.Utility.setToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selnevia.downloader.storysaver.Intwe.Interstitial_Show;
import com.selnevia.downloader.storysaver.Login.ActivityLogin;
import com.selnevia.downloader.storysaver.MyApplication;
import com.selnevia.downloader.storysaver.R;
import com.selnevia.downloader.storysaver.Server.APIClass;
import com.selnevia.downloader.storysaver.Server.Models.EdgeModel;
import com.selnevia.downloader.storysaver.Server.Models.EdgeToChildren;
import com.selnevia.downloader.storysaver.Server.Models.RespModel;
import com.selnevia.downloader.storysaver.Utils.InstagramUtils;
import com.selnevia.downloader.storysaver.Utils.Utility;
import com.selnevia.downloader.storysaver.databinding.FragmentHomeBinding;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

public class MainView extends Fragment {
    private FragmentHomeBinding binding;
    /**
     * Set in onCreateView; the ad callback checks it for null before touching any view or the
     * activity.
     */
    Activity activity = null;
    APIClass apiClass;
    View view;
    private ClipboardManager clipBoard;
    FrameLayout frameLayout_;
    /**
     * The single native ad currently shown. It is destroyed when a newer ad replaces it and again
     * in onDestroy.
     */
    NativeAd native_Ad;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    public MainView() {
        // Required empty public constructor
    }

    /**
     * Requests one native ad whose video starts muted. The failure callback is empty, so a failed
     * load leaves the placeholder as it was and the loading widgets stay as onCreateView set them.
     */
    private void refreshAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), MyApplication.native_advance);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (activity != null) {
                    binding.progressbar.setVisibility(View.GONE);
                    binding.tvLoading.setVisibility(View.GONE);
                    // The ad is kept only while the host activity is alive and not being
                    // recreated; otherwise it is destroyed at once, so it does not outlive its
                    // screen.
                    if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                        // The previous ad is destroyed before its reference is replaced, so the
                        // fragment holds at most one live ad.
                        if (native_Ad != null) {
                            native_Ad.destroy();
                        }
                        native_Ad = nativeAd;
                        NativeAdView loaded_ad = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_full, null);
                        populateFullAdavanceNative(nativeAd, loaded_ad);

                        if (!activity.isFinishing()) {
                            frameLayout_.removeAllViews();
                            frameLayout_.addView(loaded_ad);
                        }
                    } else {
                        nativeAd.destroy();
                    }
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * The loading widgets start hidden. Without a reported network the whole ad area is hidden and
     * no ad request is made.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(getLayoutInflater(), container, false);
        view = binding.getRoot();
        activity = getActivity();
        frameLayout_ = view.findViewById(R.id.fl_adplaceholder3);
        binding.progressbar.setVisibility(View.GONE);
        binding.tvLoading.setVisibility(View.GONE);
        if (isNetworkAvailable(requireActivity())) {
            refreshAd();
        } else {
            binding.adMain.setVisibility(View.GONE);
        }
        // apiClass must be set before the download button can work, because callDownload skips the
        // request when apiClass is null.
        apiClass = APIClass.getInstance(getActivity());
        initViews();


        return view;
    }

    @Override
    public void onDestroy() {
        // The held native ad is released with the fragment.
        if (native_Ad != null) {
            native_Ad.destroy();
        }
        super.onDestroy();
    }

    private void initViews() {

        clipBoard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Input is checked in three steps: empty text, then Android's web-URL pattern, then the
        // exact host inside GetInstagramData. The interstitial is shown once GetInstagramData
        // returns, whether or not the host check passed.
        binding.download.setOnClickListener(view -> {
            String s = binding.etText.getText().toString();
            if (s.equals("")) {
                setToast(getActivity(), "Enter Url");
            } else if (!Patterns.WEB_URL.matcher(s).matches()) {
                setToast(getActivity(), "Enter valid Url");
            } else {
                GetInstagramData();
                Interstitial_Show.show_ad(getActivity(), null);
            }
        });

        binding.paste.setOnClickListener(view -> {
            PasteText();
        });
    }

    /**
     * PasteText clears the field and refills it from the "CopyIntent" extra or the clipboard. A
     * shared EXTRA_TEXT that contains "instagram.com" is then written last, so it wins.
     */
    @Override
    public void onResume() {

        super.onResume();
        PasteText();
        Intent intent = requireActivity().getIntent();
        if (intent != null) {

            Bundle extras = intent.getExtras();

            if (extras != null) {

                // The loop runs extras.size() + 1 times and repeats the same two steps on each
                // pass. Every pass ends with the shared text, if it qualifies.
                for (int i = 0; i <= extras.size(); i = i + 1) {

                    String intentdata = extras.getString(Intent.EXTRA_TEXT);

                    PasteText();


                    if (intentdata != null) {
                        if (intentdata.contains("instagram.com")) {
                            binding.etText.setText(intentdata);
                        }
                    }
                }
            }

        }
    }

    private void GetInstagramData() {
        try {
            // The output folders are prepared before any download can be started.
            Utility.createFileFolder();
            // A malformed URL throws MalformedURLException, which the catch below answers with the
            // same toast as a foreign host.
            String host = new URL(binding.etText.getText().toString()).getHost();
            Log.e("initViews: ", host);
            if (host.equals("www.instagram.com")) {
                callDownload(binding.etText.getText().toString());
            } else {
                setToast(getActivity(), "Enter valid URL");
            }
        } catch (Exception e) {
            Log.e("qwqwqwqwqw", "GetInstagramData: ");
            setToast(getActivity(), "Enter valid URL");
            e.printStackTrace();
        }
    }

    /**
     * One observer instance is shared by every request from this fragment. A post with a children
     * edge (several media) downloads each child. A post without one downloads its single video or
     * image. Any exception while parsing is only printed, so a missing field results in no
     * download and no message.
     */
    private final DisposableObserver<JsonObject> instaObserver = new DisposableObserver<JsonObject>() {
        @Override
        public void onNext(@NonNull JsonObject result) {
            InstagramUtils.instaProgressBarHide();
            try {
                Log.e("onNext: ", result.toString());
                Type type = new TypeToken<RespModel>() {
                }.getType();
                RespModel data = new Gson().fromJson(result.toString(), type);
                EdgeToChildren edgeToChildren = data.getGraphql().getShortcodeMedia().getEdgeToChildren();
                if (edgeToChildren != null) {
                    List<EdgeModel> edges = edgeToChildren.getEdges();
                    for (int i = 0; i < edges.size(); i++) {

                        if (edges.get(i).getNode().getIsVideo()) {
                            String videoUrl = edges.get(i).getNode().getVideoUrl();
                            InstagramUtils.instaStartDownload(videoUrl, Utility.rootDirectoryInstaVideo, getActivity(), getVideoFilenameFromURL(videoUrl));
                            // The input is cleared after each download is started, which is also
                            // after every item of a multi-item post.
                            binding.etText.setText("");
                        } else {
                            // The last entry of the display resources is taken as the image
                            // source. An empty list throws, and the catch below handles it.
                            String imageData = edges.get(i).getNode().getDisplayResources().get(edges.get(i).getNode().getDisplayResources().size() - 1).getSrc();
                            InstagramUtils.instaStartDownload(imageData, Utility.rootDirectoryInstaImg, getActivity(), getImageFilenameFromURL(imageData));
                            binding.etText.setText("");
                        }

                    }

                } else {
                    if (data.getGraphql().getShortcodeMedia().isVideo()) {
                        String videoPath = data.getGraphql().getShortcodeMedia().getVideoUrl();
                        InstagramUtils.instaStartDownload(videoPath, Utility.rootDirectoryInstaVideo, getActivity(), getVideoFilenameFromURL(videoPath));
                        binding.etText.setText("");
                    } else {
                        // The single-image branch also takes the last display resource, just as
                        // the per-child branch does.
                        String imageData = data.getGraphql().getShortcodeMedia().getDisplayingResources().get(data.getGraphql().getShortcodeMedia().getDisplayingResources().size() - 1).getSrc();
                        InstagramUtils.instaStartDownload(imageData, Utility.rootDirectoryInstaImg, getActivity(), getImageFilenameFromURL(imageData));
                        binding.etText.setText("");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            InstagramUtils.instaProgressBarHide();
            // Only errors whose message contains "HTTP 404" lead to the login dialog. Other errors
            // just hide the progress bar and are printed.
            if (e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("HTTP 404")) {
                needLogin();
            }
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            InstagramUtils.instaProgressBarHide();
        }

    };


    private void callDownload(String url) {
        String requestUrl = getUrl(url) + MyApplication.endpoint;

        try {
            if (Utility.isNetworkAvailable(requireContext())) {
                if (apiClass != null) {
                    // The progress bar shown here is hidden by whichever observer callback runs:
                    // onNext, onError or onComplete.
                    InstagramUtils.instaProgressBarShow(getActivity());
                    apiClass.callResult(instaObserver, requestUrl, ("ds_user_id=" + appId + "; sessionid=" + appSecretId));
                }
            } else {
                setToast(getActivity(), "No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the URI from its scheme, authority, path and fragment, which drops only the query.
     * On a parse error it shows a toast and returns an empty string.
     */
    private String getUrl(String url) {
        try {
            URI oldUri = new URI(url);
            URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(), oldUri.getPath(), null, oldUri.getFragment());
            return newUri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            setToast(getActivity(), "Enter valid url");
        }
        return "";
    }

    /**
     * The dialog is not cancelable, so Back does not close it; only Cancel or Login can. Login
     * navigates only when isInternetAvailable reports a connection. The dialog is shown only while
     * the activity is not finishing.
     */
    private void needLogin() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.need_login);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView login = dialog.findViewById(R.id.login_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetAvailable(requireContext())) {
                    dialog.dismiss();
                    getActivity().startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    setToast(getActivity(), "No internet connection");
                }
            }
        });
        if (!requireActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Uses the last path segment as the file name. For example, ".../t51/abc123.jpg?x=1" gives
     * "abc123.jpg", because getPath excludes the query. A malformed URL gives the current time in
     * milliseconds followed by ".png".
     */
    public String getImageFilenameFromURL(String filePath) {
        try {
            return new File(new URL(filePath).getPath()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".png";
        }
    }

    /**
     * Works like the image version, but a malformed URL falls back to the current time in
     * milliseconds followed by ".mp4".
     */
    public String getVideoFilenameFromURL(String filePath) {
        try {
            return new File(new URL(filePath).getPath()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".mp4";
        }
    }


    /**
     * Clears the field, then fills it from the intent's "CopyIntent" extra when that is non-empty,
     * or otherwise from the clipboard's first item. Either source is used only if its text
     * contains "instagram.com". Any exception is swallowed, such as a clip item whose getText is
     * null, and the field stays empty.
     */
    private void PasteText() {
        try {
            binding.etText.setText("");

            String stringmsg = requireActivity().getIntent().getStringExtra("CopyIntent");

            // A missing extra is treated as empty, so the clipboard path handles both cases.
            if (stringmsg == null) {
                stringmsg = "";
            }
            if (stringmsg.equals("")) {

                if (clipBoard.hasPrimaryClip()) {
                    if (!(clipBoard.getPrimaryClipDescription().hasMimeType(MIMETYPE_TEXT_PLAIN))) {
                        if (clipBoard.getPrimaryClip().getItemAt(0).getText().toString().contains("instagram.com")) {
                            binding.etText.setText(clipBoard.getPrimaryClip().getItemAt(0).getText().toString());
                        }
                    } else {
                        ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                        if (item.getText().toString().contains("instagram.com")) {
                            binding.etText.setText(item.getText().toString());
                        }
                    }
                }
            } else {
                if (stringmsg.contains("instagram.com")) {
                    binding.etText.setText(stringmsg);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
