/*
 * Shows a list of strings as tappable rows in a RecyclerView and hands the string of a tapped row
 * to a listener that the caller supplies. The same list gives the row count, the row text and the
 * click lookup, so it may change only together with an adapter notification.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

import java.util.List;

/**
 * Media types a category allows, listed in a bottom sheet; a tap reports the type's name.
 */
public class CategoryRVBottomSheetAdapter extends RecyclerView.Adapter<CategoryRVBottomSheetAdapter.Holder> {

    Context context;
    CustomBottomSheetClickListener clickListener;
    List<String> types;

    public CategoryRVBottomSheetAdapter(Context context, CustomBottomSheetClickListener clickListener, List<String> types) {
        this.context = context;
        this.clickListener = clickListener;
        this.types = types;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_bottom_sheet_type, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvType.setText(types.get(position));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvType;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(view -> {
                // The position is NO_POSITION once the row is removed or while a data change still
                // waits for layout, and passing that value to types.get would throw.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemClickListener(types.get(getAbsoluteAdapterPosition()));
                }
            });
        }
    }

    /**
     * Implemented by the caller, which receives the tapped type's string exactly as it is stored
     * in the list.
     */
    public interface CustomBottomSheetClickListener {
        void OnItemClickListener(String type);
    }
}
