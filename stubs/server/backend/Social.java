// Stand-in for the app's backend: likes of posts, projects and comments; comments and replies.
// Not the real service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

final class Social {

    private Social() {
    }

    static void routes(Api api, Store s) {
        api.on("POST", "/api/socialize/like_post", r -> {
            Store.User me = r.me();
            Store.Post p = Posts.post(s, r.need("postID"));
            if (!p.likes.add(me.id)) {
                throw Api.fail(400, "You already like this post");
            }
            if (s.wants(p.createdBy, "likeNotif", me)) {
                s.notify(p.createdBy, "liked_post", me, p.id, me.name + " liked your post", s.url(me.image));
            }
            return null;
        });
        api.on("POST", "/api/socialize/unlike_post", r -> unlike(Posts.post(s, r.need("postID")).likes, r.me()));
        api.on("POST", "/api/socialize/like_project", r -> {
            Store.User me = r.me();
            if (!Things.project(s, r.need("projectId")).likes.add(me.id)) {
                throw Api.fail(400, "You already like this project");
            }
            return null;
        });
        api.on("POST", "/api/socialize/unlike_project", r -> unlike(Things.project(s, r.need("projectId")).likes, r.me()));
        api.on("GET", "/api/socialize/likers/([^/]+)", r -> {
            r.me();
            Store.Post p = s.posts.get(r.path(0));
            Set<String> likes = p != null && !p.deleted ? p.likes : Things.project(s, r.path(0)).likes;
            return Json.users(s, List.copyOf(likes));
        });
        api.on("POST", "/api/socialize/comment", r -> {
            Store.User me = r.me();
            Store.Post p = Posts.post(s, r.need("content"));
            Store.Comment c = comment(s, me, p, r.need("comment"));
            if (s.wants(p.createdBy, "commentNotif", me)) {
                s.notify(p.createdBy, "commented", me, p.id, me.name + " commented: " + c.comment, s.url(me.image));
            }
            return comment(s, c, me, false);
        });
        api.on("POST", "/api/socialize/reply_comment", r -> {
            Store.User me = r.me();
            Store.Comment to = comment(s, r.need("commentId"));
            Store.Comment top = to.parent == null ? to : s.comments.get(to.parent);
            Store.Comment c = comment(s, me, s.posts.get(top.post), r.need("comment"));
            c.parent = top.id;
            c.replyingTo = r.f("replyingTo") != null ? r.f("replyingTo") : to.createdBy;
            if (s.wants(c.replyingTo, "replyNotif", me)) {
                s.notify(c.replyingTo, "replied", me, c.post, me.name + " replied: " + c.comment, s.url(me.image));
            }
            return comment(s, c, me, false);
        });
        api.on("GET", "/api/socialize/comments/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Post p = Posts.post(s, r.path(0));
            JsonArray out = new JsonArray();
            for (Store.Comment c : s.comments.values()) {
                if (!c.deleted && c.parent == null && c.post.equals(p.id)) {
                    out.add(comment(s, c, me, true));
                }
            }
            return out;
        });
        api.on("PUT", "/api/socialize/delete_comment/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Comment c = comment(s, r.path(0));
            if (!canDelete(s, c, me)) {
                throw Api.fail(403, "You can delete only your comments or comments on your posts");
            }
            c.deleted = true;
            s.comments.values().forEach(x -> x.deleted |= c.id.equals(x.parent));
            return null;
        });
        api.on("POST", "/api/socialize/like_comment", r -> {
            if (!comment(s, r.need("commentId")).likes.add(r.me().id)) {
                throw Api.fail(400, "You already like this comment");
            }
            return null;
        });
        api.on("POST", "/api/socialize/unlike_comment", r -> unlike(comment(s, r.need("commentId")).likes, r.me()));
    }

    private static Object unlike(Set<String> likes, Store.User me) {
        if (!likes.remove(me.id)) {
            throw Api.fail(400, "You don't like this");
        }
        return null;
    }

    private static Store.Comment comment(Store s, Store.User me, Store.Post p, String text) {
        if (text.trim().isEmpty()) {
            throw Api.fail(400, "The comment is empty");
        }
        Store.Comment c = new Store.Comment();
        c.id = s.newId();
        c.post = p.id;
        c.createdBy = me.id;
        c.comment = text;
        c.createdAt = Store.now();
        s.comments.put(c.id, c);
        return c;
    }

    private static Store.Comment comment(Store s, String id) {
        Store.Comment c = s.comments.get(id);
        if (c == null || c.deleted) {
            throw Api.fail(404, "This comment does not exist anymore");
        }
        return c;
    }

    private static boolean canDelete(Store s, Store.Comment c, Store.User me) {
        return c.createdBy.equals(me.id) || s.posts.get(c.post).createdBy.equals(me.id);
    }

    /** CommentList / Reply. */
    private static JsonObject comment(Store s, Store.Comment c, Store.User me, boolean withReplies) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("comment", c.comment);
        o.addProperty("likeCount", c.likes.size());
        o.addProperty("likedByMe", c.likes.contains(me.id));
        o.addProperty("canDelete", canDelete(s, c, me));
        o.addProperty("createdAt", Store.time(c.createdAt));
        o.add("createdBy", Json.userBrief(s, s.users.get(c.createdBy)));
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (Store.Comment x : s.comments.values()) {
                if (!x.deleted && c.id.equals(x.parent)) {
                    replies.add(comment(s, x, me, false));
                }
            }
            o.add("replies", replies);
        }
        return o;
    }
}
