/*
 * Turns a list of FollowersModel entries into layout_friends rows for a RecyclerView.
 * onBindViewHolder fills each row from the follower at its position: name, city and country, and
 * avatar. When the adapter was built with hasImage, it also shows up to two post thumbnails, and
 * it styles the follow button from getIsFriend. Holder wires its three clickable views once, at
 * creation, and forwards each tap to the shared CustomSocialClickListener as the row's current
 * adapter position.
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
import com.selsabex.treeapp.models.Followers.FollowersModel;

import java.util.List;

public class FollowerRVAdapter extends RecyclerView.Adapter<FollowerRVAdapter.Holder> {

    Context context;
    CustomSocialClickListener onClick;
    List<FollowersModel> followersData;
    /**
     * Fixed at construction from hasImage; when false, onBindViewHolder never touches the two
     * thumbnail cards, so they keep the visibility set in layout_friends.
     */
    private boolean extraImage;

    public FollowerRVAdapter(Context context, CustomSocialClickListener onClick, List<FollowersModel> followersData, boolean hasImage) {
        this.context = context;
        this.onClick = onClick;
        // The list is stored as given, not copied, so getItemCount and binding see any later
        // change the caller makes to it.
        this.followersData = followersData;
        this.extraImage = hasImage;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout; attachToRoot is false because
        // RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.tvName.setText(followersData.get(position).getFollower().getName());
        // City and country are joined with one space, and string concatenation writes a null part
        // as the text null, e.g. city null and country X gives "null X".
        String text = followersData.get(position).getFollower().getCity() + " " + followersData.get(position).getFollower().getCountry();
        holder.tvText.setText(text);

        // Picasso refuses an empty path; a null one clears the avatar a recycled row showed.
        String image = followersData.get(position).getFollower().getImage();
        Picasso.get().load(TextUtils.isEmpty(image) ? null : image).into(holder.civUserImage);

        if (extraImage) {

            // Both branches hide the cards first, so a recycled row never keeps thumbnails from
            // the entry it showed before; a null or empty posts list stops there.
            if (followersData.get(position).getPosts() == null || followersData.get(position).getPosts().size() == 0) {

                holder.cardView.setVisibility(View.GONE);
                holder.cardView1.setVisibility(View.GONE);

            } else {

                holder.cardView.setVisibility(View.GONE);
                holder.cardView1.setVisibility(View.GONE);

                // Only indexes 0 and 1 act, so posts past the second are ignored: thumbnails ["",
                // "b", "c"] leave the first card hidden, show b in the second card and skip c.
                for (int i = 0; i < followersData.get(position).getPosts().size(); i++) {

                    if (i == 0 && !TextUtils.isEmpty(followersData.get(position).getPosts().get(0).getSmallThumbnail())) {
                        {

                            holder.cardView.setVisibility(View.VISIBLE);
                            // The thumbnail is scaled and cropped to exactly 100 by 100 pixels
                            // before it is set.
                            Picasso.get().load(followersData.get(position).getPosts().get(0).getSmallThumbnail()).resize(100, 100).centerCrop().into(holder.imageView);
                        }
                    }
                    if (i == 1 && !TextUtils.isEmpty(followersData.get(position).getPosts().get(1).getSmallThumbnail())) {
                        {
                            holder.cardView1.setVisibility(View.VISIBLE);
                            Picasso.get().load(followersData.get(position).getPosts().get(1).getSmallThumbnail()).resize(100, 100).centerCrop().into(holder.imageView1);

                        }

                    }


                }

            }
        }

        // Each branch sets colour, background and text together, so a recycled button never mixes
        // the look of both states; the unfollowed label is the literal Follow, not a string
        // resource.
        if (followersData.get(position).getIsFriend()) {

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
        return followersData.size();
    }

    /**
     * Looks up each child view once per inflated row; the listeners set here read the position at
     * tap time, so they stay correct after the row is recycled or moved.
     */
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
            clClickArea = itemView.findViewById(R.id.cl_click_area);
            cardView = itemView.findViewById(R.id.card_view);
            cardView1 = itemView.findViewById(R.id.card_view_1);


            clClickArea.setOnClickListener(v -> {
                // NO_POSITION comes back while the row is being removed or awaits a new layout,
                // and such taps are dropped instead of being passed on as -1.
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
