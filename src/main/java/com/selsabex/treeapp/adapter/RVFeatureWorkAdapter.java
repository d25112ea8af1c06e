/*
 * Shows each FeatureWork as a 200 by 200 image loaded with Picasso and reports taps to
 * CustomClickListener by adapter position. The caller's list is kept by reference and read on
 * every bind.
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
import com.selsabex.treeapp.models.FeatureWorkModel.FeatureWork;

import java.util.List;

public class RVFeatureWorkAdapter extends RecyclerView.Adapter<RVFeatureWorkAdapter.Holder> {
    Context context;
    List<FeatureWork> featureWorkList;
    CustomClickListener onClick;
    public RVFeatureWorkAdapter(Context context, CustomClickListener onClick, List<FeatureWork> featureWorkList) {
        this.context = context;
        this.onClick = onClick;
        this.featureWorkList = featureWorkList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_feature_work,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The full image is preferred, and the small thumbnail is used when the image string is
        // empty; getImage() must be non-null because isEmpty is called on it. Resizing without
        // centerCrop or centerInside scales to exactly 200 by 200 pixels, so images with other
        // aspect ratios are stretched.
        if (!featureWorkList.get(position).getImage().isEmpty()) {
            Picasso.get().load(featureWorkList.get(position).getImage()).resize(200, 200)
                    .placeholder(R.drawable.placeholder_image_dark).into(holder.ivCollection);
        } else {
            Picasso.get().load(featureWorkList.get(position).getSmallThumbnail()).resize(200, 200)
                    .placeholder(R.drawable.placeholder_image_dark).into(holder.ivCollection);
        }
    }

    @Override
    public int getItemCount() {
        return featureWorkList.size();
    }

    /**
     * Id and view type both equal the position, so each position has its own holder type.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView  ivCollection;
        RelativeLayout rlCollection;
        public Holder(@NonNull View itemView) {
            super(itemView);
            rlCollection = itemView.findViewById(R.id.rl_collection);
            ivCollection = itemView.findViewById(R.id.iv_collection);
            // Only taps on a holder bound to a current position are forwarded.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION){
                    onClick.OnItemFeatureClickListener(getAdapterPosition());
                }

            });
        }
    }
    public interface CustomClickListener {
        void OnItemFeatureClickListener(int pos);
    }
}
