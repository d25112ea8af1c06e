/*
 * Shows archived stories as images for choosing highlight content and marks each chosen one with a
 * border. Selection lives in selectedImage, a list of booleans parallel to archivedStatuses by
 * position that the caller owns. Taps only report the position to ArchivedStatusesClickListener,
 * so the caller must flip the flag and notify the adapter before the border changes. The
 * edit-highlights item layout is reused here with its edit and delete icons hidden.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.story.StoryModel;

import java.util.List;

public class RVHighLightsAdapter extends RecyclerView.Adapter<RVHighLightsAdapter.Holder> {
    Context context;
    List<StoryModel> archivedStatuses;
    ArchivedStatusesClickListener onClick;
    List<Boolean> selectedImage;
    List <String> alreadySelectedStories;


    /**
     * selectedImage must hold at least as many entries as archivedStatuses, since the flag is read
     * by the same position. alreadySelectedStories is stored but never read here.
     */
    public RVHighLightsAdapter(Context context, ArchivedStatusesClickListener onClick, List<StoryModel> archivedStatuses, List<Boolean> selectedImage,List <String> alreadySelectedStories) {
        this.context = context;
        this.onClick = onClick;
        this.archivedStatuses = archivedStatuses;
        this.selectedImage = selectedImage;
        this.alreadySelectedStories =  alreadySelectedStories;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_create_highlights,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Every story must have media here, because getMediaId() is dereferenced without a null
        // check; the small image URL is used.
        Picasso.get().load(archivedStatuses.get(position).getMediaId().getSmallImageUrl())
                .placeholder(R.drawable.placeholder_image_dark).into(holder.ivStories);
        // ShapeableImageView takes the stroke width in pixels, so a selected image gets a 2px
        // border at any density, and 0 removes it.
        if (selectedImage.get(position)){
            holder.ivStories.setStrokeWidth(2);
        }else {
            holder.ivStories.setStrokeWidth(0);
        }
    }

    @Override
    public int getItemCount() {
        return archivedStatuses.size();
    }

    /**
     * Id and view type both equal the position, giving each position its own holder type.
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
        ImageView ivDelete, ivEdit;ShapeableImageView ivStories;
        public Holder(@NonNull View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivStories = itemView.findViewById(R.id.iv_image);
            // The icons are hidden once when the holder is created, because no bind ever shows
            // them again.
            ivEdit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);

            // Only taps on a holder bound to a current position reach the listener.
            itemView.setOnClickListener(v -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION){
                    onClick.OnItemClickListener(getAbsoluteAdapterPosition());
                }
            });
        }
    }
    public interface ArchivedStatusesClickListener {
        void OnItemClickListener(int pos);
    }
}
