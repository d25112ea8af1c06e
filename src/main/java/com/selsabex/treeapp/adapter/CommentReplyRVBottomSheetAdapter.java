/*
 * Shows a list of comment replies, one row per Reply, and forwards taps back to the screen through
 * the ReplyComment callbacks. onBindViewHolder fills the author name, avatar, comment text, like
 * count and leaf tint from the Reply at that position. Each Holder wires its avatar, leaf and
 * reply views to the callbacks once, when it is created. The reply list is shared with the caller:
 * a leaf tap edits the Reply objects in it directly before the callback runs, so the caller sees
 * the new like state without a rebind.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.CommentList.Reply;
import com.selsabex.treeapp.utils.Functions;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CommentReplyRVBottomSheetAdapter extends RecyclerView.Adapter<CommentReplyRVBottomSheetAdapter.Holder> {


    Context context;
    /**
     * Receives every tap forwarded from the rows; the holder calls it without a null check, so it
     * must be set.
     */
    ReplyComment onClick;
    Functions functions = new Functions();

    List<Reply> replyList;
    public CommentReplyRVBottomSheetAdapter(Context context, ReplyComment onClick, List<Reply> replyList) {
        this.context = context;
        this.onClick = onClick;
        this.replyList = replyList;
    }

    /**
     * Callbacks the hosting screen implements. Ids come from the Reply at the tapped position,
     * except the name in OnItemReplyClickListener, which is read from the bound view.
     */
    public interface ReplyComment {
        void OnItemReplyClickListener(String name, String id, String postId);

        void OnClickImageOpenProfile(String userId);

        void onLikeOrUnlikeComment(String postId, boolean flag);

        void onDeletedComment(String postId);
    }

    @NonNull
    @NotNull
    @Override
    public Holder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rv_comment, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull Holder holder, int position) {
            holder.tv_name.setText(replyList.get(position).getCreatedBy().getName());
            // The avatar is cropped to 100 by 100 pixels, and the dark placeholder shows until
            // Picasso finishes loading.
            Picasso.get().load(replyList.get(position).getCreatedBy().getImage()).placeholder(R.drawable.placeholder_image_dark).resize(100, 100).centerCrop().into(holder.civ_image);

            holder.tv_comment.setText(replyList.get(position).getComment());
            holder.tvLike.setText(String.valueOf(replyList.get(position).getLikeCount()));
            // Bind always picks one of the two tints, green when the current user has liked the
            // reply and grey otherwise, so a rebind shows the current like state.
            if (replyList.get(position).getLikedByMe()) {
                functions.setImageViewDrawableColor(context, holder.ivLeaf, R.color.tree_green_color);
            } else {
                functions.setImageViewDrawableColor(context, holder.ivLeaf, R.color.tree_grey_color);
            }
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView does not hand
        // a holder created for one position to another position.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_time;
        TextView tv_reply;
        TextView tv_comment;
        TextView tvLike;
        ImageView ivLeaf;
        CircularImageView civ_image;
        ConstraintLayout cl_re_comment;
        LinearLayout cl_re_comment_text;
        ConstraintLayout clLeaf;

        public Holder(@NonNull @NotNull View itemView) {
            super(itemView);

            ivLeaf = itemView.findViewById(R.id.iv_leaf);
            clLeaf = itemView.findViewById(R.id.cl_leaf);
            tvLike = itemView.findViewById(R.id.tv_leaf);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            civ_image = itemView.findViewById(R.id.civ_image);
            cl_re_comment = itemView.findViewById(R.id.rl_open);
            cl_re_comment_text = itemView.findViewById(R.id.main_container);

            // Taps are ignored while the holder has no adapter position, for example during a
            // pending removal. Otherwise the id of that reply's author is sent so the profile can
            // be opened.
            civ_image.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnClickImageOpenProfile(replyList.get(getAdapterPosition()).getCreatedBy().getId());
                }
            });


            // Toggles the like state locally and notifies the listener with the previous state
            clLeaf.setOnClickListener(view -> {
                // Example: a liked reply with 4 likes drops to 3, becomes unliked, and the
                // callback gets true. An unliked reply with 4 rises to 5, and the callback gets
                // false. A liked reply already at 0 is left as is, and no callback fires.
                if (replyList.get(getAbsoluteAdapterPosition()).getLikedByMe()) {
                    if (replyList.get(getAbsoluteAdapterPosition()).getLikeCount() != 0) {
                        functions.setTextViewDrawableColor(context, tvLike, R.color.secondary_color_lite);
                        replyList.get(getAbsoluteAdapterPosition()).setLikeCount(replyList.get(getAbsoluteAdapterPosition()).getLikeCount() - 1);
                        replyList.get(getAbsoluteAdapterPosition()).setLikedByMe(false);
                        onClick.onLikeOrUnlikeComment(replyList.get(getAbsoluteAdapterPosition()).getId(), true);
                    }
                } else {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                    replyList.get(getAbsoluteAdapterPosition()).setLikeCount(replyList.get(getAbsoluteAdapterPosition()).getLikeCount() + 1);
                    replyList.get(getAbsoluteAdapterPosition()).setLikedByMe(true);
                    onClick.onLikeOrUnlikeComment(replyList.get(getAbsoluteAdapterPosition()).getId(), false);
                }
                // The count text is rewritten from the model after either branch, so it is
                // refreshed even in the zero-count case, where nothing else changed.
                tvLike.setText(String.valueOf(replyList.get(getAbsoluteAdapterPosition()).getLikeCount()));
            });


            // The name passed along is the one currently shown in tv_name, and the third argument
            // is the id of the reply's author.
            tv_reply.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemReplyClickListener(tv_name.getText().toString(),  replyList.get(getAdapterPosition()).getId(),  replyList.get(getAdapterPosition()).getCreatedBy().getId());
                }
            });
        }
    }
}
