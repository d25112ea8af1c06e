/*
 * Gson fills the three fields from the keys named in @SerializedName, and the getters read them
 * back. Nothing sets them after parsing.
 */
package com.selsabex.treeapp.models.affiliate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user invited with the signed-in user's coupon code.
 */
public class User {

    /**
     * The key is "_id", as in the other models.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
