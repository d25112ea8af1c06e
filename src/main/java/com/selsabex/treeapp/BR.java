/*
 * Integer ids for binding properties: 0 for _all and 1 for cameraListener.
 */
package com.selsabex.treeapp;

public class BR {
    public static final int _all = 0;

    public static final int cameraListener = 1;
}
