/*
 * Lists notifications, each row showing the notification body, how long ago it was created and its
 * image. onBindViewHolder reads all three from the NotificationModel at the row position. The text
 * and image come from getNotification() and the time from getData(). A tap reports the position to
 * the CustomSingleClickListener.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.Notification.NotificationModel;
import com.selsabex.treeapp.utils.Functions;

import java.util.List;

public class NotificationRVAdapter extends RecyclerView.Adapter<NotificationRVAdapter.Holder> {
    Context context;
    CustomSingleClickListener onClick;
    /**
     * Shared helper that turns the data's creation time into relative text.
     */
    Functions functions = new Functions();
    List<NotificationModel> notificationModels;

    public NotificationRVAdapter(Context context, CustomSingleClickListener onClick, List<NotificationModel> notificationModels) {
        this.context = context;
        this.onClick = onClick;
        this.notificationModels = notificationModels;
    }

    /**
     * Each position gets its own view type, so a holder is reused only for its own row.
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

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvNotiName.setText(notificationModels.get(position).getNotification().getBody());
        holder.tvTime.setText(functions.convertTimeIntoAgo(notificationModels.get(position).getData().getCreatedAt()));
        // The placeholder shows while the image loads; the picture is scaled to 150x150 and
        // centre-cropped to fill the circular view.
        Picasso.get()
                .load(notificationModels.get(position).getNotification().getImage())
                .resize(150, 150)
                .centerCrop()
                .placeholder(R.drawable.placeholder_image)
                .into(holder.civImage);
    }

    /**
     * Shifts the view 100 pixels right and sets its alpha to v at once. After a 200 ms delay, it
     * animates over 200 ms to full opacity while moving the view 100 pixels down; the horizontal
     * offset is not animated back.
     */
    private void setAnimation(View itemView, float v) {
        itemView.setTranslationX(100);
        itemView.setAlpha(v);
        itemView.animate().translationY(100).alpha(1).setDuration(200).setStartDelay(200).start();
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tvNotiName, tvTime;
        CircularImageView civImage;

        public Holder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvNotiName = itemView.findViewById(R.id.tv_noti_name);
            civImage = itemView.findViewById(R.id.civ_type_image);
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemClickListener(getAdapterPosition());
                }
            });
        }
    }

}
