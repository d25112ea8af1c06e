/*
 * Binds comment rows, both top-level and replies, with the author's name and avatar, the text, a
 * like count and a leaf icon coloured by liked state; replies get a wider left padding. Click
 * handlers are attached once per holder and resolve the row through getAbsoluteAdapterPosition
 * when tapped. The leaf toggle changes the shared CustomCommentModel in place (count and liked
 * flag) before notifying the listener, so a later rebind shows the toggled state. Avatar taps open
 * the author's profile, and reply taps pass the displayed name, comment id and author id.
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
import com.selsabex.treeapp.models.CommentList.CustomCommentModel;
import com.selsabex.treeapp.utils.Functions;

import java.util.List;

public class CommentRVBottomSheetAdapter extends RecyclerView.Adapter<CommentRVBottomSheetAdapter.Holder> {

    Context context;
    CustomBottomSheetClickListener onClick;
    List<CustomCommentModel> commentLists;
    /**
     * Helper used to recolour the leaf icon, both on bind and on toggle.
     */
    Functions functions = new Functions();

    public CommentRVBottomSheetAdapter(Context context, CustomBottomSheetClickListener onClick, List<CustomCommentModel> commentLists) {
        this.context = context;
        this.onClick = onClick;
        this.commentLists = commentLists;
    }

    public interface CustomBottomSheetClickListener {
        void onLikeOrUnlikeComment(String id, boolean like_unlike);
        void OnClickImageOpenProfile(String userId);
        void OnItemReplyClickListener(String userName, String commentId, String userId);
        void onDeletedComment(String commentId);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rv_comment, parent, false);
        return new Holder(view);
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
        return commentLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.tv_name.setText(commentLists.get(position).getCreatedBy().getName());
        Picasso.get().load(commentLists.get(position).getCreatedBy().getImage()).placeholder(R.drawable.placeholder_image_dark).resize(100, 100).centerCrop().into(holder.civ_image);
        holder.tv_comment.setText(commentLists.get(position).getComment());
        holder.tvLike.setText(String.valueOf(commentLists.get(position).getLikeCount()));
        // A liked comment shows a green leaf and any other comment a grey one.
        if (commentLists.get(position).getLikedByMe()) {
            functions.setImageViewDrawableColor(context, holder.ivLeaf, R.color.tree_green_color);
        } else {
            functions.setImageViewDrawableColor(context, holder.ivLeaf, R.color.tree_grey_color);
        }
        // replies are indented further than top-level comments
        if (commentLists.get(position).getParentCommentOrReply().equalsIgnoreCase("R")){
            // setPadding takes pixels: a left padding of 100 for rows typed "R" versus 10, with 10
            // on the other sides in both cases.
            holder.cl_re_comment.setPadding(100,10,10,10);
        }else {
            holder.cl_re_comment.setPadding(10,10,10,10);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        CircularImageView civ_image;
        TextView tv_name, tv_comment, tv_time, tv_reply;
        ImageView ivLeaf;
        TextView tvLike;
        ConstraintLayout clLeaf, cl_re_comment;
        LinearLayout cl_re_comment_text;

        public Holder(@NonNull View itemView) {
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

            // Opens the profile of the comment's author, found by the position at tap time rather
            // than at bind time.
            civ_image.setOnClickListener(view -> {
                int index = getAbsoluteAdapterPosition();
                if (index != (RecyclerView.NO_POSITION))
                    onClick.OnClickImageOpenProfile(commentLists.get(index).getCreatedBy().getId());
            });

            // If the comment is liked and the count is non-zero, the icon turns to the lite
            // secondary colour, the count drops by one, the flag clears and the listener gets (id,
            // true). If it is not liked, the icon turns green, the count rises by one, the flag
            // sets and the listener gets (id, false). For example, a liked count of 5 becomes 4
            // and reports true. A liked count of 0 changes nothing.
            clLeaf.setOnClickListener(view -> {
                if (commentLists.get(getAbsoluteAdapterPosition()).getLikedByMe()) {
                    if (commentLists.get(getAbsoluteAdapterPosition()).getLikeCount() != 0) {
                        functions.setImageViewDrawableColor(context, ivLeaf, R.color.secondary_color_lite);
                        commentLists.get(getAbsoluteAdapterPosition()).setLikeCount(commentLists.get(getAbsoluteAdapterPosition()).getLikeCount() - 1);
                        commentLists.get(getAbsoluteAdapterPosition()).setLikedByMe(false);
                        onClick.onLikeOrUnlikeComment(commentLists.get(getAbsoluteAdapterPosition()).getId(), true);
                    }
                } else {
                    functions.setImageViewDrawableColor(context, ivLeaf, R.color.tree_green_color);
                    commentLists.get(getAbsoluteAdapterPosition()).setLikeCount(commentLists.get(getAbsoluteAdapterPosition()).getLikeCount() + 1);
                    commentLists.get(getAbsoluteAdapterPosition()).setLikedByMe(true);
                    onClick.onLikeOrUnlikeComment(commentLists.get(getAbsoluteAdapterPosition()).getId(), false);
                }
                // The count text is refreshed from the model after either branch, including the
                // liked-with-zero case where nothing changed.
                tvLike.setText(String.valueOf(commentLists.get(getAbsoluteAdapterPosition()).getLikeCount()));
            });
            // The reply name is taken from the TextView, which bind filled with the author's name.
            tv_reply.setOnClickListener(view -> {
                int index = getAbsoluteAdapterPosition();
                if (index != (RecyclerView.NO_POSITION))
                    onClick.OnItemReplyClickListener(tv_name.getText().toString(),commentLists.get(getAbsoluteAdapterPosition()).getId(),commentLists.get(getAbsoluteAdapterPosition()).getCreatedBy().getId());
            });
        }
    }
}
