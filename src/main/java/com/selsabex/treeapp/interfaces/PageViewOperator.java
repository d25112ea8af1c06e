package com.selsabex.treeapp.interfaces;

/**
 * Both take a position. The direction comes from which method is called.
 */
public interface PageViewOperator {
    void nextPageView(int position);
    void backPageView(int position);

}
