package com.selsabex.treeapp.models.CommentOnPost;

/**
 * Answer of posting a comment or a reply; the app reads nothing from it.
 */
public class CommentOnPost {
}
