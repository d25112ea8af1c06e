/*
 * Fills the inbox list, one row per conversation thread. onBindViewHolder reads the thread at the
 * row's position and shows the member who is not the logged-in user, compared against the id held
 * by GlobalState. It then shows the last message's age and text. A tap hands the row position to
 * the CustomSingleClickListener. The threads list is shared with the caller and is read at bind
 * time.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.Message.MyThread;
import com.selsabex.treeapp.utils.Functions;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.List;

public class MessagesRVAdapter extends RecyclerView.Adapter<MessagesRVAdapter.Holder> {
    Context context;
    CustomSingleClickListener onClick;
    /**
     * One Functions helper per adapter turns a last message's creation time into the relative text
     * shown in tvTime.
     */
    Functions functions = new Functions();
    List<MyThread> myThreads;

    public MessagesRVAdapter(Context context, CustomSingleClickListener customSingleClickListener, List<MyThread> myThreads) {
        this.context = context;
        this.onClick = customSingleClickListener;
        this.myThreads = myThreads;
    }

    /**
     * Each position is its own view type, so a holder is only reused at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The position doubles as the id, which matters only if stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Show the thread member other than the current user
        for (int i = 0; i < myThreads.get(position).getMembers().size(); i++) {
            // Members are matched to the current user by id, ignoring case, as the inbox tap does. If
            // several members differ from it, the last one in the list decides the name and picture.
            if (!myThreads.get(position).getMembers().get(i).getId().equalsIgnoreCase(GlobalState.getInstance().getMyProfileData().getId())) {
                holder.tvName.setText(myThreads.get(position).getMembers().get(i).getName());
                // Picasso refuses an empty path; a null one clears the picture a recycled row showed.
                String image = myThreads.get(position).getMembers().get(i).getImage();
                Picasso.get()
                        .load(TextUtils.isEmpty(image) ? null : image)
                        .resize(200, 200)
                        .centerCrop()
                        .into(holder.civImage);
            }
        }
        // With no last message, the time and text views keep whatever the layout or an earlier
        // bind put there. When a message is present, each view gets its value, or "N/A" when that
        // value is null.
        if (myThreads.get(position).getLastMessage() != null) {
            if (myThreads.get(position).getLastMessage().getCreatedAt() != null) {
                holder.tvTime.setText(functions.convertTimeIntoAgo(myThreads.get(position).getLastMessage().getCreatedAt()));
            } else {
                holder.tvTime.setText("N/A");
            }
            if (myThreads.get(position).getLastMessage().getText() != null) {
                holder.tvLastMsg.setText(myThreads.get(position).getLastMessage().getText());
            } else {
                holder.tvLastMsg.setText("N/A");
            }
        }
    }

    @Override
    public int getItemCount() {
        return myThreads.size();
    }


    /**
     * Holds the row's name, last message, time and circular picture views, looked up once per
     * inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvLastMsg, tvTime;
        CircularImageView civImage;

        public Holder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLastMsg = itemView.findViewById(R.id.tv_last_message);
            civImage = itemView.findViewById(R.id.civ_type_image);
            // Taps while the row has no adapter position, as during removal, are ignored.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.OnItemClickListener(getAdapterPosition());
                }
            });
        }
    }

}
