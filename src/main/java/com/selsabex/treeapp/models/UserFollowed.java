/*
 * Gson maps the JSON object of a profile onto these fields by the keys named in @SerializedName,
 * and the getters only read them back. No setter exists, so an instance holds only what the
 * response carried.
 */
package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Another user's profile as seen by the signed-in user (/api/users/{id}).
 */
public class UserFollowed {

    /**
     * The JSON key is "_id", not "id". Renaming the field keeps the mapping, but changing the
     * annotation breaks it.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("typeOfCreator")
    @Expose
    private String typeOfCreator;
    /**
     * A boxed Integer stays null when the response omits the key, so a caller must check it before
     * doing arithmetic or unboxing.
     */
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;
    /**
     * Like canIsendMessage below, this is null when the key is absent. Using it directly in an if
     * unboxes it and throws NullPointerException.
     */
    @SerializedName("isFollowing")
    @Expose
    private Boolean isFollowing;
    @SerializedName("canIsendMessage")
    @Expose
    private Boolean canIsendMessage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getCover() {
        return cover;
    }

    public String getBio() {
        return bio;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getTypeOfCreator() {
        return typeOfCreator;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public Boolean getCanIsendMessage() {
        return canIsendMessage;
    }
}
