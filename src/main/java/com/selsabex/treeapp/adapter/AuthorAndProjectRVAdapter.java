package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;

import java.util.List;

/**
 * A row of round images: the author and collaborators of a post or project, or featured works.
 * The list is kept by reference; callers refill it and notify.
 */
public class AuthorAndProjectRVAdapter extends RecyclerView.Adapter<AuthorAndProjectRVAdapter.Holder> {

    List<String> images;
    Context context;

    public AuthorAndProjectRVAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_author_and_project, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Picasso refuses an empty path, so a missing image keeps the placeholder.
        String image = images.get(position);
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).placeholder(R.drawable.placeholder_image_dark).resize(100, 100).centerCrop().into(holder.civImage);
        } else {
            holder.civImage.setImageResource(R.drawable.placeholder_image_dark);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CircularImageView civImage;

        public Holder(@NonNull View itemView) {
            super(itemView);
            civImage = itemView.findViewById(R.id.civ_image);
        }
    }
}
