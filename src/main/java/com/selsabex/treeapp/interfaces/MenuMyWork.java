/*
 * Callback for a my-work menu tap, with position and view.
 */
package com.selsabex.treeapp.interfaces;

import android.view.View;

public interface MenuMyWork {
    void menuMyWork(int position, View v);
}
