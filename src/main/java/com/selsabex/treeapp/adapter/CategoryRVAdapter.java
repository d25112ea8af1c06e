/*
 * Shows CategoryModel tiles, each with an image and a name, and narrows them by name. The
 * constructor copies the caller's list into arraylist as the fixed source. filter rebuilds the
 * caller's list from that copy and notifies the adapter, so binding and getItemCount always read
 * the caller's list. Taps therefore report positions in the filtered list.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Category tiles with image and name; a tap reports the position in the caller's list.
 */
public class CategoryRVAdapter extends RecyclerView.Adapter<CategoryRVAdapter.Holder> {

    Context context;
    CustomSingleClickListener clickListener;
    List<CategoryModel> categoryModelList;
    /**
     * filter rebuilds only from this snapshot, so items added to the caller's list after
     * construction are gone after the next filter.
     */
    private final List<CategoryModel> arraylist;

    public CategoryRVAdapter(Context context, CustomSingleClickListener clickListener, List<CategoryModel> categoryModelList) {
        this.context = context;
        this.clickListener = clickListener;
        this.categoryModelList = categoryModelList;
        // Copied before any filter runs, so it holds the full set in its original order.
        this.arraylist = new ArrayList<>(categoryModelList);
    }

    /**
     * Keeps the categories whose name contains the text, ignoring case; empty text restores all.
     * The caller's list is cleared and refilled in place, so reported positions index it.
     */
    public void filter(String charText) {
        // Lowercased with the default locale, as the names are below, so the match ignores case;
        // "Pa" matches "Painting".
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared in place so the caller's reference to the list stays valid.
        categoryModelList.clear();
        if (charText.length() == 0) {
            // Empty text restores the snapshot in its original order.
            categoryModelList.addAll(arraylist);
        } else {
            for (CategoryModel categoryModel : arraylist) {
                // Substring test, not prefix: "int" keeps both "Painting" and "Print".
                if (categoryModel.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    categoryModelList.add(categoryModel);
                }
            }
        }
        // Refreshes the whole list, since any row may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inspires_you, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvName.setText(categoryModelList.get(position).getName());
        // Picasso refuses an empty path, so a category without an image keeps the placeholder.
        String image = categoryModelList.get(position).getImage();
        if (image != null && !image.isEmpty()) {
            // The placeholder shows while loading; the image is cropped to a 200 by 200 center
            // square.
            Picasso.get().load(image).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
        } else {
            // Set explicitly so a recycled tile drops its previous image.
            holder.ivImage.setImageResource(R.drawable.placeholder_image_dark);
        }
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ShapeableImageView ivImage;
        TextView tvName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_art_name);
            ivImage = itemView.findViewById(R.id.siv);
            itemView.setOnClickListener(view -> {
                // Drops taps on rows that have no position, for example during a data change.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemClickListener(getAbsoluteAdapterPosition());
                }
            });
        }
    }
}
