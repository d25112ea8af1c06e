package com.selsabex.treeapp.models.MyBpCollection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the backpack's collection grid (/api/backpack/my_collections?items=): a
 * collection, a post or a project by contentType ("collection", "post", "project"); contentId is
 * the id of the post or project.
 */
public class MyCollection {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("contentId")
    @Expose
    private String contentId;
    @SerializedName("collectionPostsCount")
    @Expose
    private Integer collectionPostsCount;
    @SerializedName("post")
    @Expose
    private Post post;
    @SerializedName("project")
    @Expose
    private Project project;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public Integer getCollectionPostsCount() {
        return collectionPostsCount;
    }

    public Post getPost() {
        return post;
    }

    public Project getProject() {
        return project;
    }
}
