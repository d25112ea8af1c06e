/*
 * Shows a list of FollowingModel entries as layout_friends rows, filling each from the followed
 * user returned by getFollowing(). Binding sets name, location and avatar. When the adapter was
 * built with hasImage, it shows up to two post thumbnails, and it styles the follow button from
 * getIsFriend. Every position is reported as its own view type, so RecyclerView hands a recycled
 * row back only to the same position. Taps on the row, the follow button and the message icon
 * reach the shared CustomSocialClickListener with the row's current position.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.CustomSocialClickListener;
import com.selsabex.treeapp.models.Following.FollowingModel;

import java.util.List;

public class FollowingRVAdapter extends RecyclerView.Adapter<FollowingRVAdapter.Holder> {

    Context context;
    CustomSocialClickListener onClick;
    List<FollowingModel> followingData;
    /**
     * Set once from hasImage; when false, binding never changes the thumbnail cards and they keep
     * the visibility given in layout_friends.
     */
    private boolean extraImage;

    public FollowingRVAdapter(Context context, CustomSocialClickListener onClick, List<FollowingModel> followingData, boolean hasImage) {
        this.context = context;
        this.onClick = onClick;
        this.followingData = followingData;
        this.extraImage = hasImage;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.tvName.setText(followingData.get(position).getFollowing().getName());
        // Concatenation writes a null city or country as the text null, with one space between the
        // two parts.
        String text = followingData.get(position).getFollowing().getCity() + " " + followingData.get(position).getFollowing().getCountry();
        holder.tvText.setText(text);
        // getImage() must not be null, since isEmpty is called on it; an empty path loads nothing
        // and leaves the avatar view as it already was.
        if (!followingData.get(position).getFollowing().getImage().isEmpty()) {
            // The avatar is scaled and center-cropped to 100 by 100 pixels before it is set.
            Picasso.get().load(followingData.get(position).getFollowing().getImage()).resize(100, 100).centerCrop().into(holder.civUserImage);
        }

        if (extraImage) {

            // Both cards are hidden first; each one with a thumbnail is then shown.
            if (followingData.get(position).getPosts() == null || followingData.get(position).getPosts().size() == 0) {

                holder.cardView.setVisibility(View.GONE);
                holder.cardView1.setVisibility(View.GONE);

            } else {

                holder.cardView.setVisibility(View.GONE);
                holder.cardView1.setVisibility(View.GONE);

                // Only indexes 0 and 1 do anything; for example, two posts whose first thumbnail
                // is empty leave the first card hidden and show only the second.
                for (int i = 0; i < followingData.get(position).getPosts().size(); i++) {

                    if (i == 0 && !TextUtils.isEmpty(followingData.get(position).getPosts().get(0).getSmallThumbnail())) {
                        {

                            holder.cardView.setVisibility(View.VISIBLE);
                            Picasso.get().load(followingData.get(position).getPosts().get(0).getSmallThumbnail()).resize(100, 100).centerCrop().into(holder.imageView);
                        }
                    }
                    if (i == 1 && !TextUtils.isEmpty(followingData.get(position).getPosts().get(1).getSmallThumbnail())) {
                        {
                            holder.cardView1.setVisibility(View.VISIBLE);
                            Picasso.get().load(followingData.get(position).getPosts().get(1).getSmallThumbnail()).resize(100, 100).centerCrop().into(holder.imageView1);

                        }

                    }


                }

            }
        }
        // All three button properties are set in each branch, so a reused row cannot keep part of
        // the other state's look.
        if (followingData.get(position).getIsFriend()) {

            holder.acbFollowing.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            holder.acbFollowing.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_bg_rounded_follow));
            holder.acbFollowing.setText(context.getString(R.string.following));

        } else {
            holder.acbFollowing.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_bg_rounded_green));
            holder.acbFollowing.setText("Follow");
            holder.acbFollowing.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return followingData.size();
    }

    /**
     * Ids equal positions, so an entry's id changes whenever another entry is inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * onCreateViewHolder ignores the returned type and inflates the same layout each time, but
     * pooling by type means a holder made for one position is reused only at that position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        CircularImageView civUserImage;
        TextView tvName, tvText;
        ImageView imageView, imageView1;
        ImageView ivMsg;
        AppCompatButton acbFollowing;
        ConstraintLayout clClickArea;
        CardView cardView, cardView1;


        public Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvText = itemView.findViewById(R.id.tv_text);
            civUserImage = itemView.findViewById(R.id.civ_type_image);
            imageView = itemView.findViewById(R.id.image);
            ivMsg = itemView.findViewById(R.id.iv_msg);
            acbFollowing = itemView.findViewById(R.id.btn_following);
            // Placeholder text only: onBindViewHolder always replaces it with either the following
            // string or Follow.
            acbFollowing.setText("Following");
            imageView1 = itemView.findViewById(R.id.image1);
            clClickArea = itemView.findViewById(R.id.cl_click_area);
            cardView = itemView.findViewById(R.id.card_view);
            cardView1 = itemView.findViewById(R.id.card_view_1);


            clClickArea.setOnClickListener(v -> {
                // Taps that arrive while the row has no adapter position are ignored rather than
                // sent as -1.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemClickListener(getAdapterPosition());
                }
            });

            acbFollowing.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemFollowBtnClickListener(getAdapterPosition());

                }
            });

            ivMsg.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnMessageIconClick(getAdapterPosition());

                }
            });


        }
    }
}
