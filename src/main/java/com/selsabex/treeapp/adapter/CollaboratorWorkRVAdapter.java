/*
 * Shows one row per item in one of two modes fixed at construction. In collaborator mode, each row
 * gets a selected or unselected background from a parallel list of flags; in project mode, rows
 * show MyProject items with no background change. isProject decides which list every bind and the
 * item count read, and the list of the other mode stays null. Each row shows a name and a 50 by 50
 * image, and taps report the row index through OnClickCollaborator.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.CollaboratorsModel;
import com.selsabex.treeapp.models.MyProject;

import java.util.List;

public class CollaboratorWorkRVAdapter extends RecyclerView.Adapter<CollaboratorWorkRVAdapter.Holder> {

    List<CollaboratorsModel> collaboratorsModels;
    Context context;
    /**
     * Selection flags matched to collaboratorsModels by index; the list needs an entry for every
     * collaborator row that gets bound.
     */
    List<Boolean> booleanList;
    OnClickCollaborator clickCollaborator;
    /**
     * Defaults to false, so the first constructor gives collaborator mode.
     */
    boolean isProject=false;
    List<MyProject> myProjects;

    public CollaboratorWorkRVAdapter(List<CollaboratorsModel> collaboratorsModels, Context context, List<Boolean> booleanList, OnClickCollaborator clickCollaborator) {
        this.collaboratorsModels = collaboratorsModels;
        this.context = context;
        this.booleanList=booleanList;
        this.clickCollaborator = clickCollaborator;
    }

    /**
     * Project-mode constructor; booleanList is left unset and is never read while isProject is
     * true.
     */
    public CollaboratorWorkRVAdapter(List<MyProject> myProjects, boolean isProject, Context context, OnClickCollaborator clickCollaborator) {
        this.myProjects = myProjects;
        this.context = context;
        this.clickCollaborator = clickCollaborator;
        this.isProject = isProject;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feature_work,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if(isProject){
            holder.tvWorkName.setText(myProjects.get(position).getName());
            Picasso.get()
                    .load(myProjects.get(position).getImage())
                    .resize(50, 50)
                    .centerCrop()
                    .into(holder.imageView);
        }else{
            // Both outcomes set a background, so a rebound row shows only the current flag.
            // Example: flags [true, false] give row 0 bg_feature_selected and row 1
            // bg_feature_unselected.
            if (booleanList.get(position)){
                holder.llFeatureWork.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_feature_selected));
            }else {
                holder.llFeatureWork.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_feature_unselected));
            }
            holder.tvWorkName.setText(collaboratorsModels.get(position).getName());
            // Same image treatment in both modes: resized to 50 by 50 and center-cropped.
            Picasso.get()
                    .load(collaboratorsModels.get(position).getImage())
                    .resize(50, 50)
                    .centerCrop()
                    .into(holder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the list that matches the mode chosen at construction.
        return isProject ? myProjects.size() : collaboratorsModels.size() ;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change when items above a row move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each index is its own view type, so holders are recycled only into the position they
        // were created for.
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


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on rows whose adapter position is unknown or removed are dropped;
                    // otherwise the layout position is reported.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION){
                        clickCollaborator.onClickCollaborator(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * pos indexes myProjects in project mode and collaboratorsModels otherwise.
     */
    public interface OnClickCollaborator{
        void onClickCollaborator(int pos);
    }
}
