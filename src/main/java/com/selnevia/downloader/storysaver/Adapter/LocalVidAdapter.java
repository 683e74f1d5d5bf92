/*
 * Shows saved video files from the InStory Videos folder under DCIM, with a preview frame and a
 * m:ss length label for each MediaModel. Each bind loads the file through Glide and opens a
 * MediaMetadataRetriever to read the clip length. The retriever is released before bind returns,
 * and a tap handler is attached. The tap handler sets MainActivity.isPhoto to false, the opposite
 * of the image adapter, so FullScreenView is told this item is a video. It then starts
 * FullScreenView with the path and position.
 */
package com.selnevia.downloader.storysaver.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.downloader.storysaver.FullScreenView;
import com.selnevia.downloader.storysaver.MainActivity;
import com.selnevia.downloader.storysaver.Model.MediaModel;
import com.selnevia.downloader.storysaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LocalVidAdapter extends RecyclerView.Adapter<LocalVidAdapter.ViewHolder> {
    /**
     * The folder is built from a literal "/DCIM" segment rather than Environment.DIRECTORY_DCIM,
     * and the file names in the list are joined to it with "/".
     */
    String pathFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/InStory/Videos";
    private final Context context;
    ArrayList<MediaModel> list;
    public LocalVidAdapter(ArrayList<MediaModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.save_image_video, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide is given the local video path and draws a still frame from it into the ImageView.
        Glide.with(context).load(pathFolder + "/" + list.get(position).getVideo()).into(holder.videoView);
        // Reads the clip length from the file on every bind. A missing file, unreadable metadata or
        // a null duration makes parseLong or setDataSource throw; the catch then clears tv_time so
        // a recycled holder does not keep the length of the video it showed before.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(context, Uri.fromFile(new File(pathFolder + "/" + list.get(position).getVideo())));
            long millSeconds = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Minutes come from the whole milliseconds, and the seconds are what remain after
            // those minutes. Seconds under 10 get a leading zero. For 125000 ms that gives 2
            // minutes and 125 − 120 = 5 seconds, so the label shows "2:05". For 600000 ms it shows
            // "10:00".
            holder.tvVideoTime.setText(String.format("%d:%s",
                    TimeUnit.MILLISECONDS.toMinutes(millSeconds),
                    (TimeUnit.MILLISECONDS.toSeconds(millSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSeconds))) < 10
                            ? "0" + (TimeUnit.MILLISECONDS.toSeconds(millSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSeconds)))
                            : "" + (TimeUnit.MILLISECONDS.toSeconds(millSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSeconds)))));
        } catch (Exception e) {
            holder.tvVideoTime.setText("");
            e.printStackTrace();
        } finally {
            try {
                // The release runs in finally so the retriever's native resources are freed on the
                // failure path too. It has its own catch so that an error while releasing cannot
                // escape the bind.
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.videoView.setOnClickListener(view -> {
            // Guards against the list having shrunk since this holder was bound, since the
            // captured position would then be out of range.
            if (list.size()>position) {
                MainActivity.isPhoto = false;
                Intent intent = new Intent(context, FullScreenView.class);
                intent.putExtra("Link", pathFolder + "/" + list.get(position).getVideo());
                intent.putExtra("Activity", "falseVideo");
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
        private final ImageView videoView;
        private final TextView tvVideoTime;

        public ViewHolder(@NonNull View view) {
            super(view);
            videoView = view.findViewById(R.id.iv_video);
            tvVideoTime = view.findViewById(R.id.tv_time);
        }
    }
}
