/*
 * Social list callbacks: item tap, message icon, follow button.
 */
package com.selsabex.treeapp.interfaces;

public interface CustomSocialClickListener {
    void OnItemClickListener(int position);
    void OnMessageIconClick(int position);
    void OnItemFollowBtnClickListener(int position);

}
