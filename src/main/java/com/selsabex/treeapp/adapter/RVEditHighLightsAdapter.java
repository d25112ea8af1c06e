/*
 * Shows story slots for editing a highlight. Slots whose story has media show its image with a
 * delete button, and slots without media show only an edit button. Taps on a slot or its delete
 * button go back through ArchivedStatusesClickListener by position. The edit button instead
 * gathers the ids of every listed story, clears the shared selection held in GlobalState and opens
 * StoryArchives with those ids.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.StoryArchives;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

public class RVEditHighLightsAdapter extends RecyclerView.Adapter<RVEditHighLightsAdapter.Holder> {
    Context context;
    List<StoryModel> archivedStatuses;
    ArchivedStatusesClickListener onClick;


    public RVEditHighLightsAdapter(Context context, ArchivedStatusesClickListener onClick, List<StoryModel> archivedStatuses) {
        this.context = context;
        this.onClick = onClick;
        this.archivedStatuses = archivedStatuses;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_create_highlights,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Media presence picks the slot's mode; both branches set all three visibilities, so a
        // holder always shows exactly one mode.
        if (archivedStatuses.get(position).getMediaId()!=null){
            Picasso.get().load(archivedStatuses.get(position).getMediaId().getUrl())
                    .placeholder(R.drawable.placeholder_image_dark).into(holder.ivStories);
            holder.ivEdit.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivStories.setVisibility(View.VISIBLE);
        }else {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivStories.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return archivedStatuses.size();
    }

    /**
     * Id and view type are both the position, so every position gets its own holder type.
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

            // Taps are dropped when the holder has no current position, so listeners never receive
            // NO_POSITION.
            itemView.setOnClickListener(v -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION){
                    onClick.OnItemClickListener(getAbsoluteAdapterPosition());
                }
            });
            ivDelete.setOnClickListener(v -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION){
                    onClick.onDeleteStory(getAbsoluteAdapterPosition());
                }
            });
            // Collects one id per listed story in list order, including stories without media, and
            // passes them as an ArrayList extra named "SelectedId". The shared GlobalState
            // selection is emptied first, so StoryArchives starts with no ids left over from an
            // earlier edit.
            ivEdit.setOnClickListener(v -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION){
                    ArrayList<String> selectedId = new ArrayList<>();
                    for(StoryModel selectedStories : archivedStatuses){
                        selectedId.add(selectedStories.getId());
                    }
                    GlobalState.getInstance().selectedStoryIdsWhenEditingHighLight.clear();
                    context.startActivity(new Intent(context, StoryArchives.class)
                            .putExtra("SelectedId",selectedId));
                }
            });
        }
    }
    /**
     * Callback for slot taps and delete taps, both by adapter position.
     */
    public interface ArchivedStatusesClickListener {
        void OnItemClickListener(int pos);
        void onDeleteStory(int pos);
    }
}
