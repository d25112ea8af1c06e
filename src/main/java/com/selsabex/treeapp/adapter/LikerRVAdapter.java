/*
 * Shows a list of likers, each row holding the liker's picture and name, inside the
 * layout_feature_work row layout. onCreateViewHolder inflates a row, and its Holder wires the
 * click. onBindViewHolder fills the row from the shared likers list. A tap is reported back
 * through OnClickListener as the row's adapter position, so the caller looks the liker up in that
 * same list.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.LikeList;

import java.util.List;

public class LikerRVAdapter extends RecyclerView.Adapter<LikerRVAdapter.Holder> {
    Context context;
    List<LikeList> likers;
    OnClickListener onClickListener;

    public LikerRVAdapter(Context context, List<LikeList> likers, OnClickListener onClickListener) {
        this.context = context;
        this.likers = likers;
        this.onClickListener = onClickListener;
    }

    /**
     * Returning the position makes every row its own view type, so a recycled holder is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The position serves as the id; RecyclerView reads it only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feature_work, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Resizing to 100x100 and then centre-cropping fills the square and trims any overflow.
        // Picasso refuses an empty path; a null one clears the picture a recycled row showed.
        Picasso.get()
                .load(TextUtils.isEmpty(likers.get(position).getImage()) ? null : likers.get(position).getImage())
                .resize(100, 100)
                .centerCrop()
                .into(holder.imageView);
        holder.tvWorkName.setText(likers.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return likers.size();
    }


    public class Holder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvWorkName;

        public Holder(View itemView) {
            super(itemView);
            tvWorkName = itemView.findViewById(R.id.tv_work_name);
            imageView = itemView.findViewById(R.id.iv_work);

            // A row that is being removed or not yet laid out has NO_POSITION, and taps on such a
            // row are dropped.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.onClickItem(getAdapterPosition());
                }
            });
        }
    }

    public interface OnClickListener {
        void onClickItem(int position);
    }

}
