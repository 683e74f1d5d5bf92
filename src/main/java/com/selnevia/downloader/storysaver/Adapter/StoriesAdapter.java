/*
 * Lists accounts from a list of InstaModel, showing each one's real name, user name and avatar.
 * Both names are painted with a diagonal colour gradient. Tapping a row opens StoriesView, with
 * the user name, image and user id of that row passed as extras. The adapter keeps the list it is
 * given and holds no copy of it, so changes the caller makes show up on the next bind.
 */
package com.selnevia.downloader.storysaver.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.downloader.storysaver.R;
import com.selnevia.downloader.storysaver.Server.Models.InstaModel;
import com.selnevia.downloader.storysaver.StoiesDetail.StoriesView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StoriesAdapter extends RecyclerView.Adapter<StoriesAdapter.ViewHolder> {
    private final Activity context;
    private final List<InstaModel> list;

    public StoriesAdapter(Activity context, List<InstaModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_story_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.realName.setText(list.get(position).getRealName());
        holder.userName.setText(list.get(position).getUserName());
        // thumbnail(0.2f) makes Glide show a fifth-size version of the avatar while the full image
        // loads.
        Glide.with(context).load(list.get(position).getImage()).thumbnail(0.2f).into(holder.userIcon);
        // The gradient is set after setText because setTVGrad measures the text currently in the
        // view.
        setTVGrad(holder.realName);
        setTVGrad(holder.userName);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, StoriesView.class);
            intent.putExtra("userName", list.get(position).getUserName());
            intent.putExtra("image", list.get(position).getImage());
            intent.putExtra("userId", list.get(position).getUserId());
            context.startActivity(intent);
        });
    }
    private void setTVGrad(TextView textView) {
        // Holders are recycled, so the shader and shadow from an earlier bind are cleared before
        // the new gradient is set.
        textView.getPaint().setShader(null);
        textView.getPaint().clearShadowLayer();
        // When a paint has a shader, the shader gives the colour and the paint's alpha still
        // applies. An opaque text colour keeps the gradient at full strength.
        textView.setTextColor(Color.WHITE);
        int[] colors = new int[]{
                context.getResources().getColor(R.color.grad_start),
                context.getResources().getColor(R.color.grad_end)
        };
        // The gradient runs from the top-left corner to the measured text width and the text size
        // in height. For text 200 px wide at size 40, it goes from (0,0) to (200,40), and REPEAT
        // starts it over for any glyphs past that point.
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        LinearGradient grad = new LinearGradient(
                0, 0, textWidth, textView.getTextSize(),
                colors, null, Shader.TileMode.REPEAT);
        textView.getPaint().setShader(grad);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView userIcon;
        private final TextView userName, realName;

        public ViewHolder(@NonNull View view) {
            super(view);
            userIcon = view.findViewById(R.id.story_icon1);
            userName = view.findViewById(R.id.user_name1);
            realName = view.findViewById(R.id.real_name1);
        }
    }
}
