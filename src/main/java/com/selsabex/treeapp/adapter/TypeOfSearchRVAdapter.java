/*
 * Lists search categories as tabs and underlines the one at the stored selected index, which
 * starts at 0. A tap passes the tapped position to the supplied listener. The adapter does not
 * move the underline itself; that takes a call to selectedPosition followed by a refresh.
 */
package com.selsabex.treeapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

import java.util.List;

public class TypeOfSearchRVAdapter extends RecyclerView.Adapter<TypeOfSearchRVAdapter.Holder> {

    List<String> listCategory;
    private int selectPosition =0;
    OnClickListener onClick;

    public interface OnClickListener {
        void onClickListener(int selectPosition);
    }

    public TypeOfSearchRVAdapter(List<String> listCategory,OnClickListener onClick) {
        this.listCategory=listCategory;
        this.onClick=onClick;
    }
    /**
     * Only stores the index and sends no notify, so rows already on screen keep their old
     * underline until they are rebound.
     */
    public void selectedPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_type,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // With three categories and index 0, row 0 shows the line and rows 1 and 2 hide it; GONE
        // also frees the line's layout space.
        if (selectPosition ==position){
            holder.v_bottom_line.setVisibility(View.VISIBLE);
        }else{
            holder.v_bottom_line.setVisibility(View.GONE);
        }
        holder.tvSearchType.setText(listCategory.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return listCategory.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
        TextView tvSearchType;
        View v_bottom_line;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tvSearchType=itemView.findViewById(R.id.tv_search_type);
            v_bottom_line=itemView.findViewById(R.id.v_bottom_line);
            itemView.setOnClickListener(view -> {
                // NO_POSITION comes back when the row has been removed or its position isn't known
                // yet, so no stale index reaches the listener.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.onClickListener(getAbsoluteAdapterPosition());
                }
            });

        }
    }
}
