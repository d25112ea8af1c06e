/*
 * Shows backpack entries in one of two modes fixed at construction: a collection mode built from
 * MyCollection items, with an "add new" tile at position 0, and a filtered mode built from
 * MyBackPack items, showing project or post cards with collaborators, counters and a menu button.
 * The backPackWithFilter flag chooses the inflated layout, the list that getItemCount reads and
 * the branch that onBindViewHolder runs. Each constructor sets only the list for its own mode and
 * leaves the other null. Taps are sent to BackPackCustomClickListener together with the position
 * and the mode flag, and menu taps go to MenuMyWork.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.Collaborator;
import com.selsabex.treeapp.models.MyBackPack.MyBackPack;
import com.selsabex.treeapp.models.MyBpCollection.MyCollection;

import java.util.List;

public class CollectionBackPackRVAdapter extends RecyclerView.Adapter<CollectionBackPackRVAdapter.Holder> {

    Context context;
    BackPackCustomClickListener onClick;
    MenuMyWork onClickMenu;
    List<MyCollection> myBpCollection;
    List<MyBackPack> backPacks;
    /**
     * Defaults to false, so the three-argument constructor always gives collection mode.
     */
    private boolean backPackWithFilter = false;

    /**
     * Collection-mode constructor: backPacks and onClickMenu stay null, and they are only read
     * when backPackWithFilter is true.
     */
    public CollectionBackPackRVAdapter(Context context, BackPackCustomClickListener onClick, List<MyCollection> myBpCollection) {
        this.context = context;
        this.onClick = onClick;
        this.myBpCollection = myBpCollection;

    }

    /**
     * Filtered-mode constructor: myBpCollection stays null, and getItemCount reads backPacks only
     * when backPackWithFilter is true.
     */
    public CollectionBackPackRVAdapter(Context context, BackPackCustomClickListener onClick, List<MyBackPack> backPacks, boolean backPackWithFilter, MenuMyWork onClickMenu) {
        this.context = context;
        this.onClick = onClick;
        this.backPacks = backPacks;
        this.backPackWithFilter = backPackWithFilter;
        this.onClickMenu = onClickMenu;

    }

    /**
     * Both callbacks get the bound position and the mode flag, so the receiver can tell whether
     * the position indexes the collection list or the backpack list.
     */
    public interface BackPackCustomClickListener {
        void OnItemBackPackClickListener(int position, boolean backPackWithFilter);
        void OnItemBackPackUserNameClickListener(int position, boolean backPackWithFilter);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Collection mode inflates the tile layout and filtered mode inflates the project card
        // layout, so the Holder looks up ids from whichever layout was chosen.
        if (!backPackWithFilter) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collection_backpack, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_project_content, parent, false);
        }

        return new Holder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot rather than the item when the list
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a pooled
        // holder only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count comes from the list that matches the mode; the other list may be null.
        return (backPackWithFilter) ? backPacks.size() : myBpCollection.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (!backPackWithFilter) {
            // the first tile is the "add new" entry
            if (position == 0) {
                // The add tile shows the add icon with a centred title and hides the content
                // image; no click target other than rl_collection is wired for it.
                holder.ivAddNew.setVisibility(View.VISIBLE);
                holder.tvTitle.setGravity(Gravity.CENTER);
                holder.ivImage.setVisibility(View.GONE);
            } else {
                // Only entries whose content type is "collection" (case-insensitive) show the
                // posts-count badge; every other type hides it.
                if (myBpCollection.get(position).getContentType().equalsIgnoreCase("collection")) {
                    holder.tvCollectionCount.setVisibility(View.VISIBLE);
                    holder.tvCollectionCount.setText(String.valueOf(myBpCollection.get(position).getCollectionPostsCount()));
                } else {
                    holder.tvCollectionCount.setVisibility(View.GONE);
                }
                // The "new" card is hidden and the content card is shown, swapping the tile to its
                // content form.
                holder.cvCollectionNew.setVisibility(View.GONE);
                holder.cvCollection.setVisibility(View.VISIBLE);
                holder.ivAddNew.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);
                holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // For posts the image source falls back in order: smallImage, smallThumbnail,
                // image, thumbnail, and the first non-empty one is loaded. For example, an empty
                // smallImage with a non-empty smallThumbnail loads the smallThumbnail. If all four
                // are empty, nothing is loaded. Every load uses the dark placeholder and is
                // resized to 200x200 and centre-cropped.
                if (myBpCollection.get(position).getContentType().equalsIgnoreCase("post")) {
                    // When the post object is null, neither an image nor a title is set for this
                    // tile.
                    if (myBpCollection.get(position).getPost() != null) {
                        if (!TextUtils.isEmpty(myBpCollection.get(position).getPost().getSmallImage())) {
                            Picasso.get().load((myBpCollection.get(position).getPost().getSmallImage())).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
                        } else if (!TextUtils.isEmpty(myBpCollection.get(position).getPost().getSmallThumbnail())) {
                            Picasso.get().load(myBpCollection.get(position).getPost().getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
                        } else if (!TextUtils.isEmpty(myBpCollection.get(position).getPost().getImage())) {
                            Picasso.get().load(myBpCollection.get(position).getPost().getImage()).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
                        } else if (!TextUtils.isEmpty(myBpCollection.get(position).getPost().getThumbnail())) {
                            Picasso.get().load(myBpCollection.get(position).getPost().getThumbnail()).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
                        }
                        holder.tvTitle.setText(myBpCollection.get(position).getPost().getTitle());
                    }
                } else if (myBpCollection.get(position).getContentType().equalsIgnoreCase("project")) {
                    // The project image URL is passed to Picasso without an emptiness check,
                    // unlike the post branch.
                    Picasso.get().load(myBpCollection.get(position).getProject().getImage()).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
                    holder.tvTitle.setText(myBpCollection.get(position).getProject().getName());
                } else {
                    // Other content types use the entry's own image and a two-line title, name
                    // then content type; for example, name "Trips" with type "collection" gives
                    // "Trips\ncollection".
                    if (myBpCollection.get(position) != null) {
                        if (!myBpCollection.get(position).getImage().isEmpty()) {
                            Picasso.get().load(myBpCollection.get(position).getImage()).placeholder(R.drawable.placeholder_image_dark).resize(200, 200).centerCrop().into(holder.ivImage);
                        }
                        holder.tvTitle.setText(myBpCollection.get(position).getName() + "\n" + myBpCollection.get(position).getContentType());
                    }
                }
            }

            // The listener reports the position captured when the row was bound, with the flag
            // false, and the tap is on the rl_collection container.
            holder.rl_collection.setOnClickListener(view -> {
                int index = position;
                if (index != (RecyclerView.NO_POSITION))
                    onClick.OnItemBackPackClickListener(index, false);
            });
        } else {
            // The same container tap in filtered mode reports true; the card itself gets a second
            // click target further down.
            holder.rl_collection.setOnClickListener(view -> {
                int index = position;
                if (index != (RecyclerView.NO_POSITION))
                    onClick.OnItemBackPackClickListener(index, true);
            });
            if (backPacks.get(position) != null) {
                // Project cards hide the like and comment counters and label the type with the
                // media type string.
                if (backPacks.get(position).getMediaType().equalsIgnoreCase("project")) {
                    Picasso.get().load(backPacks.get(position).getProject().getImage()).into(holder.ivImage);
                    holder.tvTitle.setText(backPacks.get(position).getProject().getName());
                    holder.tvType.setText(backPacks.get(position).getMediaType());
                    holder.tvHeart.setVisibility(View.GONE);
                    holder.tvBag.setVisibility(View.GONE);
                    // With two or more collaborators the name reads as the first name plus " and
                    // <n-1> others."; for example, 3 collaborators gives "<first> and 2 others.".
                    // A single collaborator shows just that name, and a null or empty list leaves
                    // the name unset.
                    if (backPacks.get(position).getProject().getCollaborators() != null && backPacks.get(position).getProject().getCollaborators().size() != 0) {
                        if (backPacks.get(position).getProject().getCollaborators().size() > 1) {
                            holder.tvName.setText(backPacks.get(position).getProject().getCollaborators().get(0).getName() + " and " + (backPacks.get(position).getProject().getCollaborators().size() - 1) + " others.");
                        } else holder.tvName.setText(backPacks.get(position).getProject().getCollaborators().get(0).getName());
                        // Only the first three collaborators get avatars, each 50x50: index 0 in
                        // the main circle and 1 and 2 in the extra circles, which are made visible
                        // only when those indexes exist. Any further collaborators are not shown.
                        for (int i = 0; i < backPacks.get(position).getProject().getCollaborators().size(); i++) {
                            if (i == 0)
                                Picasso.get().load(backPacks.get(position).getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(holder.civTypeImage);
                            if (i == 1) {
                                holder.civImageCollab1.setVisibility(View.VISIBLE);
                                Picasso.get().load(backPacks.get(position).getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(holder.civImageCollab1);
                            }
                            if (i == 2) {
                                holder.civImageCollab2.setVisibility(View.VISIBLE);
                                Picasso.get().load(backPacks.get(position).getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(holder.civImageCollab2);
                            }
                        }
                    }
                } else {
                    // Post cards show both counters, which are filled after the image and title.
                    holder.tvHeart.setVisibility(View.VISIBLE);
                    holder.tvBag.setVisibility(View.VISIBLE);
                    if (backPacks.get(position).getPost().getSmallThumbnail() != null && !backPacks.get(position).getPost().getSmallThumbnail().isEmpty()) {
                        Picasso.get().load(backPacks.get(position).getPost().getSmallThumbnail()).into(holder.ivImage);
                    }
                    if (!TextUtils.isEmpty(backPacks.get(position).getPost().getSmallThumbnail())) {
                        Picasso.get().load(backPacks.get(position).getPost().getSmallThumbnail()).into(holder.ivImage);
                    }
                    holder.tvTitle.setText(backPacks.get(position).getPost().getTitle());
                    // Only the first collaborator is used, showing their username and, when it is
                    // non-empty, their avatar.
                    if (backPacks.get(position).getPost().getCollaborators() != null && backPacks.get(position).getPost().getCollaborators().size() != 0) {
                        holder.tvName.setText(backPacks.get(position).getPost().getCollaborators().get(0).getUsername());
                        if (!TextUtils.isEmpty(backPacks.get(position).getPost().getCollaborators().get(0).getImage())) {
                            Picasso.get().load(backPacks.get(position).getPost().getCollaborators().get(0).getImage()).into(holder.civTypeImage);
                        }
                    }
                    // The heart shows total likes, the bag shows total comments and the type label
                    // shows the category name.
                    holder.tvHeart.setText(String.valueOf(backPacks.get(position).getPost().getTotalLikes()));
                    holder.tvBag.setText(String.valueOf(backPacks.get(position).getPost().getTotalComments()));
                    holder.tvType.setText(backPacks.get(position).getPost().getCategoryName());
                }
                // The name and card click targets are attached only when the backpack item is not
                // null; both pass the current mode flag.
                holder.tvName.setOnClickListener(view -> {
                    int index = position;
                    if (index != (RecyclerView.NO_POSITION))
                        onClick.OnItemBackPackUserNameClickListener(index, backPackWithFilter);
                });
                holder.cl_parent.setOnClickListener(view -> {
                    int index = position;
                    if (index != (RecyclerView.NO_POSITION))
                        onClick.OnItemBackPackClickListener(index, backPackWithFilter);
                });
            }
            // The menu button is wired even for null items and passes the button view along with
            // the position to MenuMyWork.
            holder.ivMoreOption.setOnClickListener(view -> {
                int index = position;
                if (index != (RecyclerView.NO_POSITION))
                    onClickMenu.menuMyWork(index, holder.ivMoreOption);
            });
        }
    }

    /**
     * Holds the views of either inflated layout, looked up by id once per holder; ids missing from
     * the chosen layout come back as null.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView tvCollectionCount, tvTitle, tvName, tvType, tvHeart, tvBag;
        CardView cvCollection, cvCollectionNew;
        ImageView ivImage, ivAddNew, ivMoreOption;
        CircularImageView civTypeImage;
        CircularImageView civImageCollab1;
        CircularImageView civImageCollab2;
        ConstraintLayout rl_collection, cl_parent;

        public Holder(@NonNull View itemView) {
            super(itemView);
            cl_parent = itemView.findViewById(R.id.cl_parent);
            tvCollectionCount = itemView.findViewById(R.id.tv_collection_count);
            cvCollection = itemView.findViewById(R.id.card_view);
            ivAddNew = itemView.findViewById(R.id.iv_add_new);
            cvCollectionNew = itemView.findViewById(R.id.cv_new);
            rl_collection = itemView.findViewById(R.id.rl_collection);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // The title is forced visible each time a holder is created, whatever the layout's
            // default.
            tvTitle.setVisibility(View.VISIBLE);
            tvName = itemView.findViewById(R.id.tv_type_name);
            tvType = itemView.findViewById(R.id.tv_type);
            civTypeImage = itemView.findViewById(R.id.civ_type_image);
            civImageCollab1 = itemView.findViewById(R.id.civ_type_image_more);
            civImageCollab2 = itemView.findViewById(R.id.civ_type_image_more_1);
            ivMoreOption = itemView.findViewById(R.id.iv_more_option);
            tvHeart = itemView.findViewById(R.id.tv_heart);
            tvBag = itemView.findViewById(R.id.tv_bag);
        }
    }
}
