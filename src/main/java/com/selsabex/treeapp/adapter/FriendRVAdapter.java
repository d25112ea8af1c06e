/*
 * Shows a list of Friend entries as layout_friends rows, reading each person from getFollower().
 * Binding fills name, location and avatar, and, when the adapter was built with hasImage, up to
 * two post thumbnails. It never restyles the follow button, so the button keeps the Following
 * label set when the row is created. Each position is its own view type. Taps on the row, the
 * button and the message icon go to the shared CustomSocialClickListener with the row's current
 * position.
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
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.CustomSocialClickListener;
import com.selsabex.treeapp.models.Freinds.Friend;

import java.util.List;

public class FriendRVAdapter extends RecyclerView.Adapter<FriendRVAdapter.Holder> {

    Context context;
    CustomSocialClickListener onClick;
    List<Friend> friendData;
    /**
     * Chosen once at construction; with it false the thumbnail cards are never changed and keep
     * the layout's visibility.
     */
    private boolean extraImage;

    public FriendRVAdapter(Context context, CustomSocialClickListener onClick, List<Friend> friendData, boolean hasImage) {
        this.context = context;
        this.onClick = onClick;
        this.friendData = friendData;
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

        holder.tvName.setText(friendData.get(position).getFollower().getName());
        // A null city or country is written as the text null, since plain string concatenation is
        // used.
        String text = friendData.get(position).getFollower().getCity() + " " + friendData.get(position).getFollower().getCountry();
        holder.tvText.setText(text);

        // Picasso refuses an empty path; a null one clears the avatar a recycled row showed.
        String image = friendData.get(position).getFollower().getImage();
        Picasso.get().load(TextUtils.isEmpty(image) ? null : image).into(holder.civUserImage);

        if (extraImage) {

            // Both branches hide the two cards before anything else, so no thumbnail from an
            // earlier entry survives on a recycled row.
            if (friendData.get(position).getPosts() == null || friendData.get(position).getPosts().size() == 0) {

                holder.cardView.setVisibility(View.GONE);
                holder.cardView1.setVisibility(View.GONE);

            } else {

                holder.cardView.setVisibility(View.GONE);
                holder.cardView1.setVisibility(View.GONE);

                // Only the first two posts are looked at; e.g. three posts with thumbnails a, ""
                // and c show a in the first card, hide the second and ignore c.
                for (int i = 0; i < friendData.get(position).getPosts().size(); i++) {

                    if (i == 0 && !TextUtils.isEmpty(friendData.get(position).getPosts().get(0).getSmallThumbnail())) {
                        {

                            holder.cardView.setVisibility(View.VISIBLE);
                            Picasso.get().load(friendData.get(position).getPosts().get(0).getSmallThumbnail()).resize(100, 100).centerCrop().into(holder.imageView);
                        }
                    }
                    if (i == 1 && !TextUtils.isEmpty(friendData.get(position).getPosts().get(1).getSmallThumbnail())) {
                        {
                            holder.cardView1.setVisibility(View.VISIBLE);
                            Picasso.get().load(friendData.get(position).getPosts().get(1).getSmallThumbnail()).resize(100, 100).centerCrop().into(holder.imageView1);

                        }

                    }


                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return friendData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list, not the friend
        // it shows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a recycled holder is only reused for the position it
        // was built for.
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
            imageView1 = itemView.findViewById(R.id.image1);
            ivMsg = itemView.findViewById(R.id.iv_msg);
            acbFollowing = itemView.findViewById(R.id.btn_following);
            // Bind never changes this button, so every friend row keeps this label and the colours
            // and background from the layout.
            acbFollowing.setText("Following");
            cardView = itemView.findViewById(R.id.card_view);
            cardView1 = itemView.findViewById(R.id.card_view_1);

            clClickArea = itemView.findViewById(R.id.cl_click_area);

            clClickArea.setOnClickListener(v -> {
                // The position is read at tap time; NO_POSITION during removal or relayout drops
                // the tap.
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
