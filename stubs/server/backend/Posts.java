// Stand-in for the app's backend: posts, likes, comments and replies, the feed, search, categories,
// collaborators, my work and notifications. Not the real service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Posts {

    private static final List<String> TYPES = List.of("image", "video", "audio", "texteditor");

    private Posts() {
    }

    static void routes(Api api, Store s) {
        api.on("POST", "/api/posts/v2/create_post", r -> {
            Store.User me = r.me();
            Store.Post p = new Store.Post();
            p.id = s.newId();
            p.createdBy = me.id;
            p.createdAt = Store.now();
            p.collaborators.add(me.id);
            write(s, r, me, p, true);
            s.posts.put(p.id, p);
            return null;
        });
        api.on("PUT", "/api/posts/edit_post/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Post p = own(s, r.path(0), me);
            write(s, r, me, p, false);
            return null;
        });
        api.on("DELETE", "/api/posts/delete_post/([^/]+)", r -> {
            Store.Post p = own(s, r.path(0), r.me());
            p.deleted = true;
            s.backpack.values().removeIf(b -> b.contentId.equals(p.id));
            s.users.values().forEach(u -> u.featuredWork.remove(p.id));
            return null;
        });
        api.on("DELETE", "/api/posts/remove_from_projet/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Post p = post(s, r.path(0));
            Store.Project pr = p.project == null ? null : s.projects.get(p.project);
            if (pr == null) {
                throw Api.fail(400, "This post is in no project");
            }
            if (!p.createdBy.equals(me.id) && !pr.createdBy.equals(me.id)) {
                throw Api.fail(403, "Only the post's or the project's owner can remove it");
            }
            p.project = null;
            return null;
        });
        api.on("GET", "/api/posts/get_post/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Post p = post(s, r.path(0));
            if (!p.createdBy.equals(me.id)) {
                p.viewCount++;
            }
            return Json.post(s, p, me);
        });
        api.on("POST", "/api/posts/accept_post_collab_req", r -> {
            Store.User me = r.me();
            Store.Post p = post(s, r.need("postId"));
            if (!p.requestedUsers.remove(me.id)) {
                throw Api.fail(400, "No collaboration request for you on this post");
            }
            p.collaborators.add(me.id);
            return null;
        });
        api.on("GET", "/api/posts/timeline/([^/]+)", r -> {
            Store.User me = r.me();
            Store.User u = user(s, r.path(0));
            JsonArray out = new JsonArray();
            for (Store.Post p : newest(s)) {
                if (p.collaborators.contains(u.id)) {
                    out.add(Json.post(s, p, me));
                }
            }
            return out;
        });
        api.on("GET", "/api/posts/featured_posts/([^/]+)", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (String id : user(s, r.path(0)).featuredWork) {
                Store.Post p = s.posts.get(id);
                JsonObject o = new JsonObject();
                o.addProperty("_id", p.id);
                o.addProperty("title", p.title);
                o.addProperty("image", s.url(p.image.isEmpty() ? p.thumbnail : p.image));
                o.addProperty("smallThumbnail", s.url(p.thumbnail.isEmpty() ? p.image : p.thumbnail));
                out.add(o);
            }
            return out;
        });
        api.on("GET", "/api/posts/suggested_posts/([^/]+)", r -> {
            r.me();
            Store.Post of = post(s, r.path(0));
            Map<Store.Post, Integer> score = new LinkedHashMap<>();
            for (Store.Post p : newest(s)) {
                int n = (p.createdBy.equals(of.createdBy) ? 1 : 0) + (p.category != null && p.category.equals(of.category) ? 1 : 0);
                for (String tag : p.tags) {
                    n += of.tags.contains(tag) ? 1 : 0;
                }
                if (p != of && n > 0) {
                    score.put(p, n);
                }
            }
            JsonArray out = new JsonArray();
            score.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> {
                Store.Post p = e.getKey();
                JsonObject o = new JsonObject();
                o.addProperty("_id", p.id);
                o.addProperty("title", p.title);
                o.addProperty("thumbnail", s.url(p.thumbnail.isEmpty() ? p.image : p.thumbnail));
                o.addProperty("smallThumbnail", s.url(p.thumbnail.isEmpty() ? p.image : p.thumbnail));
                Store.Category c = p.category == null ? null : s.categories.get(p.category);
                JsonObject category = new JsonObject();
                category.addProperty("name", c == null ? "" : c.name);
                o.add("category", category);
                o.add("collaborators", Json.users(s, p.collaborators));
                out.add(o);
            });
            return out;
        });
        api.on("PUT", "/api/posts/my_feed", r -> {
            Store.User me = r.me();
            List<Store.Post> matching = filter(s, r, me);
            int total = matching.size();
            List<String> seen = r.jList("postIdsToShuffle");
            // People the user follows (and the user) first, then everyone else; seen posts go last.
            matching.sort(Comparator.comparing((Store.Post p) -> seen.contains(p.id))
                    .thenComparing(p -> !(p.createdBy.equals(me.id) || s.follows(me.id, p.createdBy))));
            JsonArray posts = new JsonArray();
            JsonArray ids = new JsonArray();
            // A later page leaves out the posts already served, whose ids the app sends back, and
            // answers with them and this page's ids as the ones served so far.
            boolean later = r.qInt("pageNum", 1) > 1 && !seen.isEmpty();
            if (later) {
                matching.removeIf(p -> seen.contains(p.id));
                seen.forEach(ids::add);
            }
            int size = Math.max(1, r.qInt("pageSize", 20));
            for (Store.Post p : later ? matching.subList(0, Math.min(size, matching.size())) : Accounts.page(matching, r)) {
                posts.add(Json.post(s, p, me));
                ids.add(p.id);
            }
            JsonObject out = new JsonObject();
            out.add("enrichedPosts", posts);
            out.add("postIdsforNextHit", ids);
            return Api.Reply.json(200, out).header("x-page-count", String.valueOf(total));
        });

        api.on("GET", "/api/search/popular_tags", r -> {
            r.me();
            Map<String, Integer> count = new LinkedHashMap<>();
            for (Store.Post p : newest(s)) {
                p.tags.forEach(t -> count.merge(t, 1, Integer::sum));
            }
            JsonArray out = new JsonArray();
            count.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(20)
                    .forEach(e -> out.add(e.getKey()));
            return out;
        });
        api.on("GET", "/api/search/users/(.*)", r -> {
            Store.User me = r.me();
            JsonArray out = new JsonArray();
            for (Store.User u : matchingUsers(s, r.path(0), me)) {
                JsonObject o = Json.userBrief(s, u);
                o.addProperty("bio", u.bio);
                out.add(o);
            }
            return out;
        });
        api.on("PUT", "/api/search/(.*)", r -> {
            Store.User me = r.me();
            String keyword = r.path(0).trim().toLowerCase(Locale.ROOT);
            boolean vip = r.has("vip") && r.json.get("vip").getAsBoolean();
            JsonArray out = new JsonArray();
            for (Store.User u : matchingUsers(s, keyword, me)) {
                if (!vip || u.vip) {
                    JsonObject user = Json.userBrief(s, u);
                    user.addProperty("typeOfCreator", u.typeOfCreator);
                    user.addProperty("isFollowing", s.follows(me.id, u.id));
                    JsonObject o = new JsonObject();
                    o.addProperty("type", "user");
                    o.add("user", user);
                    out.add(o);
                }
            }
            for (Store.Post p : filter(s, r, me)) {
                String text = (p.title + " " + p.description + " " + String.join(" ", p.tags)).toLowerCase(Locale.ROOT);
                if (text.contains(keyword)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", "post");
                    o.add("post", Json.post(s, p, me));
                    out.add(o);
                }
            }
            return out;
        });

        api.on("GET", "/api/categories/list", r -> {
            JsonArray out = new JsonArray();
            for (Store.Category c : s.categories.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("_id", c.id);
                o.addProperty("name", c.name);
                o.addProperty("image", s.url(c.image));
                o.add("allowedTypes", Json.strings(c.allowedTypes));
                out.add(o);
            }
            return out;
        });
        api.on("POST", "/api/categories/request_category", r -> {
            Store.User me = r.me();
            Map<String, String> request = new LinkedHashMap<>();
            request.put("user", me.id);
            request.put("name", r.need("name"));
            request.put("format", r.need("format"));
            request.put("links", r.j("links"));
            s.categoryRequests.add(request);
            return Api.ok();
        });

        api.on("GET", "/api/collaborators/list", r -> {
            Store.User me = r.me();
            String filter = r.q("filter") == null ? "" : r.q("filter").trim();
            List<Store.User> found = new ArrayList<>();
            if (filter.isEmpty()) {
                for (Store.User u : s.users.values()) {
                    if (u != me && (s.follows(me.id, u.id) || s.follows(u.id, me.id))) {
                        found.add(u);
                    }
                }
            } else {
                found = matchingUsers(s, filter, me);
            }
            JsonArray out = new JsonArray();
            for (Store.User u : Accounts.page(found, r)) {
                out.add(Json.userBrief(s, u));
            }
            return Api.Reply.page(out, found.size());
        });
        api.on("GET", "/api/works/my_work", r -> {
            Store.User me = r.me();
            String filter = r.q("filter") == null ? "" : r.q("filter");
            List<JsonObject> items = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            if (filter.isEmpty() || filter.equalsIgnoreCase("project")) {
                for (Store.Project p : s.projects.values()) {
                    if (!p.deleted && p.collaborators.contains(me.id)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("type", "project");
                        o.add("project", Json.project(s, p, me));
                        items.add(o);
                        times.add(p.createdAt);
                    }
                }
            }
            if (!filter.equalsIgnoreCase("project")) {
                for (Store.Post p : s.posts.values()) {
                    if (!p.deleted && p.collaborators.contains(me.id) && (filter.isEmpty() || p.mediaType.equalsIgnoreCase(filter))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("type", "post");
                        o.add("post", Json.post(s, p, me));
                        items.add(o);
                        times.add(p.createdAt);
                    }
                }
            }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                order.add(i);
            }
            order.sort((a, b) -> Long.compare(times.get(b), times.get(a)));
            JsonArray out = new JsonArray();
            for (int i : Accounts.page(order, r)) {
                out.add(items.get(i));
            }
            return Api.Reply.page(out, items.size());
        });
        api.on("GET", "/api/notifications/my_notifications", r -> {
            Store.User me = r.me();
            List<Store.Notification> mine = new ArrayList<>();
            for (Store.Notification n : s.notifications.values()) {
                if (n.receiver.equals(me.id)) {
                    mine.add(0, n);
                }
            }
            JsonArray out = new JsonArray();
            for (Store.Notification n : Accounts.page(mine, r)) {
                out.add(Json.notification(s, n));
                n.seen = true;
            }
            return Api.Reply.page(out, mine.size());
        });

        Social.routes(api, s);
    }

    /** Create (fresh) or edit a post from the app's body. */
    private static void write(Store s, Api.Req r, Store.User me, Store.Post p, boolean fresh) {
        String type = r.j("mediaType");
        if (type != null && !type.isEmpty()) {
            type = type.toLowerCase(Locale.ROOT);
            if (!TYPES.contains(type)) {
                throw Api.fail(400, "Unknown media type: " + type);
            }
            p.mediaType = type;
        } else if (fresh) {
            throw Api.fail(400, "mediaType is required");
        }
        if (notEmpty(r.j("image"))) {
            p.image = s.media(r.j("image"));
        }
        if (notEmpty(r.j("thumbnail"))) {
            p.thumbnail = s.media(r.j("thumbnail"));
        }
        if (notEmpty(r.j("mediaId"))) {
            p.media = s.media(r.j("mediaId"));
        }
        if (r.has("richText")) {
            p.richText = r.j("richText");
        }
        if (r.has("title")) {
            p.title = r.j("title");
        }
        if (r.has("description")) {
            p.description = r.j("description");
        }
        if (r.has("tags")) {
            p.tags.clear();
            r.jList("tags").forEach(t -> p.tags.add(t.trim()));
        }
        if (r.has("rightsOwned")) {
            p.rightsOwned = r.json.get("rightsOwned").getAsBoolean();
        }
        if (notEmpty(r.j("category")) && s.categories.containsKey(r.j("category"))) {
            p.category = r.j("category");
        }
        if (notEmpty(r.j("project"))) {
            Store.Project pr = s.projects.get(r.j("project"));
            if (pr == null || pr.deleted || !pr.collaborators.contains(me.id)) {
                throw Api.fail(400, "You can add posts only to your own projects");
            }
            p.project = pr.id;
        }
        boolean needsMedia = p.mediaType.equals("video") || p.mediaType.equals("audio");
        if (p.mediaType.equals("image") && p.image.isEmpty() || needsMedia && p.media.isEmpty()) {
            throw Api.fail(400, "Please upload the " + p.mediaType + " first");
        }
        if (p.mediaType.equals("texteditor") && p.richText.trim().isEmpty()) {
            throw Api.fail(400, "The text is empty");
        }
        if (r.has("collaborators")) {
            List<String> asked = r.jList("collaborators");
            p.collaborators.removeIf(id -> !id.equals(p.createdBy) && !asked.contains(id));
            p.requestedUsers.removeIf(id -> !asked.contains(id));
            for (String id : asked) {
                Store.User u = s.users.get(id);
                if (u == null || p.collaborators.contains(id) || p.requestedUsers.contains(id)) {
                    continue;
                }
                if (!accepts(s, u, me)) {
                    throw Api.fail(400, u.name + " does not take collaboration requests from you");
                }
                p.requestedUsers.add(id);
                s.notify(id, "collaboration_request", me, p.id, me.name + " asked you to collaborate on a post", s.url(me.image));
            }
        }
    }

    /** Whether u takes collaboration requests from me, by u's collaborateInvite setting. */
    private static boolean accepts(Store s, Store.User u, Store.User me) {
        switch (u.settings.getOrDefault("collaborateInvite", "anyone")) {
            case "peopleIFollow":
                return s.follows(u.id, me.id);
            case "my-friends":
                return s.follows(u.id, me.id) && s.follows(me.id, u.id);
            default:
                return true;
        }
    }

    static boolean notEmpty(String v) {
        return v != null && !v.trim().isEmpty();
    }

    static Store.Post post(Store s, String id) {
        Store.Post p = s.posts.get(id);
        if (p == null || p.deleted) {
            throw Api.fail(404, "This post does not exist anymore");
        }
        return p;
    }

    private static Store.Post own(Store s, String id, Store.User me) {
        Store.Post p = post(s, id);
        if (!p.createdBy.equals(me.id)) {
            throw Api.fail(403, "Only the post's creator can change it");
        }
        return p;
    }

    static Store.User user(Store s, String idOrName) {
        Store.User u = s.user(idOrName);
        if (u == null) {
            throw Api.fail(404, "User not found");
        }
        return u;
    }

    /** Live posts, newest first. */
    static List<Store.Post> newest(Store s) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            if (!p.deleted) {
                out.add(0, p);
            }
        }
        return out;
    }

    /** Posts by the body's filters: tags (any of), fileType (any of), vip (club members' only). */
    private static List<Store.Post> filter(Store s, Api.Req r, Store.User me) {
        List<String> tags = r.jList("tags"), types = r.jList("fileType");
        boolean vip = r.has("vip") && r.json.get("vip").getAsBoolean();
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : newest(s)) {
            boolean tagged = tags.isEmpty() || p.tags.stream().anyMatch(t -> tags.stream().anyMatch(t::equalsIgnoreCase));
            boolean typed = types.isEmpty() || types.stream().anyMatch(p.mediaType::equalsIgnoreCase);
            if (tagged && typed && (!vip || s.users.get(p.createdBy).vip)) {
                out.add(p);
            }
        }
        return out;
    }

    private static List<Store.User> matchingUsers(Store s, String text, Store.User me) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u != me && !u.username.isEmpty()
                    && (u.name.toLowerCase(Locale.ROOT).contains(t) || u.username.toLowerCase(Locale.ROOT).contains(t))) {
                out.add(u);
            }
        }
        return out;
    }
}
