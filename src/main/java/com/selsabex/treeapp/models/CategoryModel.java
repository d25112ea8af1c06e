package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of /api/categories/list. allowedTypes holds the media types a post of
 * this category may have ("image", "video", "audio").
 */
public class CategoryModel {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("allowedTypes")
    @Expose
    private List<String> allowedTypes = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public List<String> getAllowedTypes() {
        return allowedTypes;
    }
}
