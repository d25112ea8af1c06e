/*
 * Lists search-result posts as rows showing the first collaborator's name and avatar, the post
 * tags and a thumbnail. The caller can cap the list at three rows through maxValueShow, set in the
 * constructor or through maxValue, without changing the backing list.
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
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.SearchModel.Post;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ContentRVAdapter extends RecyclerView.Adapter<ContentRVAdapter.Holder> {

    Context context;

    List<Post> postList;

    boolean maxValueShow;

    public ContentRVAdapter(Context context, List<Post> postList, boolean maxValueShow) {
        this.context = context;
        this.postList = postList;
        this.maxValueShow = maxValueShow;
    }

    /**
     * Only stores the flag; getItemCount reads it on its next call, so the caller has to notify
     * the adapter for a new row count to show.
     */
    public void maxValue(boolean flag) {
        this.maxValueShow = flag;
    }

    @NonNull
    @NotNull
    @Override
    public Holder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_content, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull Holder holder, int position) {
        // Only the first collaborator is shown. A null list skips the name and avatar, while a
        // non-null list is expected to hold at least one entry. An empty image string leaves the
        // avatar unloaded.
        if (postList.get(position).getCollaborators() != null) {
            holder.tvName.setText(postList.get(position).getCollaborators().get(0).getName());
            if (!postList.get(position).getCollaborators().get(0).getImage().isEmpty()) {
                Picasso.get().load(postList.get(position).getCollaborators().get(0).getImage()).resize(100, 100).centerCrop().into(holder.civUserImage);
            }
        }

        // Tags are joined with no separator, so tags a and b show as ab.
        StringBuilder tags = new StringBuilder();
        for (String tag : postList.get(position).getTags()) {
            tags.append(tag);
        }
        holder.tvContent.setText(tags);
        Picasso.get().load(postList.get(position).getThumbnail()).resize(100, 100).centerCrop().into(holder.sivContent);
    }

    // Limits the list to three items when maxValueShow is set
    @Override
    public int getItemCount() {
        // Example: seven posts with the flag set report 3 rows. Two posts report 2 either way, and
        // seven posts without the flag report 7.
        if (postList.size() > 3 && maxValueShow) {
            return 3;
        }
        return postList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvContent;
        CircularImageView civUserImage;
        ShapeableImageView sivContent;

        public Holder(@NonNull @NotNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            civUserImage = itemView.findViewById(R.id.civ_type_image);
            sivContent = itemView.findViewById(R.id.siv_content);
        }
    }

}
