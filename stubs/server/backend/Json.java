// Stand-in for the app's backend: the JSON it answers with, named as the app's model classes
// (com.selsabex.treeapp.models) read it. Not the real service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

final class Json {

    private Json() {
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    /** _id, name, username, image: a member, author, liker, collaborator, searched user ... */
    static JsonObject userBrief(Store s, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("username", u.username);
        o.addProperty("image", s.url(u.image));
        return o;
    }

    static JsonArray users(Store s, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            Store.User u = s.users.get(id);
            if (u != null) {
                a.add(userBrief(s, u));
            }
        }
        return a;
    }

    static int totalLikes(Store s, Store.User u) {
        int n = 0;
        for (Store.Post p : s.posts.values()) {
            n += !p.deleted && p.createdBy.equals(u.id) ? p.likes.size() : 0;
        }
        return n;
    }

    /** ApiMeModel: the signed-in user. */
    static JsonObject me(Store s, Store.User u) {
        JsonObject o = userBrief(s, u);
        o.addProperty("email", u.email);
        o.addProperty("cover", s.url(u.cover));
        o.addProperty("bio", u.bio);
        o.addProperty("country", u.country);
        o.addProperty("typeOfCreator", u.typeOfCreator);
        o.addProperty("isEmailVerified", u.emailVerified);
        o.addProperty("vip", u.vip);
        o.addProperty("totalLikes", totalLikes(s, u));
        o.addProperty("followers", s.followersOf(u.id).size());
        o.addProperty("following", s.followingOf(u.id).size());
        o.addProperty("friends", s.friendsOf(u.id).size());
        u.settings.forEach(o::addProperty);
        if (u.vip) {
            JsonObject a = new JsonObject();
            a.add("affiliatedUsers", users(s, u.affiliatedUsers));
            a.add("activeInvites", users(s, u.activeInvites));
            a.addProperty("invitedBy", u.invitedBy);
            a.addProperty("couponCode", u.couponCode);
            a.addProperty("couponLimit", u.couponLimit);
            o.add("affiliate", a);
        }
        return o;
    }

    /** UserFollowed: another user's profile as me sees it. */
    static JsonObject profile(Store s, Store.User u, Store.User me) {
        JsonObject o = userBrief(s, u);
        o.addProperty("cover", s.url(u.cover));
        o.addProperty("bio", u.bio);
        o.addProperty("city", u.city);
        o.addProperty("country", u.country);
        o.addProperty("typeOfCreator", u.typeOfCreator);
        o.addProperty("totalLikes", totalLikes(s, u));
        o.addProperty("isFollowing", s.follows(me.id, u.id));
        o.addProperty("canIsendMessage", canMessage(s, me, u));
        return o;
    }

    /** Whether me may write to u, by u's "who can send me direct messages" setting. */
    static boolean canMessage(Store s, Store.User me, Store.User u) {
        if (me.id.equals(u.id)) {
            return false;
        }
        switch (u.settings.getOrDefault("sendDirectMessage", "anyone")) {
            case "my-followers":
                return s.follows(me.id, u.id);
            case "peopleIFollow":
                return s.follows(u.id, me.id);
            case "my-friends":
                return s.follows(me.id, u.id) && s.follows(u.id, me.id);
            default:
                return true;
        }
    }

    static boolean saved(Store s, String contentId, Store.User me) {
        for (Store.BackpackItem b : s.backpack.values()) {
            if (b.contentId.equals(contentId) && b.owner.equals(me.id)) {
                return true;
            }
        }
        return false;
    }

    static int comments(Store s, Store.Post p) {
        int n = 0;
        for (Store.Comment c : s.comments.values()) {
            n += !c.deleted && c.post.equals(p.id) ? 1 : 0;
        }
        return n;
    }

