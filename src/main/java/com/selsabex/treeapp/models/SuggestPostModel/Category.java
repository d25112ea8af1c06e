/*
 * Holds the category of a suggested post as Gson parses it. Its one field, name, is null when the
 * key is missing.
 */
package com.selsabex.treeapp.models.SuggestPostModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The category of a suggested post.
 */
public class Category {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
