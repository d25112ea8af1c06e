/*
 * Backs the user's own work grid: position 0 is a fixed create-new card, and every later position
 * shows one entry from workList, either a project or a post. onBindViewHolder picks the branch by
 * the entry's type and fills the title and the type label. It shows two background and two
 * collaborator pictures when exactly two of each are present. Finally it hands the chosen cover
 * path to ImageBgLoading for ivMyWork. Row taps go to CustomClickListener and more-options taps go
 * to MenuMyWork, both with the adapter position, which indexes workList directly, including the
 * card slot.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.bgThread.ImageBgLoading;
import com.selsabex.treeapp.interfaces.CustomClickListener;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;

import java.util.List;

public class MyWorkRVAdapter extends RecyclerView.Adapter<MyWorkRVAdapter.Holder> {
    Context context;
    MenuMyWork onClick;
    CustomClickListener clickListener;
    String createNew;
    List<MyWorkModelClass> workList;

    public MyWorkRVAdapter(Context context, MenuMyWork onClick, CustomClickListener clickListener, List<MyWorkModelClass> workList) {
        this.context = context;
        this.onClick = onClick;
        this.clickListener = clickListener;
        this.workList = workList;

    }

    /**
     * A distinct view type per position keeps each holder tied to one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void createNew(String s) {
        this.createNew = s;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_project, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A non-recyclable holder cannot carry views made visible for one entry, such as the
        // background and collaborator images, over to another. The holder constructor starts those
        // views as GONE.
        holder.setIsRecyclable(false);
        // The first item is the "create new" card
        if (position == 0) {
            holder.cvNew.setVisibility(View.VISIBLE);
            // workList.get(0) is never read, so the list's index 0 only reserves the card's slot;
            // with a list of 4 entries, indices 1 to 3 become work rows.
            holder.clParent.setVisibility(View.GONE);

        } else {
            holder.cvNew.setVisibility(View.GONE);
            holder.clParent.setVisibility(View.VISIBLE);
            // Starts empty so that an entry with no project or post still passes an empty path to
            // ImageBgLoading.
            String image = "";
            // Any type other than "project", compared ignoring case, is handled as a post.
            if (workList.get(position).getType().equalsIgnoreCase("project")) {
                if (workList.get(position).getProject() != null) {
                    image = workList.get(position).getProject().getImage();
                    holder.tv_title.setText(workList.get(position).getProject().getName());
                    holder.tvType.setText(workList.get(position).getType());
                    // The two background tiles are filled only when the project has exactly two
                    // post images; with one or three images, neither tile is shown. An empty path
                    // skips just its own tile.
                    if (!workList.get(position).getProject().getPostsImages().isEmpty() && workList.get(position).getProject().getPostsImages().size() == 2) {
                        if (!workList.get(position).getProject().getPostsImages().get(0).isEmpty()) {
                            holder.iv_bg.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(workList.get(position).getProject().getPostsImages().get(0))
                                    .into(holder.iv_bg);
                        }
                        if (!workList.get(position).getProject().getPostsImages().get(1).isEmpty()) {
                            holder.iv_bg1.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(workList.get(position).getProject().getPostsImages().get(1))
                                    .into(holder.iv_bg1);
                        }
                    }
                    // Collaborator avatars follow the same rule: they appear only with exactly two
                    // collaborators, and each avatar only when its image path is non-empty.
                    if (workList.get(position).getProject().getCollaborators() != null && workList.get(position).getProject().getCollaborators().isEmpty() == false && workList.get(position).getProject().getCollaborators().size() == 2) {
                        if (!workList.get(position).getProject().getCollaborators().get(0).getImage().isEmpty()) {
                            holder.sim_colab_1.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(workList.get(position).getProject().getCollaborators().get(0).getImage())
                                    .into(holder.sim_colab_1);
                        }
                        if (!workList.get(position).getProject().getCollaborators().get(1).getImage().isEmpty()) {
                            holder.sim_colab_2.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(workList.get(position).getProject().getCollaborators().get(1).getImage())
                                    .into(holder.sim_colab_2);
                        }
                    }
                }
            } else {
                // Posts hide the first background tile but keep its space, since an INVISIBLE view
                // still takes part in layout.
                holder.iv_bg.setVisibility(View.INVISIBLE);
                if (workList.get(position).getPost() != null) {
                    image = workList.get(position).getPost().getThumbnail();
                    // The title falls back to the description when the title is null or empty.
                    if (!TextUtils.isEmpty(workList.get(position).getPost().getTitle())) {
                        holder.tv_title.setText(workList.get(position).getPost().getTitle());
                    } else {
                        holder.tv_title.setText(workList.get(position).getPost().getDescription());
                    }
                    // The type label prefers the category name, then the first tag; with neither,
                    // tvType keeps the layout's text.
                    if (!TextUtils.isEmpty(workList.get(position).getPost().getCategoryName())) {
                        holder.tvType.setText(workList.get(position).getPost().getCategoryName());
                    } else {
                        if (workList.get(position).getPost().getTags() != null && !workList.get(position).getPost().getTags().isEmpty())
                            holder.tvType.setText(workList.get(position).getPost().getTags().get(0));
                    }
                }
            }
            new ImageBgLoading(holder.ivMyWork).execute(image);
        }
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView tv_title, tvType;
        ImageView iv_bg, ivMyWork, iv_bg1;
        ConstraintLayout clParent;
        RelativeLayout cvNew;
        ImageView sim_colab_1, sim_colab_2;

        public Holder(View itemView) {
            super(itemView);
            sim_colab_1 = itemView.findViewById(R.id.sim_colab_1);
            sim_colab_2 = itemView.findViewById(R.id.sim_colab_2);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_bg1 = itemView.findViewById(R.id.iv_bg_1);
            cvNew = itemView.findViewById(R.id.linear);
            clParent = itemView.findViewById(R.id.cl_parent);
            tv_title = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
            ivMyWork = itemView.findViewById(R.id.iv_project);
            iv_bg.setVisibility(View.GONE);
            iv_bg1.setVisibility(View.GONE);
            sim_colab_1.setVisibility(View.GONE);
            sim_colab_2.setVisibility(View.GONE);
            // Row taps report the position through OnItemCollectClickListener; taps are skipped
            // while the position is NO_POSITION.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemCollectClickListener(getAdapterPosition());
                }
            });
            // The more-options icon is forced visible on every row, and a tap passes the icon
            // itself to menuMyWork together with the position.
            ImageView ivMoreOption = itemView.findViewById(R.id.iv_more_option);
            ivMoreOption.setVisibility(View.VISIBLE);
            ivMoreOption.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick.menuMyWork(getAdapterPosition(), ivMoreOption);
                }
            });

        }
    }

}
