package com.selsabex.treeapp.interfaces;

/**
 * Both callbacks receive only the position. The implementer looks up the item.
 */
public interface CustomClickListener {
    void OnItemCategoryClickListener(int position);
    void OnItemCollectClickListener(int position);

}
