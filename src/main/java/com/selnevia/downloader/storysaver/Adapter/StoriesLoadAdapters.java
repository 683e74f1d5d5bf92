/*
 * Shows the items of one story from two parallel lists. The StoryModuleModel list gives each
 * item's type and video path, and the string list gives the image links. Type 1 items show a video
 * badge and load their preview from the model path. All other items load a link that is the string
 * minus its last four characters. Tapping either kind opens FullScreenView with "Activity" set to
 * "true". TYPE_CHECK, url and model are fields that each bind overwrites, but the tap handlers
 * read the lists by position and never use these fields.
 */
package com.selnevia.downloader.storysaver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.downloader.storysaver.FullScreenView;
import com.selnevia.downloader.storysaver.R;
import com.selnevia.downloader.storysaver.Server.Models.StoryModuleModel;

import java.util.ArrayList;

public class StoriesLoadAdapters extends RecyclerView.Adapter<StoriesLoadAdapters.MyHolderImage> {
    private Context context;
    ArrayList<String> simpleList;
    ArrayList<StoryModuleModel> list;
    private int TYPE_CHECK;
    private String url, model;

    public StoriesLoadAdapters(ArrayList<String> simpleList,
                               ArrayList<StoryModuleModel> list, Context context) {
        this.simpleList = simpleList;
        this.list = list;
        this.context = context;

    }


    @Override
    public MyHolderImage onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.show_story_layout, parent, false);
        return new MyHolderImage(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Always gives the default type, so all rows share the one layout made in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolderImage holder, int position) {
        // getItemCount follows only the model list. A row is filled only when both lists reach
        // this position; otherwise the holder is left as it was.
        if (list.size()>position && simpleList.size()>position) {
            TYPE_CHECK = list.get(position).getType();
            model = simpleList.get(position);
            // Type 1 is treated as video. Any other value, including 0, takes the image branch.
            if (TYPE_CHECK == 1) {
                holder.iv_video.setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(position).getPath()).thumbnail(0.2f).into(holder.profile);
                holder.profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, FullScreenView.class);
                        // The video is opened using its model path.
                        intent.putExtra("Link", list.get(position).getPath());
                        intent.putExtra("Activity", "true");
                        context.startActivity(intent);
                    }
                });
            } else {
                // Drops the last four characters before loading, so a 20-character string loads
                // its first 16. A string shorter than four characters makes substring throw.
                url = model.substring(0, model.length() - 4);
                holder.iv_video.setVisibility(View.GONE);
                Glide.with(context).load(url).thumbnail(0.2f).into(holder.profile);
                holder.profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, FullScreenView.class);
                        // The viewer is given the untrimmed string, not the url shown as the
                        // preview.
                        intent.putExtra("Link", simpleList.get(position));
                        intent.putExtra("Activity", "true");
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyHolderImage extends RecyclerView.ViewHolder{
        private ImageView profile, iv_video;

        public MyHolderImage(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.main_image);
            iv_video = itemView.findViewById(R.id.iv_video);
        }
    }
}
