/*
 * Shows saved image files from the InStory Images folder under DCIM as a RecyclerView list, with
 * each MediaModel supplying a file name that is appended to that folder path. Each bind loads the
 * file through Glide, with a reduced-size thumbnail first, and attaches a tap handler. The tap
 * handler sets the static MainActivity.isPhoto flag and then opens FullScreenView with the full
 * path and position.
 */
package com.selnevia.downloader.storysaver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selnevia.downloader.storysaver.FullScreenView;
import com.selnevia.downloader.storysaver.MainActivity;
import com.selnevia.downloader.storysaver.Model.MediaModel;
import com.selnevia.downloader.storysaver.R;

import java.util.ArrayList;

public class LocalImgAdapter extends RecyclerView.Adapter<LocalImgAdapter.ViewHolder> {
    String pathFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + Environment.DIRECTORY_DCIM + "/InStory/Images";
    private final Context context;
    ArrayList<MediaModel> list;

    public LocalImgAdapter(ArrayList<MediaModel> list, Context context) {
        this.list = list;
         this.context = context;
        // Built once and shared by every bind; sizeMultiplier 0.2 makes the thumbnail decode at a
        // fifth of the target size, so a 500 px view gets a 100 px preview first.
        requestBuilder = Glide.with(context).asDrawable().sizeMultiplier(0.2f);
    }

    private RequestBuilder<Drawable> requestBuilder;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.save_image_layout,  parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(pathFolder + "/" + list.get(position).getImage())
                .thumbnail(requestBuilder.clone().load(pathFolder + "/" + list.get(position).getImage()))
                .into(holder.profile);
        // The lambda keeps the position from bind time.
        holder.profile.setOnClickListener(view -> {
            // If the list has shrunk since the bind, reading that position would throw, so the
            // adapter redraws instead of opening the viewer.
            if (list.size()>position) {
                MainActivity.isPhoto = true;
                Intent intent = new Intent(context, FullScreenView.class);
                intent.putExtra("Activity", "falseImage");
                intent.putExtra("Link", pathFolder + "/" + list.get(position).getImage());
                intent.putExtra("position", position);
                context.startActivity(intent);
            } else {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView profile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.main_image);
        }
    }
}
