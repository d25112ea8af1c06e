/*
 * Holds one saved draft as Gson parses it: id comes from the "_id" key and richText from
 * "richText", and neither can be changed after parsing.
 */
package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved rich-text draft (/api/drafts).
 */
public class DraftModel {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("richText")
    @Expose
    private String richText;

    public String getId() {
        return id;
    }

    public String getRichText() {
        return richText;
    }
}
