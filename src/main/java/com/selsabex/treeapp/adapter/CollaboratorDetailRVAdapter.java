/*
 * Lists collaborators as rows of the layout_feature_work layout, each with a name and a 50 by 50
 * center-cropped image loaded through Picasso. Row taps go to OnClickCollaborator as an index into
 * the list given to the constructor. The adapter holds that list by reference.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.Collaborator;

import java.util.ArrayList;

public class CollaboratorDetailRVAdapter extends RecyclerView.Adapter<CollaboratorDetailRVAdapter.Holder> {
    ArrayList<Collaborator> collaboratorsModels;
    Context context;
    OnClickCollaborator clickCollaborator;

    public CollaboratorDetailRVAdapter(ArrayList<Collaborator> collaboratorsModels, Context context, OnClickCollaborator clickCollaborator) {
        this.collaboratorsModels = collaboratorsModels;
        this.context = context;
        this.clickCollaborator = clickCollaborator;
    }

    @NonNull
    @Override
    public CollaboratorDetailRVAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feature_work,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollaboratorDetailRVAdapter.Holder holder, int position) {
        holder.tvWorkName.setText(collaboratorsModels.get(position).getName());
        // Picasso fetches and decodes off the main thread and crops the image to a square before
        // it reaches the view.
        Picasso.get()
                .load(collaboratorsModels.get(position).getImage())
                .resize(50, 50)
                .centerCrop()
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return collaboratorsModels.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only recycled into the index it was first
        // bound to.
        return position;
    }


    public class Holder extends RecyclerView.ViewHolder{
        TextView tvWorkName;
        ImageView imageView;
        LinearLayout llFeatureWork;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tvWorkName=itemView.findViewById(R.id.tv_work_name);
            imageView=itemView.findViewById(R.id.iv_work);
            llFeatureWork=itemView.findViewById(R.id.rl_feature_work);


            // The listener sits on the whole row, so a tap anywhere on it counts, not only on the
            // image.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position confirms the row is still bound; the value passed on is
                    // the layout position, the index as last drawn.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION){
                        clickCollaborator.onClickCollaborator(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * pos indexes collaboratorsModels, so the listener can read the tapped collaborator with
     * get(pos).
     */
    public interface OnClickCollaborator{
        void onClickCollaborator(int pos);
    }
}
