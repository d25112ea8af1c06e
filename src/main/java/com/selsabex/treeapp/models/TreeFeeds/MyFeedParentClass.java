/*
 * Gson model of one feed page: the enriched posts to show, plus the post ids to send in the next
 * request.
 */
package com.selsabex.treeapp.models.TreeFeeds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyFeedParentClass {
    /**
     * The key must match the server's JSON exactly, lowercase f included, or the list stays null.
     */
    @SerializedName("postIdsforNextHit")
    @Expose
    List<String> postIdsforNextHit;
    @SerializedName("enrichedPosts")
    @Expose
    List<MyTreeFeed> enrichedPosts;

    public List<MyTreeFeed> getEnrichedPosts() {
        return enrichedPosts;
    }

    public void setEnrichedPosts(List<MyTreeFeed> enrichedPosts) {
        this.enrichedPosts = enrichedPosts;
    }

    public List<String> getPostIdsforNextHit() {
        return postIdsforNextHit;
    }

    public void setPostIdsforNextHit(List<String> postIdsforNextHit) {
        this.postIdsforNextHit = postIdsforNextHit;
    }
}
