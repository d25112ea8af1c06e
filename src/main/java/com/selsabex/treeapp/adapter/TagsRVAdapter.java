/*
 * Shows tags as chips, each with a close icon that reports its position to the owner. The list
 * belongs to the caller and is only read here. After the owner removes a tag, it has to notify the
 * adapter for the positions to stay current.
 */
package com.selsabex.treeapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

import java.util.List;

public class TagsRVAdapter extends RecyclerView.Adapter<TagsRVAdapter.Holder> {

    List<String> tagText;
    OnClickCloseButtonListener closeButtonListener;

    public TagsRVAdapter(List<String> tagText, OnClickCloseButtonListener closeButtonListener) {
        this.tagText = tagText;
        this.closeButtonListener = closeButtonListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tags, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Keeps bound chips out of the recycled pool.
        holder.setIsRecyclable(false);
        holder.tvTagText.setText(tagText.get(position));
    }

    @Override
    public int getItemCount() {
        return tagText.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types keep holders on their own rows.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView ivClose;
        TextView tvTagText;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivClose = itemView.findViewById(R.id.iv_close);
            tvTagText = itemView.findViewById(R.id.tv_tag);

            // Only the close icon is clickable here; a tap that reads NO_POSITION during a pending
            // update or detach is dropped.
            ivClose.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    closeButtonListener.onTagItemCloseButtonClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Receives the position of the tag whose close icon was tapped.
     */
    public interface OnClickCloseButtonListener {
        void onTagItemCloseButtonClick(int position);
    }
}
