/*
 * Shows a row of colour swatches from a list of colour resource ids, tinting each swatch with the
 * colour state list for its id. Tapping a swatch reports its current adapter position through
 * SelectColor, and the caller maps it back to its own colour.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

import java.util.List;

public class ColorTextEditorRVAdapter extends RecyclerView.Adapter<ColorTextEditorRVAdapter.Holder> {

    Context context;
    SelectColor onClick;
    /**
     * Stores resource ids, not colour values, because each one is resolved through
     * ContextCompat.getColorStateList.
     */
    private List<Integer> colorList;

    public ColorTextEditorRVAdapter(Context context, SelectColor onClick, List<Integer> colorList) {
        this.context = context;
        this.onClick = onClick;
        this.colorList = colorList;
    }
    public interface SelectColor{
        void onColorSelectListener(int position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_editor_color, parent, false);
        return new Holder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means swatch holders are reused only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Binding only sets the background tint; the click listener was attached once in the
        // holder.
        holder.iv_bg_color_change.setBackgroundTintList(ContextCompat.getColorStateList(context, colorList.get(position)));
    }

    public class Holder extends RecyclerView.ViewHolder {

        View iv_bg_color_change;

        public Holder(@NonNull View itemView) {
            super(itemView);
            iv_bg_color_change = itemView.findViewById(R.id.iv_bg_color_change);
            // The position is read when the tap happens, and NO_POSITION is skipped, for example
            // during a pending layout change.
            iv_bg_color_change.setOnClickListener(view -> {
                int index = getAbsoluteAdapterPosition();
                if (index != (RecyclerView.NO_POSITION))
                    onClick.onColorSelectListener(index);
            });
        }
    }
}
