/*
 * Shows a list of users with name, creator type, picture and a follow button styled by whether the
 * user is already followed. The maxValueShow flag, set in the constructor or later through
 * maxValue, caps the list at three rows for a preview. Tapping a row opens MyProfile and tapping
 * the message icon opens MessageActivity. Each screen gets the user's id, read from userList at
 * the holder's absolute adapter position.
 */
package com.selsabex.treeapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.models.SearchModel.User;

import java.util.List;

public class PeopleRVAdapter extends RecyclerView.Adapter<PeopleRVAdapter.Holder> {

    Context context;
    List<User> userList;
    boolean maxValueShow;
    Activity activity;

    public PeopleRVAdapter(Context context, List<User> userList, boolean maxValueShow, Activity activity) {
        this.context = context;
        this.userList = userList;
        this.maxValueShow = maxValueShow;
        this.activity = activity;
    }

    /**
     * Only changes what getItemCount reports; RecyclerView picks up the new count after the
     * adapter is notified of a change.
     */
    public void maxValue(boolean b) {
        this.maxValueShow = b;
    }

    /**
     * A separate view type per position keeps each holder bound to one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_people, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvName.setText(userList.get(position).getName());
        holder.tvText.setText(userList.get(position).getTypeOfCreator());
        // A user with an empty image path gets no Picasso call, so the view keeps its previous
        // picture or the layout's default.
        if (!userList.get(position).getImage().isEmpty()) {
            Picasso.get()
                    .load(userList.get(position).getImage())
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.civUserImage);
        }
        // Followed users get the follow-style background, the text_color colour and the following
        // string. Others get the green background, black text and a literal "Follow" label.
        if (userList.get(position).getIsFollowing()) {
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
        // Limit to three items when only a preview is shown
        if (userList.size() > 3 && maxValueShow) {
            // For example, five users in preview mode show three rows, while two users show two
            // rows either way.
            return 3;
        }
        return userList.size();
    }


    public class Holder extends RecyclerView.ViewHolder {

        TextView tvName, tvText;
        CircularImageView civUserImage;
        ImageView imageView, imageView1, ivMsg;
        ConstraintLayout clClickArea;
        CardView cardView, cardView1;
        AppCompatButton acbFollowing;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvText = itemView.findViewById(R.id.tv_text);
            civUserImage = itemView.findViewById(R.id.civ_type_image);
            imageView = itemView.findViewById(R.id.image);
            ivMsg = itemView.findViewById(R.id.iv_msg);
            acbFollowing = itemView.findViewById(R.id.btn_following);
            // This initial label is replaced on every bind by the follow state.
            acbFollowing.setText("Following");
            imageView1 = itemView.findViewById(R.id.image1);
            clClickArea = itemView.findViewById(R.id.cl_click_area);
            cardView = itemView.findViewById(R.id.card_view);
            cardView1 = itemView.findViewById(R.id.card_view_1);


            itemView.setOnClickListener(v -> {
                // The user's id is sent under both the "userId" and "Username" extras.
                activity.startActivity(new Intent(activity, MyProfile.class)
                        .putExtra("userId", userList.get(getAbsoluteAdapterPosition()).getId())
                        .putExtra("Username", userList.get(getAbsoluteAdapterPosition()).getId())
                );
            });
            ivMsg.setOnClickListener(v -> {
                // The message screen receives the id under "UserId", with a capital U, unlike the
                // profile screen's key.
                activity.startActivity(new Intent(activity, MessageActivity.class)
                        .putExtra("UserId", userList.get(getAbsoluteAdapterPosition()).getId())
                );
            });
        }
    }

}
