/*
 * Item callbacks for category and collect taps, by list position.
 */
package com.selsabex.treeapp.interfaces;

public interface CustomClickListener {
    void OnItemCategoryClickListener(int position);
    void OnItemCollectClickListener(int position);

}
