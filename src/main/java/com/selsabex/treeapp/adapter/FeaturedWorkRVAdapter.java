/*
 * Creates one feature-work tile per string in collaborators, inflating the same layout as the
 * timeline feature adapter and looking up its title, image and container views once per holder.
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

import com.selsabex.treeapp.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FeaturedWorkRVAdapter extends RecyclerView.Adapter<FeaturedWorkRVAdapter.Holder> {

    Context context;
    /**
     * Its size sets the number of tiles that getItemCount reports.
     */
    List<String> collaborators;

    public FeaturedWorkRVAdapter(Context context, List<String> collaborators) {
        this.context = context;
        this.collaborators = collaborators;
    }

    @NonNull
    @NotNull
    @Override
    public Holder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feature_work, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return collaborators.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every tile its own view type, so RecyclerView creates a
        // holder per position instead of reusing one across positions.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvWorkName;
        ImageView imageView;
        LinearLayout llFeatureWork;

        public Holder(@NonNull @NotNull View itemView) {
            super(itemView);

            tvWorkName = itemView.findViewById(R.id.tv_work_name);
            imageView = itemView.findViewById(R.id.iv_work);
            llFeatureWork = itemView.findViewById(R.id.rl_feature_work);
        }
    }
}
