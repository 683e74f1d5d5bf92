/*
 * Reads the folder once in onViewCreated, sorts it by modification time and gives the list to
 * LocalImgAdapter in a three-column grid. After that only onResume changes it, removing the index
 * that MainActivity's static fields report, so the folder is not read again.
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

import com.selnevia.downloader.storysaver.Adapter.LocalImgAdapter;
import com.selnevia.downloader.storysaver.MainActivity;
import com.selnevia.downloader.storysaver.Model.MediaModel;
import com.selnevia.downloader.storysaver.databinding.FragmentImageBinding;

import java.io.File;
import java.util.ArrayList;

/**
 * The Images tab of the Downloads page: the files of DCIM/InStory/Images, newest first.
 */
public class ImageFrag extends Fragment {

    private FragmentImageBinding binding;
    LocalImgAdapter adapter;
    ArrayList<MediaModel> listOfImages;

    /**
     * Acts only for an image deletion with a real index. If the index is out of range the removal
     * throws and the catch swallows it, and the flags stay set because their reset comes after.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Removes the image that FullScreenView deleted, as VideoFrag does for videos.
        if (MainActivity.isDeleted && MainActivity.isPhoto && MainActivity.positionDeleted != -1) {
            try {
                listOfImages.remove(MainActivity.positionDeleted);
                adapter.notifyItemRemoved(MainActivity.positionDeleted);
                MainActivity.isDeleted = false;
                MainActivity.positionDeleted = -1;
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentImageBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.rvImage.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        listOfImages = fetchImages();
        adapter = new LocalImgAdapter(listOfImages, getActivity());
        binding.rvImage.setAdapter(adapter);
    }

    private ArrayList<MediaModel> fetchImages() {
        ArrayList<MediaModel> list = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty instead of throwing.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/InStory/Images").listFiles();
        if (files != null) {
            for (File file : files) {
                MediaModel model = new MediaModel();
                model.setImage(file.getName());
                // Files modified 0, 10 and 20 seconds ago sort in that order, with the newest at
                // index 0.
                model.setImageDate(file.lastModified());
                list.add(model);
            }
        }
        // Newest first
        list.sort((o1, o2) -> o2.getImageDate().compareTo(o1.getImageDate()));
        return list;
    }
}
