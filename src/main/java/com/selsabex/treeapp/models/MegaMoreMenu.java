/*
 * Menu entry carrying a title and two image sources, a String and an int. The constructor sets
 * both, and nothing here picks between them.
 */
package com.selsabex.treeapp.models;

public class MegaMoreMenu {
    String image;
    int drawableImage;
    String title;

    public MegaMoreMenu(String image, int drawableImage, String title) {
        this.image = image;
        this.title = title;
        this.drawableImage = drawableImage;
    }

    public int getDrawableImage() {
        return drawableImage;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
