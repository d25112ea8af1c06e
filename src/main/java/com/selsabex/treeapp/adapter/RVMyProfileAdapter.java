/*
 * Shows a grid of timeline thumbnails that can be narrowed by media type. The constructor keeps
 * the caller's list as the displayed list and copies its contents into a private master list.
 * filter clears the displayed list, refills it from that master copy, then redraws every row.
 * Because the displayed list is the caller's own object, filtering also changes what the caller
 * sees. Items added to the caller's list after construction are not in the master copy, so the
 * next filter drops them. Taps are reported as positions in the displayed list.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.CustomClickListener;
import com.selsabex.treeapp.models.TimeLine.TimelineModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RVMyProfileAdapter extends RecyclerView.Adapter<RVMyProfileAdapter.Holder> {

    Context context;
    CustomClickListener onClick;
    List<TimelineModel> timelineModelList;
    /**
     * Snapshot taken once in the constructor; every filter call rebuilds the displayed list from
     * it.
     */
    private ArrayList<TimelineModel> arraylist;

    public RVMyProfileAdapter(Context context, CustomClickListener onClick, List<TimelineModel> timelineModelList) {
        this.context = context;
        this.onClick = onClick;
        this.timelineModelList = timelineModelList;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(timelineModelList);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_edit_profile, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Items with a null or empty thumbnail skip the load, so the image view keeps whatever it
        // last showed.
        if (timelineModelList.get(position).getThumbnail() != null && !timelineModelList.get(position).getThumbnail().isEmpty()) {
            // Picasso shows the placeholder while loading, then scales the image to cover 150x150
            // and crops the overflow from the center.
            Picasso.get().load(timelineModelList.get(position).getThumbnail()).resize(150, 150).centerCrop().placeholder(R.drawable.placeholder_image_dark).into(holder.ivCollection);
        }
    }

    @Override
    public int getItemCount() {
        return timelineModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position;
        // onCreateViewHolder ignores viewType.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        RelativeLayout rlCollection;
        ImageView ivCollection;


        public Holder(@NonNull View itemView) {
            super(itemView);
            rlCollection = itemView.findViewById(R.id.rl_collection);
            ivCollection = itemView.findViewById(R.id.iv_collection);

            itemView.setOnClickListener(v -> {
                // RecyclerView.NO_POSITION is seen while the holder is detached or an update
                // is pending. Such clicks are dropped.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemCollectClickListener(getAdapterPosition());
                }
            });
        }
    }


    // Filters the list by media type; "All" or empty text shows everything
    public void filter(String charText) {
        // charText must not be null. Lowercasing first lets "All", "ALL" and "all" all reach the
        // early return below, and makes the media-type match case-insensitive.
        charText = charText.toLowerCase(Locale.getDefault());
        timelineModelList.clear();
        if (charText.equalsIgnoreCase("All")) {
            timelineModelList.addAll(arraylist);
            notifyDataSetChanged();
            return;
        }

        if (charText.length() == 0) {
            timelineModelList.addAll(arraylist);
        } else {
            for (TimelineModel wp : arraylist) {
                if (charText.equalsIgnoreCase("project")) {
                    // This is a substring match: filter("Video") becomes "video" and keeps an item
                    // whose media type is "VIDEO_POST", since "video_post" contains "video".
                    if (wp.getMediaType().toLowerCase(Locale.getDefault()).contains(charText)) {
                        timelineModelList.add(wp);
                    }
                } else {
                    if (wp.getMediaType().toLowerCase(Locale.getDefault()).contains(charText)) {
                        timelineModelList.add(wp);
                    }
                }

            }
        }
        notifyDataSetChanged();
    }

}
