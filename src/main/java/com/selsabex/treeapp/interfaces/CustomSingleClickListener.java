package com.selsabex.treeapp.interfaces;

/**
 * Click callback that carries only the position of the clicked item.
 */
public interface CustomSingleClickListener {
    void OnItemClickListener(int position);
}
