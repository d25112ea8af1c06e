/*
 * Holds one post of a project's content as Gson parses it, with the owning project nested as the
 * Project class of this package. Among the image fields it carries only smallThumbnail, and it has
 * no image, audio, video or rich-text field. Each value comes from the key in its annotation and
 * is null when that key is missing. Values are read back by getters only.
 */
package com.selsabex.treeapp.models.ProjectContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Collaborator;

import java.util.List;

/**
 * One post of a project (/api/projects/project_contents/{projectId}).
 */
public class ProjectsContent {

    /**
     * Filled from "_id".
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("smallThumbnail")
    @Expose
    private String smallThumbnail;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    /**
     * Null rather than empty when the key is absent.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    /**
     * The counts are boxed, so unboxing a missing one throws NullPointerException.
     */
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;
    @SerializedName("totalComments")
    @Expose
    private Integer totalComments;
    /**
     * The Boolean flags hold null when absent. Boolean.TRUE.equals(getLikedByMe()) tests them
     * without unboxing.
     */
    @SerializedName("likedByMe")
    @Expose
    private Boolean likedByMe;
    @SerializedName("rightsOwned")
    @Expose
    private Boolean rightsOwned;
    /**
     * Typed as List, whereas some other post records here declare ArrayList. Code that needs an
     * ArrayList must copy it.
     */
    @SerializedName("collaborators")
    @Expose
    private List<Collaborator> collaborators = null;
    /**
     * Resolves to ProjectContent.Project, which carries its own id, image and collaborators.
     */
    @SerializedName("project")
    @Expose
    private Project project;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getSmallThumbnail() {
        return smallThumbnail;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<String> getTags() {
        return tags;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public Boolean getLikedByMe() {
        return likedByMe;
    }

    public Boolean getRightsOwned() {
        return rightsOwned;
    }

    public List<Collaborator> getCollaborators() {
        return collaborators;
    }

    public Project getProject() {
        return project;
    }
}
