/*
 * Lists saved drafts, rendering each draft's rich text as HTML in a single text view. Each row has
 * delete and edit buttons that report the row's adapter position through DeleteClickListener. The
 * adapter itself never changes the list, so removal or editing is left to the listener.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.DraftModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DraftRVAdapter extends RecyclerView.Adapter<DraftRVAdapter.Holder> {

    Context context;
    DeleteClickListener onClick;

    private List<DraftModel> draftModelArrayList;

    /**
     * Both methods receive the adapter position of the tapped row, an index into the draft list as
     * the adapter currently sees it.
     */
    public interface DeleteClickListener {
        void onDeleteItemClickListener(int position);

        void onEditItemClickListener(int position);
    }

    public DraftRVAdapter(Context context, DeleteClickListener onClick, List<DraftModel> draftModelArrayList) {
        this.context = context;
        this.onClick = onClick;
        this.draftModelArrayList = draftModelArrayList;
    }

    @NonNull
    @NotNull
    @Override
    public Holder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_draft, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull Holder holder, int position) {
        // Html.fromHtml turns the stored markup into styled text, so tags in the rich text show as
        // formatting rather than literally.
        holder.tv_draft_text.setText(Html.fromHtml(draftModelArrayList.get(position).getRichText()));
    }

    @Override
    public int getItemCount() {
        return draftModelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tv_draft_text;
        ImageView iv_delete_draft;
        ImageView iv_edit_draft;

        public Holder(@NonNull @NotNull View itemView) {
            super(itemView);

            tv_draft_text = itemView.findViewById(R.id.tv_draft_text);
            iv_delete_draft = itemView.findViewById(R.id.iv_delete_draft);
            iv_edit_draft = itemView.findViewById(R.id.iv_edit_draft);

            // Taps on a holder with no adapter position are ignored, for example while a removal
            // is still being laid out, so a stale index is never reported.
            iv_delete_draft.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.onDeleteItemClickListener(getAdapterPosition());
                }
            });

            iv_edit_draft.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.onEditItemClickListener(getAdapterPosition());
                }
            });
        }
    }
}
