/*
 * Shows timeline entries as selectable feature-work tiles, each with a title and a small
 * thumbnail. Selection is kept outside the adapter in booleanList, which runs parallel to the
 * entries: an entry is drawn with the selected background when the flag at the same position is
 * true. Tile taps go to CustomClickListener. The adapter never changes the flags itself, so the
 * listener has to update them and refresh the rows for the highlight to move.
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
import com.selsabex.treeapp.models.TimeLine.TimelineModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FeatureDetailRVAdapter extends RecyclerView.Adapter<FeatureDetailRVAdapter.Holder> {

    List<TimelineModel> featureWorks;
    Context context;
    /**
     * Must be at least as long as featureWorks, since each bound position reads its flag by index.
     */
    List<Boolean> booleanList;

    CustomClickListener clickCollaborator;

    public FeatureDetailRVAdapter(List<TimelineModel> featureWorks, Context context, CustomClickListener clickCollaborator, List<Boolean> booleanList) {
        this.featureWorks = featureWorks;
        this.context = context;
        this.clickCollaborator = clickCollaborator;
        this.booleanList = booleanList;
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

        holder.tvWorkName.setText(featureWorks.get(position).getTitle());
        // The thumbnail is loaded at its own size, with no resize or placeholder, unlike the other
        // adapters.
        Picasso.get()
                .load(featureWorks.get(position).getSmallThumbnail())
                .into(holder.imageView);

        if (booleanList.get(position)) {
            holder.llFeatureWork.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_feature_selected));
        } else {
            holder.llFeatureWork.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_feature_unselected));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes only from featureWorks; the length of booleanList does not limit it.
        return featureWorks.size();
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
        TextView tvWorkName;
        ImageView imageView;
        LinearLayout llFeatureWork;

        public Holder(@NonNull @NotNull View itemView) {
            super(itemView);

            tvWorkName = itemView.findViewById(R.id.tv_work_name);
            imageView = itemView.findViewById(R.id.iv_work);
            llFeatureWork = itemView.findViewById(R.id.rl_feature_work);

            // The check uses the adapter position, but the listener receives the layout position,
            // which can differ while adapter changes are pending.
            itemView.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickCollaborator.OnItemFeatureClickListener(getLayoutPosition());
                }
            });
        }
    }

    public interface CustomClickListener {
        void OnItemFeatureClickListener(int position);
    }
}
