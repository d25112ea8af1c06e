/*
 * Shows CategoryModel entries as layout_inspires_you tiles, each with the category's image and
 * name. Images load through Picasso with a dark placeholder until the download completes, and the
 * adapter reports no taps to other code.
 */
package com.selsabex.treeapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.CategoryModel;

import java.util.List;

public class InspireYouCategoryRVAdapter
        extends RecyclerView.Adapter<InspireYouCategoryRVAdapter.Holder> {

    List<CategoryModel> categoryModelList;

    public InspireYouCategoryRVAdapter(List<CategoryModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inspires_you, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The image is scaled and center-cropped to 200 by 200 pixels; the placeholder also covers
        // a recycled tile until its new image arrives.
        Picasso.get().load(categoryModelList.get(position).getImage()).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
        holder.tv_title.setText(categoryModelList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves with the tile's place in the list rather than with
        // the category.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a tile holder is recycled only back into its own
        // position.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        ShapeableImageView ivImage;
        TextView tv_title;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_art_name);
            ivImage = itemView.findViewById(R.id.siv);
            itemView.setOnClickListener(v -> getAbsoluteAdapterPosition());
        }

    }

}
