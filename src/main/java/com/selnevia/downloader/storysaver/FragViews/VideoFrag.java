/*
 * Lists the files in the app's video folder on external storage as a three-column grid, newest
 * first. Deletions made on another screen are reported through static fields on MainActivity.
 * onResume removes the matching row when the deleted item was a video.
 */
package com.selnevia.downloader.storysaver.FragViews;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selnevia.downloader.storysaver.Adapter.LocalVidAdapter;
import com.selnevia.downloader.storysaver.MainActivity;
import com.selnevia.downloader.storysaver.Model.MediaModel;
import com.selnevia.downloader.storysaver.databinding.FragmentVideoBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoFrag extends Fragment {

    private FragmentVideoBinding binding;
    LocalVidAdapter adapter;
    ArrayList<MediaModel> listOfVideos;

    GridLayoutManager gridLayoutManager;

    @Override
    public void onResume() {
        super.onResume();
        // The deletion notice is consumed only for a video with a set position. The flags are
        // reset only after the removal succeeds; a failed removal, such as one with an
        // out-of-range position, is ignored and leaves the flags set.
        if (MainActivity.isDeleted) {
            if (!MainActivity.isPhoto) {
                if (MainActivity.positionDeleted != -1) {
                    try {
                        listOfVideos.remove(MainActivity.positionDeleted);
                        // The adapter is told which row was removed, so only that row animates out
                        // and the others keep their views.
                        adapter.notifyItemRemoved(MainActivity.positionDeleted);
                        MainActivity.isDeleted = false;
                        MainActivity.positionDeleted = -1;
                    } catch (Exception ignore) {

                    }
                }
            }
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVideoBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewOfVideos();
        setListenerOfVideos();
    }

    private void getViewOfVideos() {
        binding.rvVideo.setNestedScrollingEnabled(true);
        binding.rvVideo.setHasFixedSize(false);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        binding.rvVideo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    private void setListenerOfVideos() {
        listOfVideos = FetchVideos();
        adapter = new LocalVidAdapter(listOfVideos, getActivity());
        binding.rvVideo.setAdapter(adapter);
    }


    /**
     * Every entry in the folder, subfolders included, becomes a row holding only its name and
     * modification time. A missing or unreadable folder makes listFiles return null, which gives
     * an empty list.
     */
    private ArrayList<MediaModel> FetchVideos() {
        ArrayList<MediaModel> list = new ArrayList<>();

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/InStory/Videos";

        File[] files = new File(path).listFiles();

        if (files != null) {
            for (File file : files) {
                String name = file.getName();

                MediaModel lm_Model = new MediaModel();
                lm_Model.setVideo(name);
                lm_Model.setVideoDate(file.lastModified());

                list.add(lm_Model);
            }
        }
        // Newest first
        Collections.sort(list, (o1, o2) -> {
            // Sorts in descending order of date: a file modified at 2000 comes before one modified
            // at 1000. If either date is null, the pair compares as equal.
            if (o1.getVideoDate() != null && o2.getVideoDate() != null) {
                return o2.getVideoDate().compareTo(o1.getVideoDate());
            } else {
                return 0;
            }
        });

        return list;
    }
}
