/*
 * Binds each User to an inflated row, setting the name and loading the avatar with Picasso or
 * falling back to the placeholder; the caller changes the list and notifies the adapter.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.affiliate.User;

import java.util.List;

/**
 * Users who joined with the current user's invite, each with an avatar and a name.
 */
public class AcceptedRVAdapter extends RecyclerView.Adapter<AcceptedRVAdapter.HolderClass> {

    /**
     * Held by reference, not copied; the item count and each bind read it as it is at that moment.
     */
    List<User> affiliatedUsers;
    /**
     * Stored but not read here; inflation uses the parent's context.
     */
    public Context context;

    public AcceptedRVAdapter(List<User> affiliatedUsers, Context context) {
        this.affiliatedUsers = affiliatedUsers;
        this.context = context;
    }

    @NonNull
    @Override
    public HolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invite_accepted, parent, false);
        return new HolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderClass holder, int position) {
        holder.tvName.setText(affiliatedUsers.get(position).getName());
        // Picasso refuses an empty path, so a user without an image keeps the placeholder.
        String image = affiliatedUsers.get(position).getImage();
        if (image != null && !image.isEmpty()) {
            // The placeholder shows while Picasso loads, replacing a recycled row's old avatar at
            // once.
            Picasso.get().load(image).placeholder(R.drawable.placeholder_image_dark).into(holder.civ);
        } else {
            // Set explicitly so a recycled holder does not keep another user's avatar.
            holder.civ.setImageResource(R.drawable.placeholder_image_dark);
        }
    }

    @Override
    public int getItemCount() {
        return affiliatedUsers.size();
    }

    public class HolderClass extends RecyclerView.ViewHolder {

        CircularImageView civ;
        TextView tvName;

        public HolderClass(@NonNull View itemView) {
            super(itemView);
            // The lookups are done once per holder and reused on every bind.
            civ = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
