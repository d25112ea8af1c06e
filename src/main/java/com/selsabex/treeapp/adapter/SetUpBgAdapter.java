/*
 * Fills a grid with a fixed count of 18 background-picker cells from one layout. The adapter holds
 * no data, and binding leaves each cell as it was inflated.
 */
package com.selsabex.treeapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.selsabex.treeapp.R;

public class SetUpBgAdapter extends RecyclerView.Adapter<SetUpBgAdapter.Holder> {


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_set_up_bg_img, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // The count is constant and does not depend on any list.
        return 18;
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

    }

    public class Holder extends RecyclerView.ViewHolder {
        ShapeableImageView civ_bg;

        public Holder(@NonNull View itemView) {
            super(itemView);

            civ_bg = itemView.findViewById(R.id.siv_bg);
        }
    }
}