    /** A post in the shape every post model reads (MyTreeFeed, GetSelectedPost, TimelineModel ...). */
    static JsonObject post(Store s, Store.Post p, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", p.id);
        o.addProperty("title", p.title);
        o.addProperty("description", p.description);
        o.addProperty("mediaType", p.mediaType);
        String image = s.url(p.image.isEmpty() ? p.thumbnail : p.image);
        String thumbnail = s.url(p.thumbnail.isEmpty() ? p.image : p.thumbnail);
        o.addProperty("image", image);
        o.addProperty("smallImage", image);
        o.addProperty("thumbnail", thumbnail);
        o.addProperty("smallThumbnail", thumbnail);
        o.addProperty("audio", p.mediaType.equalsIgnoreCase("audio") ? s.url(p.media) : "");
        o.addProperty("video", p.mediaType.equalsIgnoreCase("video") ? s.url(p.media) : "");
        o.addProperty("richText", p.richText);
        o.addProperty("document", "");
        Store.Category category = p.category == null ? null : s.categories.get(p.category);
        o.addProperty("category", p.category);
        o.addProperty("categoryName", category == null ? "" : category.name);
        o.addProperty("createdAt", Store.time(p.createdAt));
        o.addProperty("createdBy", p.createdBy);
        o.add("tags", strings(p.tags));
        o.add("collaborators", users(s, p.collaborators));
        o.add("requestedUsers", strings(p.requestedUsers));
        o.addProperty("totalLikes", p.likes.size());
        o.addProperty("totalComments", comments(s, p));
        o.addProperty("likedByMe", me != null && p.likes.contains(me.id));
        o.addProperty("isSaved", me != null && saved(s, p.id, me));
        o.addProperty("rightsOwned", p.rightsOwned);
        o.addProperty("viewCount", p.viewCount);
        o.addProperty("popularity", p.likes.size() + comments(s, p) + p.viewCount);
        Store.Project project = p.project == null ? null : s.projects.get(p.project);
        if (project != null && !project.deleted) {
            JsonObject pr = new JsonObject();
            pr.addProperty("_id", project.id);
            pr.addProperty("name", project.name);
            pr.addProperty("image", s.url(project.image));
            pr.add("collaborators", users(s, project.collaborators));
            o.add("project", pr);
        }
        return o;
    }

    /** A project in the shape ProjectDetail, MyProject and the backpack / my-work projects read. */
    static JsonObject project(Store s, Store.Project p, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("image", s.url(p.image));
        o.addProperty("description", p.description);
        o.add("tags", strings(p.tags));
        o.addProperty("totalLikes", p.likes.size());
        o.addProperty("likedByMe", me != null && p.likes.contains(me.id));
        o.addProperty("isSaved", me != null && saved(s, p.id, me));
        o.add("collaborators", users(s, p.collaborators));
        JsonArray images = new JsonArray();
        for (Store.Post post : s.posts.values()) {
            if (!post.deleted && p.id.equals(post.project)) {
                images.add(s.url(post.thumbnail.isEmpty() ? post.image : post.thumbnail));
            }
        }
        o.add("postsImages", images);
        return o;
    }

    /** StoryModel. */
    static JsonObject story(Store s, Store.Status st) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", st.id);
        o.addProperty("isDeleted", st.deleted);
        o.addProperty("createdAt", Store.time(st.createdAt));
        o.add("mediaId", media(s, st.media));
        return o;
    }

    /** MediaId: an upload as {_id, type, url, smallImageUrl}, or null. */
    static com.google.gson.JsonElement media(Store s, String ref) {
        if (ref == null || ref.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        Store.Upload u = s.uploads.get(ref);
        JsonObject m = new JsonObject();
        m.addProperty("_id", ref);
        m.addProperty("type", u == null ? "image" : u.type);
        m.addProperty("url", s.url(ref));
        m.addProperty("smallImageUrl", s.url(ref));
        return m;
    }

    /** NotificationModel; also the socket's "notification_received" payload. */
    static JsonObject notification(Store s, Store.Notification n) {
        Store.User by = s.users.get(n.by);
        JsonObject body = new JsonObject();
        body.addProperty("title", n.title);
        body.addProperty("body", n.body);
        body.addProperty("image", n.image);
        JsonObject data = new JsonObject();
        data.addProperty("_id", n.id);
        data.addProperty("type", n.type);
        data.addProperty("receiver", n.receiver);
        data.addProperty("post", n.post);
        data.addProperty("followedById", n.by);
        data.addProperty("followedBy", by == null ? "" : by.username);
        data.addProperty("likedBy", n.by);
        data.addProperty("seen", n.seen);
        data.addProperty("createdAt", Store.time(n.createdAt));
        JsonObject o = new JsonObject();
        o.add("notification", body);
        o.add("data", data);
        return o;
    }
}
