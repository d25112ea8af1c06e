/*
 * Single callback for an item tap at a list position.
 */
package com.selsabex.treeapp.interfaces;

public interface CustomSingleClickListener {
    void OnItemClickListener(int position);
}
