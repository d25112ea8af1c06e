/*
 * Shows a chat thread in a RecyclerView, one message per row, built from a list of messages and
 * the two thread members. The constructor reverses the caller's list in place, so row 0 holds the
 * message that was last in the list as passed. On each bind, the message's sender id is compared
 * with the receiver member's id to choose the receiver block or the sender block of the inflated
 * layout_message_chat row. That block is then filled with text or a Picasso-loaded image, plus the
 * member's avatar. Taps on a message image report the row index through ImageClickListener, and
 * that index points into the reversed list.
 */
package com.selsabex.treeapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.CreateAndGetThread.Member;
import com.selsabex.treeapp.models.MessagesList;
import com.selsabex.treeapp.utils.Functions;

import java.util.Collections;
import java.util.List;

public class ChatRVAdapter extends RecyclerView.Adapter<ChatRVAdapter.Holder> {

    Context context;
    List<MessagesList> messagesLists;
    /**
     * The member whose messages go in the receiver block; each message's sender id is matched
     * against this member's id.
     */
    Member receiver;
    /**
     * Supplies the name and avatar for every row not sent by receiver, whatever id the message
     * itself carries.
     */
    Member sender;
    ImageClickListener clickListener;
    /**
     * Formats each message's createdAt value for the time labels on both sides.
     */
    private Functions functions=new Functions();


    public ChatRVAdapter(Context context, List<MessagesList> messagesLists, Member receiver,Member sender,ImageClickListener clickListener) {
        this.context = context;
        this.messagesLists = messagesLists;
        this.receiver = receiver;
        this.sender = sender;
        this.clickListener=clickListener;
        // Collections.reverse works in place, so the caller's own list is reordered too. Example:
        // messages [a, b, c] become [c, b, a], and row 0 shows c.
        Collections.reverse(messagesLists);
    }

    @NonNull
    @Override
    public ChatRVAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because RecyclerView attaches the row itself;
        // every row carries both a sender block and a receiver block.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_chat,parent,false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ChatRVAdapter.Holder holder, int position) {

