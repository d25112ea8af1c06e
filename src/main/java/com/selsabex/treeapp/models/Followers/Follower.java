/*
 * The following user, as Gson parses the nested "follower" object: "_id" fills id, and each field
 * stays null when the JSON omits its key.
 */
package com.selsabex.treeapp.models.Followers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The following user.
 */
public class Follower {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * City and country are separate strings, so a caller joining them for display must handle
     * either being null.
     */
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
