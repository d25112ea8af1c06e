package com.selsabex.treeapp.interfaces;

import android.view.View;

/**
 * Passes the tapped View along with the position so the handler can use it directly.
 */
public interface MenuMyWork {
    void menuMyWork(int position, View v);
}
