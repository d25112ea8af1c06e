/*
 * Callbacks asking to move to the next or previous page.
 */
package com.selsabex.treeapp.interfaces;

public interface PageViewOperator {
    void nextPageView(int position);
    void backPageView(int position);

}
