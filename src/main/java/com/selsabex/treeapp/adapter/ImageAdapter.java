package com.selsabex.treeapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of media format icons, where images holds drawable resource ids. selectedPosition keeps
 * one flag per icon: 1 means selected, 0 means deselected.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    List<Integer> images;
    List<Integer> selectedPosition = new ArrayList<>();
    FilterTags filterTags;
    Activity activity;
    Context context;
    int selectedMediaFormat = 0;

    public ImageAdapter(List<Integer> images, Context context, Activity activity, FilterTags filterTags) {
        this.images = images;
        this.context = context;
        this.activity = activity;
        this.filterTags = filterTags;
        // All icons start selected. The flag list is sized once here, so images must not grow
        // afterwards, or get(position) goes past the end.
        for (int i = 0; i < images.size(); i++) {

            selectedPosition.add(1);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_type_format, parent, false);

        return new Holder(view);
    }

    /**
     * Flips one flag, then counts the selected flags into selectedMediaFormat. For example, flags
     * [1,1,1] with position 1 toggled become [1,0,1] and the count is 2.
     */
    public void selectedPosition(int position) {

        if (selectedPosition.get(position).equals(0))
            selectedPosition.set(position, 1);
        else
            selectedPosition.set(position, 0);

        // count the formats that are still selected
        selectedMediaFormat = 0;
        for (Integer i : selectedPosition) {
            if (i == 1) {
                selectedMediaFormat++;
            }
        }


    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, images.get(position)));
        // Selected icons are always green. A deselected icon gets text_color while the count is
        // between 1 and the number of icons.
        if (selectedPosition.get(position) == 0) {
            if (selectedMediaFormat >= 0 && selectedMediaFormat < images.size()) {
                // at least one format has to stay selected
                if (selectedMediaFormat == 0) {
                    // The flag is turned back on, and counted, and the early return leaves the card
                    // colour as it was.
                    selectedPosition.set(position, 1);
                    selectedMediaFormat++;
                    GlobalState.showToast("you cannot deselect all");
                    return;
                }
                holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.text_color));

            } else {

                holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.tree_green_color));
            }
        } else {

            holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.tree_green_color));

        }

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface FilterTags {
        public void filterTags(int clickedPosition, List<Integer> selected);
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CardView cardview;

        public Holder(@NonNull View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.cardview);
            imageView = itemView.findViewById(R.id.img);


            // The callback gets the adapter's own flag list, so changes made through it are seen
            // by later binds.
            cardview.setOnClickListener(v -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    filterTags.filterTags(getAbsoluteAdapterPosition(), selectedPosition);
                }
            });

        }
    }
}
