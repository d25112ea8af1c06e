/*
 * Shows story highlights as round thumbnails with a name and reports taps to an optional callback.
 * A single flag passed at construction shows or hides the edit icon on every row alike. The list
 * is read directly, so the caller must notify the adapter after changing it.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.story.MyHighLights;

import java.util.ArrayList;

public class RVMyStories extends RecyclerView.Adapter<RVMyStories.Holder> {

    Context context;
    ArrayList<MyHighLights> storyList;
    /**
     * When true, every row shows ivEdit; when false, every row hides it.
     */
    boolean flag;
    ClickOnStory clickOnStory;

    public RVMyStories(Context context, ArrayList<MyHighLights> storyList, ClickOnStory clickOnStory, boolean flag) {
        this.context = context;
        this.storyList = storyList;
        this.clickOnStory = clickOnStory;
        this.flag = flag;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stories, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (storyList != null) {
            // The name and thumbnail are set only for entries that have an image object; entries
            // without one leave the text and picture as they were.
            if (storyList.get(position).getImage() != null) {
                // TextUtils.isEmpty covers both null and empty URLs, so those rows get no load.
                if (!TextUtils.isEmpty(storyList.get(position).getImage().getSmallImageUrl())) {
                    Picasso.get().load(storyList.get(position).getImage().getSmallImageUrl()).into(holder.civProfilePicture);
                }
                // String concatenation turns a null name into the text "null".
                holder.tvName.setText("" + storyList.get(position).getName());
            }
        }
        if (flag == true) {
            holder.ivEdit.setVisibility(View.VISIBLE);
        } else {
            holder.ivEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type stops holders from moving between rows.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        CircularImageView civProfilePicture;
        TextView tvName;
        ImageView ivEdit;

        public Holder(@NonNull View itemView) {
            super(itemView);
            civProfilePicture = itemView.findViewById(R.id.civ_profile_picture);
            tvName = itemView.findViewById(R.id.tv_name);
            ivEdit = itemView.findViewById(R.id.iv_edit);

            itemView.setOnClickListener(v -> {
                // getAbsoluteAdapterPosition counts within the RecyclerView's whole adapter. The
                // null check lets the adapter run without a click callback.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION && clickOnStory != null) {
                    clickOnStory.clickOnStory(getAbsoluteAdapterPosition());
                }
            });
        }
    }

    public interface ClickOnStory {
        void clickOnStory(int position);
    }
}
