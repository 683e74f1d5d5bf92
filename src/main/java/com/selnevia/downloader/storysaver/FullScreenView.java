/*
 * Shows one story item full screen, as an image or a video, and offers download, share or delete
 * actions depending on how the screen was opened. onCreate binds the views through getView, which
 * also reads the "Link" and "Activity" extras. setListener then picks one of three modes from the
 * "Activity" value: "true" for a remote item (a video unless the link ends in ".jpg"), or
 * "falseImage" or "falseVideo" for a local file. Each mode sets path and CHECK_IMAGE, which the
 * shared download and share handlers later read to choose the target folder, file name and share
 * method. Deleting a local file reports the list position back through static fields on
 * MainActivity before finishing.
 */
package com.selnevia.downloader.storysaver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.selnevia.downloader.storysaver.DownloadDP.DetailDpActivity;
import com.selnevia.downloader.storysaver.Intwe.Interstitial_Show;
import com.selnevia.downloader.storysaver.Utils.InstagramUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class FullScreenView extends AppCompatActivity {
    private FullScreenView activity;
    private RelativeLayout btnDownload;
    private FloatingActionButton fab_deleted;
    private FloatingActionButton fab_download;
    private FloatingActionButton fab_share;
    private ImageView full_image;
    private Intent intent;
    private ImageView iv_back;
    private RelativeLayout lo_video;
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    private ImageView videoPlay;
    private VideoView video_view;
    /**
     * Holds the "Link" extra; in the "true" mode a trailing ".jpg" marks an image, otherwise the
     * link is loaded as the preview image and used as the key into InstagramUtils.videos.
     */
    private String CHECK_STATUS = "";
    /**
     * Holds the "Activity" extra and selects the display mode; for any value other than the three
     * handled ones, the buttons are still wired and path stays empty.
     */
    private String CHECK_ACTIVITY = "";
    /**
     * The URL or file path every action uses; it starts empty and becomes null when the video map
     * has no entry for the link, which is why the handlers check it for null.
     */
    String path = "";
    /**
     * True when path points to an image; it chooses the image or video folder and file name on
     * download, and the image or video branch on share.
     */
    boolean CHECK_IMAGE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_specific_story);
        // Keeps the display on while this activity is shown, so the screen does not time out
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.activity = this;
        this.intent = getIntent();
        // getView must run before setListener, because setListener reads CHECK_ACTIVITY and
        // CHECK_STATUS, which getView fills from the intent.
        getView();
        setListener();
    }

    private void getView() {
        this.lo_video = findViewById(R.id.lo_video);
        this.btnDownload = findViewById(R.id.lo_video);
        this.iv_back = findViewById(R.id.iv_back);
        this.full_image = findViewById(R.id.full_image);
        this.video_view = findViewById(R.id.video_view);
        this.videoPlay = findViewById(R.id.videoPlay);
        this.CHECK_STATUS = this.intent.getStringExtra("Link");
        this.CHECK_ACTIVITY = this.intent.getStringExtra("Activity");
        this.fab_download = findViewById(R.id.fab_download);
        this.fab_share = findViewById(R.id.fab_share);
        this.fab_deleted = findViewById(R.id.fab_deleted);
    }

    private void setListener() {
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullScreenView.this.onBackPressed();
            }
        });
        if (this.CHECK_ACTIVITY.equals("true")) {
            // Links not ending in ".jpg" are treated as videos: remote videos can be downloaded
            // but not shared or deleted, and nothing plays until the play icon is tapped.
            if (!this.CHECK_STATUS.endsWith(".jpg")) {
                InstagramUtils.instaProgressBarShow(this.activity);
                this.fab_download.setVisibility(View.VISIBLE);
                this.fab_share.setVisibility(View.GONE);
                this.fab_deleted.setVisibility(View.GONE);
                this.videoPlay.setVisibility(View.VISIBLE);
                // thumbnail(0.2f) first shows a version at 20% of full size while the full image
                // loads.
                Glide.with(this).load(this.CHECK_STATUS).thumbnail(0.2f).into(this.full_image);
                // get returns null when the link has no entry; the play handler then skips setting
                // the video source and the download handler skips the download.
                this.path = InstagramUtils.videos.get(this.CHECK_STATUS);
                this.videoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview and play icon are hidden so that the VideoView and its
                        // container take their place.
                        FullScreenView.this.full_image.setVisibility(View.GONE);
                        FullScreenView.this.videoPlay.setVisibility(View.GONE);
                        if (FullScreenView.this.path != null) {
                            FullScreenView.this.video_view.setVideoURI(Uri.parse(FullScreenView.this.path));
                        }
                        FullScreenView.this.video_view.setVisibility(View.VISIBLE);
                        FullScreenView.this.lo_video.setVisibility(View.VISIBLE);
                        // The MediaController anchored to the VideoView supplies the on-screen
                        // play, pause and seek controls.
                        MediaController mediaControls = new MediaController(FullScreenView.this.activity);
                        mediaControls.setAnchorView(FullScreenView.this.video_view);
                        FullScreenView.this.video_view.setMediaController(mediaControls);
                        FullScreenView.this.video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                Log.i("kuc", "Duration = " + FullScreenView.this.video_view.getDuration());
                            }
                        });
                        FullScreenView.this.video_view.start();
                    }
                });
                // The progress bar is hidden as soon as the preview request and the listener are
                // set up; it does not wait for Glide or the video.
                InstagramUtils.instaProgressBarHide();
            } else {
                // Remote images can be downloaded and shared but not deleted. For a link of length
                // 7 such as "abc.jpg", substring(0, 3) yields "abc".
                this.CHECK_IMAGE = true;
                // Drop the trailing ".jpg" to get the image link
                this.path = this.CHECK_STATUS.substring(0, this.CHECK_STATUS.length() - 4);
                Glide.with(this).load(this.path).thumbnail(0.2f).into(this.full_image);
                this.fab_download.setVisibility(View.VISIBLE);
                this.fab_share.setVisibility(View.VISIBLE);
                this.fab_deleted.setVisibility(View.GONE);
            }
        } else if (this.CHECK_ACTIVITY.equals("falseImage")) {
            // A local image is already saved, so download is hidden while share and delete are
            // shown.
            this.CHECK_IMAGE = true;
            this.path = this.CHECK_STATUS;
            Glide.with(this).load(this.path).thumbnail(0.2f).into(this.full_image);
            this.fab_download.setVisibility(View.GONE);
            this.fab_share.setVisibility(View.VISIBLE);
            this.fab_deleted.setVisibility(View.VISIBLE);
        } else if (this.CHECK_ACTIVITY.equals("falseVideo")) {
            // A local video plays at once with controls, with no preview or tap step.
            this.CHECK_IMAGE = false;
            this.fab_download.setVisibility(View.GONE);
            this.fab_share.setVisibility(View.VISIBLE);
            this.fab_deleted.setVisibility(View.VISIBLE);
            this.path = this.CHECK_STATUS;
            // The retriever is released in finally, so its resources are freed whether or not
            // reading fails; errors from release are only logged.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The duration is read and parsed, but the result is discarded. A bad or
                // unreadable file only logs here, and playback is still attempted below.
                retriever.setDataSource(this.path, new HashMap<>());
                Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The local file path is passed directly here, while the remote branch parses its
            // address into a URI.
            this.video_view.setVideoPath(this.path);
            this.video_view.setVisibility(View.VISIBLE);
            this.lo_video.setVisibility(View.VISIBLE);
            MediaController mediaControls = new MediaController(this);
            mediaControls.setAnchorView(this.video_view);
            this.video_view.setMediaController(mediaControls);
            this.video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i("kuc", "Duration = " + FullScreenView.this.video_view.getDuration());
                }
            });
            this.video_view.start();
        }
        // Images go to DetailDpActivity.RootDirectoryInstaImage as "instaImage.png", and videos go
        // to RootDirectoryInstavideos as "instaVideo.mp4". The interstitial is shown after every
        // tap, even when path is null and no download starts.
        this.fab_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FullScreenView.this.CHECK_IMAGE) {
                    if (FullScreenView.this.path != null) {
                        InstagramUtils.instaStartDownload(FullScreenView.this.path, DetailDpActivity.RootDirectoryInstaImage, FullScreenView.this.activity, "instaImage.png");
                    }
                } else {
                    if (FullScreenView.this.path != null) {
                        InstagramUtils.instaStartDownload(FullScreenView.this.path, DetailDpActivity.RootDirectoryInstavideos, FullScreenView.this.activity, "instaVideo.mp4");
                    }
                }
                Interstitial_Show.show_ad(FullScreenView.this, null);
            }
        });
        // Images are shared from what is drawn on screen, and videos from the file at path.
        this.fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FullScreenView.this.path != null) {
                    if (FullScreenView.this.CHECK_IMAGE) {
                        FullScreenView.this.shareImage();
                    } else {
                        FullScreenView.this.shareVideo();
                    }
                }
            }
        });
        // A failed delete is only logged; the position and flag are still set on MainActivity and
        // the activity finishes, so the caller treats the item as deleted either way.
        this.fab_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (FullScreenView.this.path != null) {
                        new File(FullScreenView.this.path).delete();
                    }
                } catch (Exception e) {
                    Log.e("34t345", "onClick: " + e.getLocalizedMessage());
                }
                // Falls back to -1 when the launching intent carried no "position" extra.
                MainActivity.positionDeleted = FullScreenView.this.getIntent().getIntExtra("position", -1);
                MainActivity.isDeleted = true;
                Interstitial_Show.show_ad(FullScreenView.this, null);
                FullScreenView.this.finish();
            }
        });
    }

    /**
     * Wraps the file at path in a content URI under the authority made from the package name plus
     * ".provider", and grants the receiving app read access to it. This is reachable only in the
     * "falseImage" and "falseVideo" modes, and only "falseVideo" leads here, so path is always a
     * local file at this point.
     */
    private void shareVideo() {
        Uri videoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(this.path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, videoURI);
        share.setType("video/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(share, "share"), 1);
    }

    /**
     * Shares the rendered view rather than the source file: the ImageView is drawn to a bitmap,
     * compressed as JPEG at quality 100 into the cache file "black.png", which overwrites any
     * earlier share, and then offered through the FileProvider. Any I/O failure is only printed,
     * and no chooser opens.
     */
    private void shareImage() {
        Bitmap icon = getBitmapFromView(this.full_image);
        try {
            File file = new File(getExternalCacheDir(), "black.png");
            FileOutputStream fOut = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Makes the file readable by all apps, in addition to the content URI handed out
            // below.
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.selnevia.downloader.storysaver.provider", file));
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Share image via"), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a view at its current size into a new ARGB_8888 bitmap. The background drawable is
     * painted first, or solid black if there is none, and then the view itself is drawn on top.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.BLACK);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Only defers to the superclass; request code 1 from the share choosers gets no handling of
     * its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
