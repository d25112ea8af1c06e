/*
 * Feed item callbacks by position; the like callback also gets the TextView showing the like
 * count, so it can update that count.
 */
package com.selsabex.treeapp.interfaces;

import android.widget.TextView;

public interface TreeFeeds {
    void OnItemClickListener(int position);
    void OnItemLikeClickListener(int position, TextView likeView);
    void OnItemCommentClickListener(int position);
    void OnItemShareClickListener(int position);
    void OnItemBagClickListener(int position);
    void OnItemUserNameClickListener(int position);

}
