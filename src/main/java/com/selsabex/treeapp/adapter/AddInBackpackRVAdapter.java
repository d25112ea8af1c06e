/*
 * Shows each CollectionAdded as a row with its name and a 200 by 200 center-cropped Picasso image,
 * and turns a tap on a row into a position callback. The holder looks up its views and installs
 * its click listener once, at creation. A recycled holder therefore reports whatever position it
 * holds at the moment of the tap.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.Collection.CollectionAdded;

import java.util.List;

/**
 * The user's backpack collections; tapping one reports its position so the item is saved into it.
 */
public class AddInBackpackRVAdapter extends RecyclerView.Adapter<AddInBackpackRVAdapter.Holder> {

    /**
     * Kept by reference; the positions reported to clickListener index this list.
     */
    List<CollectionAdded> collectionList;
    /**
     * Stored but not read here.
     */
    Context context;
    CustomClickListener clickListener;

    public AddInBackpackRVAdapter(List<CollectionAdded> collectionList, Context context, CustomClickListener clickListener) {
        this.collectionList = collectionList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_in_backpack_collection, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvName.setText(collectionList.get(position).getName());
        // Picasso refuses an empty path, so a collection without an image keeps the placeholder.
        String image = collectionList.get(position).getImage();
        if (image != null && !image.isEmpty()) {
            // resize(200, 200) with centerCrop fills a square without distortion; the placeholder
            // also clears a recycled row's old image while loading.
            Picasso.get().load(image).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
        } else {
            // Set explicitly so a recycled row never shows another collection's image.
            holder.ivImage.setImageResource(R.drawable.placeholder_image_dark);
        }
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(view -> {
                // The position is NO_POSITION while the item is being removed, or after a data
                // change before layout runs; such taps are dropped.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Read again at tap time rather than cached at bind, since the position can
                    // move between the two.
                    clickListener.OnItemFeatureClickListener(getAbsoluteAdapterPosition());
                }
            });
        }
    }

    public interface CustomClickListener {
        void OnItemFeatureClickListener(int position);
    }
}
