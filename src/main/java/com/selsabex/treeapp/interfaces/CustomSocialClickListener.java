package com.selsabex.treeapp.interfaces;

/**
 * Three different taps within one item, all identified by the same position.
 */
public interface CustomSocialClickListener {
    void OnItemClickListener(int position);
    void OnMessageIconClick(int position);
    void OnItemFollowBtnClickListener(int position);

}
