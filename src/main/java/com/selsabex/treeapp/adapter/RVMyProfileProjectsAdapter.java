/*
 * Shows a user's projects as image cards with a name and reports taps by adapter position. The
 * adapter reads the caller's list directly and never changes it, so the caller must notify it
 * after editing that list. Each holder hides the row variant of the shared project layout and
 * shows the card variant.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.MyProject;

import java.util.List;

public class RVMyProfileProjectsAdapter extends RecyclerView.Adapter<RVMyProfileProjectsAdapter.Holder> {

    Context context;
    ProjectItemClickListener onClick;
    List<MyProject> myProjectList;

    public RVMyProfileProjectsAdapter(Context context, ProjectItemClickListener onClick, List<MyProject> myProjectList) {
        this.context = context;
        this.onClick = onClick;
        this.myProjectList = myProjectList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_project, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Keeps bound holders out of the recycled pool, so each bound view stays with its
        // position.
        holder.setIsRecyclable(false);
        // The image is scaled to cover 250x250 and center-cropped, with the placeholder shown
        // until it arrives.
        Picasso.get().load(myProjectList.get(position).getImage()).resize(250, 250).centerCrop().placeholder(R.drawable.placeholder_image_dark).into(holder.ivCollection);
        holder.tvTitle.setText(myProjectList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return myProjectList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are never shared
        // across positions.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        RelativeLayout linear;
        ConstraintLayout clParent;
        TextView tvTitle, tvType;
        ImageView ivCollection;


        public Holder(@NonNull View itemView) {
            super(itemView);
            linear = itemView.findViewById(R.id.linear);
            clParent = itemView.findViewById(R.id.cl_parent);
            // The layout holds two alternatives; this adapter hides the RelativeLayout one and
            // shows the ConstraintLayout card before the card's views are looked up.
            linear.setVisibility(View.GONE);
            clParent.setVisibility(View.VISIBLE);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
            ivCollection = itemView.findViewById(R.id.iv_project);

            itemView.setOnClickListener(v -> {
                // Taps while the holder is detached or waiting on an update report NO_POSITION and
                // are dropped.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemClickListener(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callback the owner implements to receive the tapped position in myProjectList.
     */
    public interface ProjectItemClickListener {
        void OnItemClickListener(int position);
    }
}