        // Ids are matched without regard to letter case. A message from any other id, including an
        // unknown one, falls through to the sender branch.
        if(receiver.getId().equalsIgnoreCase(messagesLists.get(position).getSender())){
            // Both block visibilities are set on every bind, so a row that is rebound never keeps
            // the block its earlier message used.
            holder.llSender.setVisibility(View.GONE);
            holder.llReceiver.setVisibility(View.VISIBLE);
            holder.tvReceiverName.setText(receiver.getName());
            holder.tvReceiverTime.setText(functions.convertTimeIntoAgo(messagesLists.get(position).getCreatedAt()));
            // Type names are compared without case, so "Text" and "TEXT" both count as text.
            if(messagesLists.get(position).getMessageType().equalsIgnoreCase("text")){
                holder.tvReceiverMsg.setText(messagesLists.get(position).getText());
                // A row that showed an image message before shows the text again.
                holder.tvReceiverMsg.setVisibility(View.VISIBLE);
                holder.ivReceiverImages.setVisibility(View.GONE);
            }else if(messagesLists.get(position).getMessageType().equalsIgnoreCase("image")){
                holder.tvReceiverMsg.setVisibility(View.GONE);
                holder.ivReceiverImages.setVisibility(View.VISIBLE);

                // A null or empty image path skips the load, and the image view stays visible with
                // whatever it held before.
                if (messagesLists.get(position).getImage()!= null && !messagesLists.get(position).getImage().isEmpty()) {
                    // Decoded to a 200 by 200 square and center-cropped, so an image of any aspect
                    // ratio fills the view without distortion.
                    Picasso.get()
                            .load(messagesLists.get(position).getImage())
                            .resize(200, 200)
                            .centerCrop()
                            .into(holder.ivReceiverImages);
                }

            }else{
                // A type other than text or image hides the receiver block as well; the sender
                // block is already hidden, so the row shows nothing.
                holder.llReceiver.setVisibility(View.GONE);
            }

            // The avatar is cut to a 100 by 100 square, while message images use 200 by 200.
            // Picasso refuses an empty path; a null one clears the avatar a recycled row showed.
            Picasso.get()
                    .load(TextUtils.isEmpty(receiver.getImage()) ? null : receiver.getImage())
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.civ_receiver_img);

        }else {
            holder.llSender.setVisibility(View.VISIBLE);
            holder.llReceiver.setVisibility(View.GONE);
            // The name always comes from the sender member, not from the message.
            holder.tvSenderName.setText(sender.getName());
            if (messagesLists.get(position).getMessageType().equalsIgnoreCase("text")) {
                holder.tvSenderMsg.setText(messagesLists.get(position).getText());
                holder.tvSenderMsg.setVisibility(View.VISIBLE);
                holder.ivSenderImages.setVisibility(View.GONE);
            } else if (messagesLists.get(position).getMessageType().equalsIgnoreCase("image")) {
                holder.tvSenderMsg.setVisibility(View.GONE);
                holder.ivSenderImages.setVisibility(View.VISIBLE);



                if (messagesLists.get(position).getImage() != null && !messagesLists.get(position).getImage().isEmpty()) {
                    Picasso.get()
                            .load(messagesLists.get(position).getImage())
                            .resize(200, 200)
                            .centerCrop()
                            .into(holder.ivSenderImages);
                }

            } else {
                // For an unknown type the row is left blank here too, since the receiver block was
                // hidden a few lines above.
                holder.llSender.setVisibility(View.GONE);
            }

            // The time label is set after the type branch, so it is still filled even when the
            // block was just hidden.
            holder.tvSenderTime.setText(functions.convertTimeIntoAgo(messagesLists.get(position).getCreatedAt()));

            // Same avatar rule as the receiver side: an empty path becomes null so Picasso clears
            // the view instead of refusing the request.
            Picasso.get()
                    .load(TextUtils.isEmpty(sender.getImage()) ? null : sender.getImage())
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.civ_sender_img);
        }




    }

    @Override
    public int getItemCount() {
        // Counts the reversed list, which is the same list object the caller passed in.
        return messagesLists.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an insert or removal above a row changes that row's id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the row
        // index it was made for, and each new index inflates a fresh row.
        return position;
    }

    /**
     * Looks up every view once when the row is inflated and wires the two image click listeners;
     * both report through the same callback.
     */
    public class Holder extends RecyclerView.ViewHolder{
        TextView tvSenderName;
        TextView tvSenderMsg;
        TextView tvReceiverName;
        TextView tvReceiverMsg;
        ConstraintLayout llSender;
        ConstraintLayout llReceiver;
        TextView tvReceiverTime;
        TextView tvSenderTime;
        ImageView ivSenderImages;
        ImageView ivReceiverImages;
        CircularImageView civ_receiver_img;
        CircularImageView civ_sender_img;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvSenderName=itemView.findViewById(R.id.tv_sender_name);
            tvSenderMsg=itemView.findViewById(R.id.tv_sender_msg);
            tvReceiverName=itemView.findViewById(R.id.tv_receiver_name);
            tvReceiverMsg=itemView.findViewById(R.id.tv_receiver_msg);
            llSender=itemView.findViewById(R.id.ll_sender);
            llReceiver=itemView.findViewById(R.id.ll_receiver);
            tvReceiverTime=itemView.findViewById(R.id.tv_receiver_time);
            tvSenderTime=itemView.findViewById(R.id.tv_sender_time);
            ivSenderImages=itemView.findViewById(R.id.tv_sender_imges);
            ivReceiverImages=itemView.findViewById(R.id.tv_receiver_imges);
            civ_receiver_img=itemView.findViewById(R.id.civ_receiver_img);
            civ_sender_img=itemView.findViewById(R.id.civ_sender_img);



           ivReceiverImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION once the row is removed or while its
                    // position is unknown, so a tap in that window is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION){
                        clickListener.clickOnImage(getAdapterPosition());
                    }

                }
            });

           ivSenderImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION){
                        clickListener.clickOnImage(getAdapterPosition());
                    }
                }
            });

        }
    }


    /**
     * Receives image taps. pos is the row index in the reversed list, so messagesLists.get(pos)
     * returns the tapped message.
     */
    public interface ImageClickListener{
        void clickOnImage(int pos);
    }
}
