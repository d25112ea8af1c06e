/*
 * Shows suggested posts as rows with a title, category name, collaborator line, thumbnail and up
 * to three collaborator avatars. Row clicks go to a CustomSingleClickListener with the tapped
 * adapter position, and the caller looks up the post in its own list.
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
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.SuggestPostModel.SuggestedPost;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DetailRVAdapter extends RecyclerView.Adapter<DetailRVAdapter.Holder> {

    Context context;
    CustomSingleClickListener onClick;
    List<SuggestedPost> suggestedPostList;

    @NonNull
    @NotNull
    @Override
    public Holder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_similar, parent, false);
        return new Holder(v);
    }

    /**
     * The list is held by reference, so later changes the caller makes to it show up on the next
     * bind or count.
     */
    public DetailRVAdapter(Context context, CustomSingleClickListener onClick, List<SuggestedPost> suggestedPostList) {
        this.context = context;
        this.onClick = onClick;
        this.suggestedPostList = suggestedPostList;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull Holder holder, int position) {
        holder.tv_title.setText(suggestedPostList.get(position).getTitle());
        holder.tv_type.setText(suggestedPostList.get(position).getCategory().getName());

        // Collaborator text: three collaborators give the first username followed by " and 2
        // others.", while one gives just the username. The list must hold at least one
        // collaborator, since both branches read index 0.
        if (suggestedPostList.get(position).getCollaborators().size() > 1) {
            holder.tvName.setText(suggestedPostList.get(position).getCollaborators().get(0).getUsername() + " and " + (suggestedPostList.get(position).getCollaborators().size() - 1) + " others.");
        } else {
            holder.tvName.setText(suggestedPostList.get(position).getCollaborators().get(0).getUsername());
        }

        // The small thumbnail is preferred, and the full thumbnail is used only when the small one
        // is null or empty. When both are, no image is requested and the view keeps what it
        // already shows.
        if (!TextUtils.isEmpty(suggestedPostList.get(position).getSmallThumbnail())) {
            Picasso.get().load(suggestedPostList.get(position).getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark)
                    .resize(100, 100).centerCrop().into(holder.ivImage);
        } else if (!TextUtils.isEmpty(suggestedPostList.get(position).getThumbnail())) {
            Picasso.get().load(suggestedPostList.get(position).getThumbnail()).placeholder(R.drawable.placeholder_image_dark)
                    .resize(100, 100).centerCrop().into(holder.ivImage);
        }

        // Shows up to three collaborator avatars
        for (int i = 0; i < suggestedPostList.get(position).getCollaborators().size(); i++) {
            // Index 0 fills the main avatar, indexes 1 and 2 make their extra avatars visible and
            // fill them, and further collaborators are passed over. This code never hides the
            // extra avatars, so with fewer collaborators they keep whatever visibility they
            // already have.
            if (i == 0) {
                Picasso.get().load(suggestedPostList.get(position).getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(holder.civImage);
            }
            if (i == 1) {
                holder.civImageCollab1.setVisibility(View.VISIBLE);
                Picasso.get().load(suggestedPostList.get(position).getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(holder.civImageCollab1);
            }
            if (i == 2) {
                holder.civImageCollab2.setVisibility(View.VISIBLE);
                Picasso.get().load(suggestedPostList.get(position).getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(holder.civImageCollab2);
            }
        }
    }

    @Override
    public int getItemCount() {
        return suggestedPostList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are not shared between positions.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tvName;
        TextView tv_type;
        ImageView ivImage;
        CircularImageView civImage;
        CircularImageView civImageCollab1;
        CircularImageView civImageCollab2;

        public Holder(@NonNull @NotNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tvName = itemView.findViewById(R.id.tv_type_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            ivImage = itemView.findViewById(R.id.iv_image);
            civImage = itemView.findViewById(R.id.civ_type_image);
            civImageCollab1 = itemView.findViewById(R.id.civ_type_image_more);
            civImageCollab2 = itemView.findViewById(R.id.civ_type_image_more_1);

            // Clicks are dropped while the holder has no adapter position, such as during a
            // pending removal.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemClickListener(getAdapterPosition());
                }
            });
        }
    }
}
