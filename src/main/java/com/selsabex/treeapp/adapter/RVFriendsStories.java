/*
 * Shows friends' stories as circular profile pictures and reports taps to ClickOnStory by
 * position, ignoring taps when no listener was given. Each bind loads the story owner's image with
 * Picasso only when it is set; otherwise the circle keeps whatever the layout shows.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.friendStories.FriendStory;

import java.util.List;

public class RVFriendsStories extends RecyclerView.Adapter<RVFriendsStories.Holder> {
  Context context;
  List<FriendStory> storyList;
  ClickOnStory clickOnStory;


  public RVFriendsStories(Context context, List<FriendStory> storyList, ClickOnStory clickOnStory) {
    this.context = context;
    this.storyList = storyList;
    this.clickOnStory = clickOnStory;
  }

  @NonNull
  @Override
  public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friend_stories, parent, false);
    return new Holder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull Holder holder, int position) {
    // TextUtils.isEmpty already returns true for null, so the image loads only for a non-empty
    // string.
    if (storyList != null){
      if (storyList.get(position).getUser().getImage()!=null && !TextUtils.isEmpty(storyList.get(position).getUser().getImage())){
        Picasso.get().load(storyList.get(position).getUser().getImage()).into(holder.civProfilePicture);
      }
    }
  }

  @Override
  public int getItemCount() {
    // The count reads storyList directly, so the list must be non-null whenever the adapter is
    // attached.
    return storyList.size();
  }

  @Override
  public long getItemId(int position) {
    // Id and view type both equal the position, giving each position its own holder type.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  public class Holder extends RecyclerView.ViewHolder {
    ConstraintLayout clParent;CircularImageView civProfilePicture;
    public Holder(@NonNull View itemView) {
      super(itemView);
      clParent = itemView.findViewById(R.id.cl_parent);
      civProfilePicture = itemView.findViewById(R.id.civ_profile_picture);


      // Both the position and the listener are checked, so the tap is dropped when the holder is
      // unbound or clickOnStory is null.
      itemView.setOnClickListener(v -> {
        if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION){
          if (clickOnStory != null ){
            clickOnStory.clickOnStory(getAbsoluteAdapterPosition());
          }
        }
      });
    }
  }
  public interface ClickOnStory {
    void clickOnStory(int pos);
  }
}
