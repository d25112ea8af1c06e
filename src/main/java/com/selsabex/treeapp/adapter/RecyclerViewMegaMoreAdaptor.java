/*
 * Builds the "more" menu, with one row per entry showing a title and either a remote image or a
 * local drawable. Taps hand back the entry's title instead of a position. The owner therefore
 * tells entries apart by title, and two entries with the same title look alike to it.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.MegaMoreMenu;

import java.util.List;

public class RecyclerViewMegaMoreAdaptor extends RecyclerView.Adapter<RecyclerViewMegaMoreAdaptor.Holder> {

    List<MegaMoreMenu> moreMenus;
    Context context;
    /**
     * Required, because each bound row's click calls it without a null check.
     */
    private menuClickListener menuClickListener;

    public RecyclerViewMegaMoreAdaptor(List<MegaMoreMenu> moreMenus, Context context, menuClickListener menuClickListener) {
        this.moreMenus = moreMenus;
        this.context = context;
        this.menuClickListener = menuClickListener;
    }

    @NonNull

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mega_more, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvTitle.setText(moreMenus.get(position).getTitle());
        // A non-empty image URL wins over the drawable. The drawable branch runs only when the URL
        // is null or empty and the resource id is nonzero; 0 means no drawable.
        if (!TextUtils.isEmpty(moreMenus.get(position).getImage())) {
            holder.siv.setVisibility(View.VISIBLE);
            holder.iv_icon.setVisibility(View.GONE);
            Picasso.get().load(moreMenus.get(position).getImage()).into(holder.siv);
        } else if (moreMenus.get(position).getDrawableImage() != 0) {
            holder.siv.setVisibility(View.GONE);
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.iv_icon.setImageDrawable(ContextCompat.getDrawable(context, moreMenus.get(position).getDrawableImage()));
            // SRC_IN keeps the icon's alpha shape and paints it solid white.
            holder.iv_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // The listener is replaced on each bind and captures that bind's position to look up the
        // title.
        holder.itemView.setOnClickListener(v -> menuClickListener.menuListener(moreMenus.get(position).getTitle()));
    }

    @Override
    public int getItemCount() {
        return moreMenus.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ShapeableImageView siv;
        ImageView iv_icon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            siv = itemView.findViewById(R.id.shiv_pp);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Receives the title of the tapped entry.
     */
    public interface menuClickListener {
        void menuListener(String title);
    }

}
