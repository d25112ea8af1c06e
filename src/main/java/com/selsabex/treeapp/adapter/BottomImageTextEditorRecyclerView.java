package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

/**
 * Page indicator under the rich-text pager: one dot per page, the current page's dot
 * highlighted. The caller reports the page with position() and notifies the adapter.
 */
public class BottomImageTextEditorRecyclerView extends RecyclerView.Adapter<BottomImageTextEditorRecyclerView.Holder> {

    int count;
    Context context;
    private int currentPage = 0;

    public BottomImageTextEditorRecyclerView(int count, Context context) {
        this.count = count;
        this.context = context;
    }

    /**
     * Mid-swipe no page is fully visible and the caller passes NO_POSITION (-1); the last page
     * stays highlighted until the next one settles.
     */
    public void position(int currentPage) {
        if (currentPage != RecyclerView.NO_POSITION) {
            this.currentPage = currentPage;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bottom_image_text_editor, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == currentPage) {
            holder.ivDot.setImageResource(R.drawable.bottom_image_text_editor_selected);
        } else {
            holder.ivDot.setImageResource(R.drawable.bottom_image_text_editor_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivDot;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivDot = itemView.findViewById(R.id.iv_dot);
        }
    }
}
