/*
 * Lists users with pending invites as layout_invite_pending rows, each showing the user's name and
 * avatar. Binding reads only the user at the row's position. A tap on the row's cross icon goes to
 * the InviteCancel callback given to the constructor, as that row's absolute adapter position. The
 * adapter never edits activeInvites itself, so removing a cancelled invite has to happen outside
 * it.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.affiliate.User;

import java.util.List;

public class InvitesPendingAdapter extends RecyclerView.Adapter<InvitesPendingAdapter.HolderClass> {


    /**
     * Held by reference; getItemCount reads the current size, so outside changes show once the
     * adapter is notified.
     */
    List<User> activeInvites;
    public Context context;
    InviteCancel inviteCancel;

    public InvitesPendingAdapter(List<User> activeInvites, Context context, InviteCancel inviteCancel) {
        this.activeInvites = activeInvites;
        this.inviteCancel = inviteCancel;
        this.context = context;

    }

    @NonNull
    @Override
    public HolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; every row inflates the same layout, and RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invite_pending, parent, false);
        return new HolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderClass holder, int position) {

        // getName() is set as is; the text view shows whatever the user object holds.
        holder.tvName.setText(activeInvites.get(position).getName());
        // getImage() must not be null. An empty path is skipped because Picasso refuses to load
        // one; the row is cleared instead, with any load still under way for it.
        if (!activeInvites.get(position).getImage().isEmpty()) {
            Picasso.get().load(activeInvites.get(position).getImage()).into(holder.civ);
        } else {
            Picasso.get().cancelRequest(holder.civ);
            holder.civ.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return activeInvites.size();
    }


    public class HolderClass extends RecyclerView.ViewHolder {

        CircularImageView civ;
        TextView tvName;
        ImageView ivCross;

        public HolderClass(@NonNull View itemView) {
            super(itemView);

            civ = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCross = itemView.findViewById(R.id.iv_cross);

            // Wired once per holder; the position is read at tap time, so a recycled or moved row
            // still reports the entry it now shows.
            ivCross.setOnClickListener(v -> {
                // Taps on a row with no adapter position, such as one being removed, are dropped.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    inviteCancel.inviteCancel(getAbsoluteAdapterPosition());
                }
            });

        }

    }

    /**
     * Receives the absolute adapter position of the row whose cross icon was tapped, read at tap
     * time rather than at bind time.
     */
    public interface InviteCancel {

        public void inviteCancel(int position);
    }

}
