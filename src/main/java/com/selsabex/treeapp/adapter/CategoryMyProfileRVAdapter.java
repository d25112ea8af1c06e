package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.CustomClickListener;

import java.util.List;

/**
 * Media filter chips of a profile. The chip at the selected index is highlighted; a tap only
 * reports the position, and the caller moves the selection.
 */
public class CategoryMyProfileRVAdapter extends RecyclerView.Adapter<CategoryMyProfileRVAdapter.Holder> {

    Context context;
    List<String> categories;
    CustomClickListener clickListener;
    private int selectPosition = 0;

    public CategoryMyProfileRVAdapter(Context context, List<String> categories, CustomClickListener clickListener) {
        this.context = context;
        this.categories = categories;
        this.clickListener = clickListener;
    }

    /**
     * Only stores the index; the caller notifies the adapter to redraw.
     */
    public void selectedPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_chip, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvCategory.setText(categories.get(position));
        if (selectPosition == position) {
            holder.tvCategory.setBackgroundResource(R.drawable.category_chip_selected);
        } else {
            holder.tvCategory.setBackgroundResource(R.drawable.category_chip_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvCategory;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_category);
            itemView.setOnClickListener(view -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemCategoryClickListener(getAbsoluteAdapterPosition());
                }
            });
        }
    }
}
