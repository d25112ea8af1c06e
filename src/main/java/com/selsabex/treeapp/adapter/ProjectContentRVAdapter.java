/*
 * Binds cards into a RecyclerView from one of two sources, chosen by the constructor used and the
 * projectOrContent flag: a list of ProjectsContent items, or a list of CollectionContent items
 * that are each either a project or a post. Each constructor keeps the caller's list as the
 * displayed list and copies it into a second list, which the matching filter method uses as its
 * unfiltered source. Because of that, filter belongs to the project mode and filterCollect to the
 * collection mode. Binding fills the title, collaborator line, category and like and comment
 * counts, and loads images with Picasso. Taps on the card and on its menu icon go back through the
 * two listener interfaces by adapter position.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.Collaborator;
import com.selsabex.treeapp.models.CollectionContentModel.CollectionContent;
import com.selsabex.treeapp.models.ProjectContent.ProjectsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectContentRVAdapter extends RecyclerView.Adapter<ProjectContentRVAdapter.Holder> {
  Context context;
  List<ProjectsContent> projectsContents;
  /**
   * collectionArraylist is the unfiltered copy that filterCollect rebuilds collectionContents
   * from; collectionContents itself is the caller's list object.
   */
  ArrayList<CollectionContent> collectionContents,collectionArraylist;
  /**
   * Unfiltered copy of the project list taken at construction, so filter can restore every item
   * after projectsContents has been cleared.
   */
  List<ProjectsContent> arraylist;
  /**
   * projectOrContent true means the project list is shown; changeHeight forces the image container
   * to a fixed 150dp height.
   */
  boolean projectOrContent, changeHeight;
  MenuMyWork onClick;
  OnItemClickListener onClickListener;


  /**
   * The flag passed here must be true, since getItemCount and onBindViewHolder choose the list by
   * the flag alone and only projectsContents is set by this constructor.
   */
  public ProjectContentRVAdapter(List<ProjectsContent> projectsContents, Context context, MenuMyWork onClick, OnItemClickListener onClickListener, boolean projectOrContent,boolean changeHeight) {
    this.projectsContents = projectsContents;
    this.context = context;
    this.onClick = onClick;
    this.onClickListener = onClickListener;
    this.arraylist = new ArrayList<ProjectsContent>();
    this.arraylist.addAll(projectsContents);
    this.projectOrContent = projectOrContent;
    this.changeHeight = changeHeight;
  }
  /**
   * Pass false as projectOrContent with this constructor, so that count and binding read
   * collectionContents, the only list it sets.
   */
  public ProjectContentRVAdapter(ArrayList<CollectionContent> collectionContents, Context context, MenuMyWork onClick, OnItemClickListener onClickListener, boolean projectOrContent,boolean changeHeight) {
    this.collectionContents = collectionContents;
    this.context = context;
    this.onClick = onClick;
    this.onClickListener = onClickListener;
    this.collectionArraylist= new ArrayList<CollectionContent>();
    this.collectionArraylist.addAll(collectionContents);
    this.projectOrContent = projectOrContent;
    this.changeHeight = changeHeight;
  }

  @NonNull
  @Override
  public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_project_content, parent, false);

    return new Holder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull Holder holder, int position) {
    // The holder is kept out of the recycled pool, so hidden counters, a green heart tint or a
    // changed height set for one item are never carried into another item's bind.
    holder.setIsRecyclable(false);

    if (changeHeight){
      // Converts 150dp to pixels and rounds to nearest; for example density 2.0 gives 300.5, cast
      // to 300, and density 1.5 gives 225.5, cast to 225.
      final float density = context.getResources().getDisplayMetrics().density;
      int  pxHeight = (int) (150 * density + 0.5f);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT,
          pxHeight
      );
      holder.rlImageHeight.setLayoutParams(params);
    }


    if (projectOrContent){
      // The thumbnail loads only when present and non-empty. The collaborator avatar below loads
      // unconditionally from the first collaborator, so every item needs at least one
      // collaborator.
      if (projectsContents.get(position).getSmallThumbnail()!=null && !projectsContents.get(position).getSmallThumbnail().isEmpty()){
        Picasso.get().load(projectsContents.get(position).getSmallThumbnail())
            .placeholder(R.drawable.placeholder_image_dark).resize(150,150).centerCrop()
            .into(holder.ivImage);
      }    Picasso.get().load(projectsContents.get(position).getCollaborators().get(0).getImage())
          .placeholder(R.drawable.placeholder_image_dark).resize(150,150).centerCrop()
          .into(holder.civTypeImage);
      holder.tvTitle.setText(projectsContents.get(position).getTitle());
      // With three collaborators the line reads the first username followed by " and 2 others.";
      // with one it is the username alone.
      if (projectsContents.get(position).getProject().getCollaborators().size() > 1) {
        holder.tvName.setText( projectsContents.get(position).getCollaborators().get(0).getUsername() + " and " + (projectsContents.get(position).getCollaborators().size() - 1) + " others." );
      } else {
        holder.tvName.setText(projectsContents.get(position).getCollaborators().get(0).getUsername());
      }
      holder.tvType.setText(projectsContents.get(position).getCategoryName());
      holder.tvHeart.setText(String.valueOf(projectsContents.get(position).getTotalLikes()));
      // The heart is only ever tinted here and never reset, which relies on holders not being
      // recycled.
      if (projectsContents.get(position).getLikedByMe()) setTextViewDrawableColor(holder.tvHeart, R.color.tree_green_color);
      holder.tvBag.setText(String.valueOf(projectsContents.get(position).getTotalComments()));
    }else {
      // A media type equal to "project", ignoring case, reads the nested project; any other value
      // is treated as a post and reads getPost().
      if (collectionContents.get(position).getMediaType().equalsIgnoreCase("project")){
        if (collectionContents.get(position).getProject().getImage()!=null){
          Picasso.get().load(collectionContents.get(position).getProject().getImage())
              .placeholder(R.drawable.placeholder_image_dark).resize(150,150).centerCrop()
              .into(holder.ivImage);
        }    Picasso.get().load(collectionContents.get(position).getProject().getCollaborators().get(0).getImage())
            .placeholder(R.drawable.placeholder_image_dark).resize(150,150).centerCrop()
            .into(holder.civTypeImage);
        holder.tvTitle.setText(collectionContents.get(position).getProject().getName());
        if (collectionContents.get(position).getProject().getCollaborators().size() > 1) {
          holder.tvName.setText( collectionContents.get(position).getProject().getCollaborators().get(0).getName() + " and " + (collectionContents.get(position).getProject().getCollaborators().size() - 1) + " others." );
        } else {
          holder.tvName.setText(collectionContents.get(position).getProject().getCollaborators().get(0).getName());
        }
        holder.tvType.setText(collectionContents.get(position).getContentType());
        // Project entries have no like or comment counts, so both counters are hidden.
        holder.tvHeart.setVisibility(View.GONE);
        holder.tvBag.setVisibility(View.GONE);
      }else {
        if (collectionContents.get(position).getPost().getSmallThumbnail()!=null && !collectionContents.get(position).getPost().getSmallThumbnail().isEmpty()){
          Picasso.get().load(collectionContents.get(position).getPost().getSmallThumbnail())
              .placeholder(R.drawable.placeholder_image_dark).resize(150,150).centerCrop()
              .into(holder.ivImage);
        }    Picasso.get().load(collectionContents.get(position).getPost().getCollaborators().get(0).getImage())
            .placeholder(R.drawable.placeholder_image_dark).resize(150,150).centerCrop()
            .into(holder.civTypeImage);
        holder.tvTitle.setText(collectionContents.get(position).getPost().getTitle());
        if (collectionContents.get(position).getPost().getCollaborators().size() > 1) {
          holder.tvName.setText( collectionContents.get(position).getPost().getCollaborators().get(0).getName() + " and " + (collectionContents.get(position).getPost().getCollaborators().size() - 1) + " others." );
        } else {
          holder.tvName.setText(collectionContents.get(position).getPost().getCollaborators().get(0).getName());
        }
        holder.tvType.setText(collectionContents.get(position).getPost().getCategoryName());
        holder.tvHeart.setText(String.valueOf(collectionContents.get(position).getPost().getTotalLikes()));
        if (collectionContents.get(position).getPost().getLikedByMe()) setTextViewDrawableColor(holder.tvHeart, R.color.tree_green_color);
        holder.tvBag.setText(String.valueOf(collectionContents.get(position).getPost().getTotalComments()));
      }
    }
  }

  @Override
  public int getItemCount() {
    // Counts the list that matches the flag, the same one onBindViewHolder reads.
    return  projectOrContent ? projectsContents.size() : collectionContents.size();
  }
  /**
   * Tints every non-null compound drawable (start, top, end, bottom) with the colour resolved from
   * a resource id; SRC_IN keeps each drawable's shape and replaces its colour.
   */
  private void setTextViewDrawableColor(TextView textView, int color) {
    for (Drawable drawable : textView.getCompoundDrawables()) {
      if (drawable != null) {
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext() , color), PorterDuff.Mode.SRC_IN));
      }
    }
  }

  /**
   * The id is just the position, so it changes when items are filtered or moved.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Each position gets its own view type, so a holder created for one position is never handed to
   * another.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  public class Holder extends RecyclerView.ViewHolder {
    ImageView ivImage; TextView tvTitle, tvName,tvType, tvHeart,tvBag; CircularImageView civTypeImage; ImageView ivMoreOption; RelativeLayout rlImageHeight;
    public Holder(@NonNull View itemView) {
      super(itemView);
      ivImage = itemView.findViewById(R.id.iv_image);
      tvTitle = itemView.findViewById(R.id.tv_title);
      tvName = itemView.findViewById(R.id.tv_type_name);
      tvType = itemView.findViewById(R.id.tv_type);
      civTypeImage = itemView.findViewById(R.id.civ_type_image);

      ivMoreOption = itemView.findViewById(R.id.iv_more_option);

      tvHeart = itemView.findViewById(R.id.tv_heart);
      tvBag = itemView.findViewById(R.id.tv_bag);

      rlImageHeight = itemView.findViewById(R.id.rl_image_parent);


      // The NO_POSITION guard skips taps that arrive while the holder is not bound to a current
      // position, for example during a data change; the icon view itself is passed along with the
      // position.
      ivMoreOption.setOnClickListener(view -> {
        if (getAdapterPosition() != RecyclerView.NO_POSITION){
          onClick.menuMyWork(getAdapterPosition(), ivMoreOption);
        }
      });

      itemView.setOnClickListener(view -> {
        if (getAdapterPosition() != RecyclerView.NO_POSITION){
          onClickListener.onItemClickListener(getAdapterPosition());
        }
      });
    }
  }
  public interface OnItemClickListener { void onItemClickListener(int pos); }


  /**
   * Rebuilds the displayed project list in place from the unfiltered copy. An empty query restores
   * everything; otherwise items are kept when their lowercased media type contains the lowercased
   * query, so "post" matches "Post" and "Repost". Clearing projectsContents also clears the
   * caller's list object, since that is the same reference.
   */
  public void filter(String charText) {
    charText = charText.toLowerCase(Locale.getDefault());
    projectsContents.clear();
    if (charText.length() == 0) {
      projectsContents.addAll(arraylist);
    } else {
      for (ProjectsContent projectsContent : arraylist) {
        if (projectsContent.getMediaType().toLowerCase(Locale.getDefault()).contains(charText)) {
          projectsContents.add(projectsContent);
        }
      }
    }
    notifyDataSetChanged();
  }
  /**
   * Same filtering as filter, but over collection items by their media type; it needs the adapter
   * built with the collection constructor.
   */
  public void filterCollect(String charText) {
    charText = charText.toLowerCase(Locale.getDefault());
    collectionContents.clear();
    if (charText.length() == 0) {
      collectionContents.addAll(collectionArraylist);
    } else {
      for (CollectionContent collectionContent : collectionArraylist) {
        if (collectionContent.getMediaType().toLowerCase(Locale.getDefault()).contains(charText)) {
          collectionContents.add(collectionContent);
        }
      }
    }
    notifyDataSetChanged();
  }
}
