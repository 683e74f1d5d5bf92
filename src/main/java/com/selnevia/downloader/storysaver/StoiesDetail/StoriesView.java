/*
 * Shows one user's stories in a three-column grid. onCreate reads the user name, id and picture
 * URL from the launching Intent, draws the header and starts a review-info request in the
 * background. If the device is online it runs GetStoriesFeed, which shows the shared progress
 * dialog, fills list and storyModels through InstagramUtils off the main thread, then hides the
 * dialog and binds a StoriesLoadAdapters to both lists on the main thread.
 */
package com.selnevia.downloader.storysaver.StoiesDetail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.selnevia.downloader.storysaver.Adapter.StoriesLoadAdapters;
import com.selnevia.downloader.storysaver.R;
import com.selnevia.downloader.storysaver.Server.Models.StoryModuleModel;
import com.selnevia.downloader.storysaver.Utils.InstagramUtils;
import com.selnevia.downloader.storysaver.Utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StoriesView extends AppCompatActivity {
    private CircleImageView ivProfile;
    private TextView tvName;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private StoriesLoadAdapters adapters;
    ArrayList<String> list;

    /**
     * Filled from a second request for the same feed, in the same images-then-videos order as
     * list.
     */
    ArrayList<StoryModuleModel> storyModels;

    private String USER_NAME = "", USER_ID = "", USER_IMAGE_URL = "";
    private Intent intent;
    public static int pos;
    GridLayoutManager gridLayoutManager;

    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);
        list = new ArrayList<>();
        storyModels = new ArrayList<>();
        ivProfile = findViewById(R.id.ivProfile);
        tvName = findViewById(R.id.tvName);
        ivBack = findViewById(R.id.ivBack);
        recyclerView = findViewById(R.id.rv_show);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        intent = getIntent();
        activateReviewInfo();
        // Extras the launching screen must supply; a missing one replaces the empty-string default
        // with null.
        USER_NAME = intent.getStringExtra("userName");
        USER_ID = intent.getStringExtra("userId");
        USER_IMAGE_URL = intent.getStringExtra("image");
        tvName.setText(USER_NAME);
        // Must run after setText, because the gradient width is measured from the text already
        // shown.
        setTVGrad(tvName);
        Glide.with(StoriesView.this)
                .load(USER_IMAGE_URL)
                .thumbnail(0.2f)
                .into(ivProfile);
        ivBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        try {
            // Offline, no task starts, so the grid gets no adapter and only a toast appears.
            if (Utility.isInternetAvailable(StoriesView.this)) {
                new StoriesView.GetStoriesFeed().execute();
            } else {
                Utility.setToast(StoriesView.this, "No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Paints the text with a diagonal gradient from grad_start to grad_end across the measured
     * text width and the text size. The old shader and shadow are cleared first so repeated calls
     * don't stack. For example, text 200 px wide at 40 px size gets a gradient from (0,0) to
     * (200,40) that repeats past that box.
     */
    private void setTVGrad(TextView tv)
    {
        tv.getPaint().setShader(null);
        tv.getPaint().clearShadowLayer();
        tv.setTextColor(Color.WHITE);
        int[] testgrad={getResources().getColor(R.color.grad_start),getResources().getColor(R.color.grad_end)};
        float textWidth = tv.getPaint().measureText(tv.getText()
                .toString());
        Shader tvshader=new LinearGradient(0,0,textWidth,tv.getTextSize(), testgrad,
                null, Shader.TileMode.REPEAT);
        tv.getPaint().setShader(tvshader);
    }

    /**
     * Requests review info asynchronously. reviewInfo stays null until a request succeeds, and a
     * failure only shows a toast.
     */
    public void activateReviewInfo() {
        reviewManager = ReviewManagerFactory.create(getApplicationContext());

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                Toast.makeText(getApplicationContext(), "Review failed to Submit ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Writes the activity's list and storyModels on a background thread; the adapter only receives
     * them in onPostExecute.
     */
    private class GetStoriesFeed extends AsyncTask<String, String, String> {
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            InstagramUtils.instaProgressBarShow(StoriesView.this);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // addAll copies the results because InstagramUtils returns static lists that its
                // next call clears. An exception stops the filling and keeps whatever was already
                // added.
                list.addAll(InstagramUtils.showAllStoriesData(USER_ID));
                storyModels.addAll(InstagramUtils.fetchAllStoriesData(USER_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing assigns response, so null is passed on and onPostExecute ignores it.
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            InstagramUtils.instaProgressBarHide();
            // The adapter is built even when loading failed, so a failure shows as an empty grid.
            adapters = new StoriesLoadAdapters(list , storyModels ,StoriesView.this);
            recyclerView.setAdapter(adapters);
        }
    }

}
