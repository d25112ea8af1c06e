/*
 * Lists user search results with name, bio and picture, and highlights one chosen row with an
 * outlined background. The selection lives in selectedPosition, which is set from outside through
 * selectedPosition(int) and compared against each position on bind. Taps on a row's main container
 * report its position; the owner decides what to select and when to redraw.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.SearchUser.SearchUserModel;

import java.util.List;

public class SearchedUserRVAdapter extends RecyclerView.Adapter<SearchedUserRVAdapter.Holder> {
    Context context;
    List<SearchUserModel> searchUserModels;
    OnClickListener onClickListener;
    /**
     * -1 marks no selection, since no position matches it.
     */
    int selectedPosition = -1;

    public SearchedUserRVAdapter(Context context, List<SearchUserModel> searchUserModels, OnClickListener onClickListener) {
        this.context = context;
        this.searchUserModels = searchUserModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_user, parent, false);
        return new Holder(view);
    }

    /**
     * Only stores the index. Rows change background when they are next bound, so the caller must
     * notify the adapter, for example with notifyItemChanged on the old and new positions, to see
     * the change.
     */
    public void selectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvName.setText(searchUserModels.get(position).getName());
        holder.tvText.setText(searchUserModels.get(position).getBio());

        Picasso.get().load(searchUserModels.get(position).getImage()).into(holder.civUserImage);

        // Every bind sets one of the two backgrounds, so a rebound row never keeps the highlight
        // of an earlier selection.
        if (selectedPosition == position) {
            holder.cl_main.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup_with_green_outline_5_radius));
        } else {
            holder.cl_main.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup_10_redius));
        }
    }

    @Override
    public int getItemCount() {
        return searchUserModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types keep each holder on one row.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvName, tvText;
        CircularImageView civUserImage;
        ConstraintLayout cl_main;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvText = itemView.findViewById(R.id.tv_last_message);
            civUserImage = itemView.findViewById(R.id.civ_type_image);
            cl_main = itemView.findViewById(R.id.cl_main);
            // The listener is on cl_main, not itemView, so taps on parts of the row outside that
            // container are not reported.
            cl_main.setOnClickListener(v -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.onClickPosition(getAbsoluteAdapterPosition());
                }
            });
        }
    }

    /**
     * Gets the absolute adapter position of the tapped row.
     */
    public interface OnClickListener {
        void onClickPosition(int position);
    }
}
