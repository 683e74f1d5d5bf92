/*
 * Shows a row of story users when a stored flag says the user is logged in, and a login prompt
 * otherwise. Each resume creates a fresh list and, when a network is reported, runs
 * GetStoriesFeed. That task fills the list on a background thread, then in onPostExecute either
 * binds it to a horizontal adapter or, if the list is empty, clears the login flag and shows the
 * login prompt. The title text is painted with a two-color gradient.
 */
package com.selnevia.downloader.storysaver.FragViews;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.downloader.storysaver.Adapter.StoriesAdapter;
import com.selnevia.downloader.storysaver.Login.ActivityLogin;
import com.selnevia.downloader.storysaver.R;
import com.selnevia.downloader.storysaver.Server.Models.InstaModel;
import com.selnevia.downloader.storysaver.Utils.InstagramUtils;
import com.selnevia.downloader.storysaver.Utils.SharePrefForInsta;
import com.selnevia.downloader.storysaver.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class StoriesHomeView extends Fragment {
    View view;
    private RecyclerView recyclerView;
    private List<InstaModel> list;
    private StoriesAdapter adapters;
    private TextView stories_text;
    LinearLayout login_screen, data_screen;

    public StoriesHomeView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_stories_main, container, false);
        stories_text = view.findViewById(R.id.stories_text);
        recyclerView = view.findViewById(R.id.rv);
        login_screen = view.findViewById(R.id.login_screen);
        data_screen = view.findViewById(R.id.data_screen);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        View btn_logins = view.findViewById(R.id.login_btn);
        btn_logins.setOnClickListener(view -> requireActivity().startActivity(new Intent(getActivity(), ActivityLogin.class)));
        // This reads colors through requireActivity, so it must run while the fragment is
        // attached, as it is during onCreateView.
        setTVGrad(stories_text);
        return view;
    }

    /**
     * Clears any earlier shader and shadow, then sizes a gradient from the text as it is now. For
     * example, text measuring 200 px at a 40 px size gets a gradient from (0,0) to (200,40),
     * repeated beyond that point. The shader paints the glyphs in place of the white text color.
     */
    private void setTVGrad(TextView textView) {
        textView.getPaint().setShader(null);
        textView.getPaint().clearShadowLayer();
        textView.setTextColor(Color.WHITE);
        int[] colors = {
                requireActivity().getResources().getColor(R.color.grad_start),
                requireActivity().getResources().getColor(R.color.grad_end)
        };

        float value = textView.getPaint().measureText(textView.getText().toString());
        LinearGradient linearGradient = new LinearGradient(0, 0, value, textView.getTextSize(), colors, null, Shader.TileMode.REPEAT);
        textView.getPaint().setShader(linearGradient);
    }

    @Override
    public void onResume() {
        list = new ArrayList<>();
        // The flag defaults to false, so without a stored login the prompt is shown and no request
        // is made.
        if (SharePrefForInsta.getInstance(getActivity()).getBoolean(SharePrefForInsta.isInstaLogin, false)) {
            data_screen.setVisibility(View.VISIBLE);
            login_screen.setVisibility(View.GONE);
            try {
                if (Utility.isNetworkAvailable(requireActivity())) {
                    // The Boolean argument is not read by doInBackground.
                    new GetStoriesFeed().execute(false);
                } else {
                    Utility.setToast(getActivity(), "No internet connection");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            data_screen.setVisibility(View.GONE);
            login_screen.setVisibility(View.VISIBLE);
        }
        super.onResume();

    }

    /**
     * Loads the story users on a background thread into the list that onResume made for this
     * load, then shows them or falls back to the login screen.
     */
    private class GetStoriesFeed extends AsyncTask<Boolean, String, String> {
        private String response;
        // Overlapping loads each keep their own list, even after a later resume replaces the field.
        private final List<InstaModel> list = StoriesHomeView.this.list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            InstagramUtils.instaProgressBarShow(getActivity());
        }

        @Override
        protected String doInBackground(Boolean... booleans) {
            try {

                // If checkUsersList throws, nothing is added, so the list stays empty and
                // onPostExecute treats that as an invalid session.
                list.addAll(InstagramUtils.checkUsersList());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("343334", "doInBackground: " + e.getMessage());
            }
            // response is not assigned anywhere, so onPostExecute receives null; the result
            // travels through list instead.
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            InstagramUtils.instaProgressBarHide();
            // The task can finish after the user has left the screen, so views and Toasts are
            // touched only while the fragment is attached and its activity is alive.
            if (isAdded() && !isDetached() && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                if (list.size() == 0) {
                    data_screen.setVisibility(View.GONE);
                    login_screen.setVisibility(View.VISIBLE);
                    // Clearing the flag makes the next resume show the login screen without making
                    // a network call.
                    SharePrefForInsta.getInstance(getActivity()).putBoolean(SharePrefForInsta.isInstaLogin, false);
                    Toast.makeText(requireActivity(), "Invalid Session. Need to login again", Toast.LENGTH_LONG).show();
                } else {
                    adapters = new StoriesAdapter(getActivity(), list);
                    recyclerView.setAdapter(adapters);
                }
            }

        }
    }

}
