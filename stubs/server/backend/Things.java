// Stand-in for the app's backend: media uploads, projects, the backpack and its collections, drafts,
// stories and highlights, feedback and support. Not the real service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Things {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Things() {
    }

    static void routes(Api api, Store s) {
        for (String type : new String[]{"image", "video", "audio"}) {
            api.on("POST", "/api/media/" + type, r -> {
                Store.Upload file = r.files.get(type);
                if (file == null && !r.files.isEmpty()) {
                    file = r.files.values().iterator().next();
                }
                if (file == null || file.bytes.length == 0) {
                    throw Api.fail(400, "No " + type + " file in the request");
                }
                String contentType = file.contentType;
                if (contentType == null || contentType.isEmpty() || contentType.equals("application/octet-stream")) {
                    contentType = URLConnection.guessContentTypeFromName(file.fileName);
                }
                Store.Upload u = s.upload(type, file.fileName, contentType, file.bytes);
                JsonObject o = new JsonObject();
                o.addProperty("_id", u.id);
                o.addProperty("type", u.type);
                o.addProperty("fileName", u.fileName);
                return o;
            });
        }

        api.on("POST", "/api/projects/create_new", r -> {
            Store.User me = r.me();
            Store.Project p = new Store.Project();
            p.id = s.newId();
            p.createdBy = me.id;
            p.createdAt = Store.now();
            p.image = Posts.notEmpty(r.j("image")) ? s.media(r.j("image")) : "";
            p.thumbnail = Posts.notEmpty(r.j("thumbnail")) ? s.media(r.j("thumbnail")) : p.image;
            writeProject(s, r, me, p);
            s.projects.put(p.id, p);
            return null;
        });
        api.on("PUT", "/api/projects/edit_project/([^/]+)", r -> {
            Store.User me = r.me();
            writeProject(s, r, me, ownProject(s, r.path(0), me));
            return null;
        });
        api.on("DELETE", "/api/projects/delete_project/([^/]+)", r -> {
            Store.Project p = ownProject(s, r.path(0), r.me());
            p.deleted = true;
            s.posts.values().forEach(post -> post.project = p.id.equals(post.project) ? null : post.project);
            s.backpack.values().removeIf(b -> b.contentId.equals(p.id));
            return null;
        });
        api.on("GET", "/api/projects/get_project/([^/]+)", r -> Json.project(s, project(s, r.path(0)), r.me()));
        api.on("GET", "/api/projects/project_contents/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Project p = project(s, r.path(0));
            JsonArray out = new JsonArray();
            for (Store.Post post : Posts.newest(s)) {
                if (p.id.equals(post.project)) {
                    out.add(Json.post(s, post, me));
                }
            }
            return out;
        });
        api.on("GET", "/api/projects/my_projects", r -> {
            Store.User me = r.me();
            String of = r.q("userId") != null ? Posts.user(s, r.q("userId")).id : me.id;
            List<Store.Project> found = new ArrayList<>();
            for (Store.Project p : s.projects.values()) {
                if (!p.deleted && p.collaborators.contains(of)) {
                    found.add(0, p);
                }
            }
            JsonArray out = new JsonArray();
            for (Store.Project p : r.q("pageNum") == null ? found : Accounts.page(found, r)) {
                out.add(Json.project(s, p, me));
            }
            return Api.Reply.page(out, found.size());
        });

        api.on("POST", "/api/backpack/create_collection/?", r -> {
            Store.User me = r.me();
            Store.Collection c = new Store.Collection();
            c.id = s.newId();
            c.owner = me.id;
            c.createdAt = Store.now();
            c.name = collectionName(s, me, r.need("name"), null);
            c.image = Posts.notEmpty(r.f("image")) ? s.media(r.f("image")) : "";
            s.collections.put(c.id, c);
            return collection(s, c);
        });
        api.on("PUT", "/api/backpack/edit_collection/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Collection c = collection(s, r.path(0), me);
            c.name = collectionName(s, me, r.need("name"), c);
            if (Posts.notEmpty(r.f("image"))) {
                c.image = s.media(r.f("image"));
            }
            return collection(s, c);
        });
        api.on("GET", "/api/backpack/get_collection/([^/]+)", r -> collection(s, collection(s, r.path(0), r.me())));
        api.on("DELETE", "/api/backpack/delete_backpack/([^/]+)", r -> {
            Store.User me = r.me();
            String id = r.path(0);
            Store.Collection c = s.collections.get(id);
            Store.BackpackItem b = s.backpack.get(id);
            if (c != null && c.owner.equals(me.id)) {
                s.collections.remove(id);
                s.backpack.values().removeIf(x -> id.equals(x.parent));
            } else if (b != null && b.owner.equals(me.id)) {
                s.backpack.remove(id);
            } else {
                throw Api.fail(404, "Not in your backpack");
            }
            return null;
        });
        api.on("GET", "/api/backpack/my_collections/?", r -> {
            Store.User me = r.me();
            boolean items = r.query.containsKey("items");
            JsonArray out = new JsonArray();
            for (Store.Collection c : s.collections.values()) {
                if (c.owner.equals(me.id)) {
                    JsonObject o = collection(s, c);
                    if (items) {
                        List<Store.BackpackItem> in = itemsIn(s, me, c.id);
                        if (c.image.isEmpty() && !in.isEmpty()) {
                            o.add("image", item(s, in.get(0), me).get("image"));
                        }
                        o.addProperty("contentType", "collection");
                        o.addProperty("contentId", c.id);
                        o.addProperty("collectionPostsCount", in.size());
                    }
                    out.add(o);
                }
            }
            if (items) {
                for (Store.BackpackItem b : itemsIn(s, me, null)) {
                    out.add(item(s, b, me));
                }
            }
            return out;
        });
        api.on("GET", "/api/backpack/my_backpack_items/?(.*)", r -> {
            Store.User me = r.me();
            String filter = r.path(0).replace("/", "");
            JsonArray out = new JsonArray();
            for (Store.BackpackItem b : s.backpack.values()) {
                if (b.owner.equals(me.id)) {
                    JsonObject o = item(s, b, me);
                    if (filter.isEmpty() || filter.equalsIgnoreCase(o.get("mediaType").getAsString())) {
                        out.add(o);
                    }
                }
            }
            return out;
        });
        api.on("GET", "/api/backpack/collection_content/([^/]+)", r -> {
            Store.User me = r.me();
            Store.Collection c = collection(s, r.path(0), me);
            JsonArray out = new JsonArray();
            for (Store.BackpackItem b : itemsIn(s, me, c.id)) {
                out.add(item(s, b, me));
            }
            return out;
        });
        api.on("POST", "/api/backpack/save_to_backpack", r -> {
            Store.User me = r.me();
            String type = r.need("contentType"), id = r.need("contentId"), parent = r.j("parent");
            if (type.equalsIgnoreCase("project")) {
                project(s, id);
            } else {
                Posts.post(s, id);
            }
            if (Posts.notEmpty(parent)) {
                collection(s, parent, me);
            } else {
                parent = null;
            }
            for (Store.BackpackItem b : s.backpack.values()) {
                if (b.owner.equals(me.id) && b.contentId.equals(id) && (parent == null ? b.parent == null : parent.equals(b.parent))) {
                    throw Api.fail(400, "Already saved here");
                }
            }
            Store.BackpackItem b = new Store.BackpackItem();
            b.id = s.newId();
            b.owner = me.id;
            b.contentType = type.equalsIgnoreCase("project") ? "project" : "post";
            b.contentId = id;
            b.parent = parent;
            b.createdAt = Store.now();
            s.backpack.put(b.id, b);
            return null;
        });

        api.on("POST", "/api/drafts/create_draft", r -> {
            Store.User me = r.me();
            Store.Draft d = new Store.Draft();
            d.id = s.newId();
            d.owner = me.id;
            d.richText = r.need("richText");
            d.createdAt = Store.now();
            s.drafts.put(d.id, d);
            return draft(d);
        });
        api.on("GET", "/api/drafts/my_drafts", r -> {
            Store.User me = r.me();
            List<Store.Draft> mine = new ArrayList<>();
            for (Store.Draft d : s.drafts.values()) {
                if (d.owner.equals(me.id)) {
                    mine.add(0, d);
                }
            }
            JsonArray out = new JsonArray();
            mine.forEach(d -> out.add(draft(d)));
            return out;
        });
        api.on("PUT", "/api/drafts/update_draft/(.+)", r -> {
            Store.Draft d = draft(s, r.path(0), r.me());
            if (r.any("richText") != null) {
                d.richText = r.any("richText");
            }
            return draft(d);
        });
        api.on("DELETE", "/api/drafts/delete_draft/([^/]+)", r -> {
            Store.Draft d = draft(s, r.path(0), r.me());
            s.drafts.remove(d.id);
            return draft(d);
        });

        api.on("POST", "/api/status/create_status", r -> {
            Store.User me = r.me();
            String media = s.media(r.need("mediaId"));
            Store.Status st = new Store.Status();
            st.id = s.newId();
            st.user = me.id;
            st.media = media;
            st.createdAt = Store.now();
            s.statuses.put(st.id, st);
            return null;
        });
        api.on("GET", "/api/status/get_user_statuses/([^/]+)", r -> {
            r.me();
            return stories(s, live(s, Posts.user(s, r.path(0)).id));
        });
        api.on("GET", "/api/status/get_archived_statuses", r -> {
            Store.User me = r.me();
            List<Store.Status> all = new ArrayList<>();
            for (Store.Status st : s.statuses.values()) {
                if (st.user.equals(me.id) && !st.deleted) {
                    all.add(0, st);
                }
            }
            return stories(s, all);
        });
        api.on("GET", "/api/status/user_following_statuses", r -> {
            Store.User me = r.me();
            JsonArray out = new JsonArray();
            for (String id : s.followingOf(me.id)) {
                List<Store.Status> live = live(s, id);
                if (!live.isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.add("user", Json.userBrief(s, s.users.get(id)));
                    o.add("statuses", stories(s, live));
                    out.add(o);
                }
            }
            return out;
        });
        api.on("GET", "/api/status/user_highLights/([^/]+)", r -> {
            r.me();
            String of = Posts.user(s, r.path(0)).id;
            JsonArray out = new JsonArray();
            for (Store.Highlight h : s.highlights.values()) {
                if (h.owner.equals(of) && !h.deleted) {
                    List<Store.Status> in = new ArrayList<>();
                    h.statusIds.forEach(id -> in.add(s.statuses.get(id)));
                    JsonObject o = new JsonObject();
                    o.addProperty("_id", h.id);
                    o.addProperty("name", h.name);
                    o.addProperty("isDeleted", h.deleted);
                    o.add("image", Json.media(s, h.image.isEmpty() && !in.isEmpty() ? in.get(0).media : h.image));
                    o.add("statuses", stories(s, in));
                    out.add(o);
                }
            }
            return out;
        });
        api.on("POST", "/api/status/create_highlight", r -> {
            Store.User me = r.me();
            Store.Highlight h = new Store.Highlight();
            h.id = s.newId();
            h.owner = me.id;
            h.createdAt = Store.now();
            writeHighlight(s, r, me, h);
            s.highlights.put(h.id, h);
            return null;
        });
        api.on("PUT", "/api/status/update_highlight", r -> {
            Store.User me = r.me();
            writeHighlight(s, r, me, highlight(s, r.need("highLightId"), me));
            return null;
        });
        api.on("DELETE", "/api/status/delete_highlight/([^/]+)", r -> {
            highlight(s, r.path(0), r.me()).deleted = true;
            return null;
        });

        api.on("POST", "/api/support/feedback", r -> ticket(s, r, "feedback"));
        api.on("POST", "/api/support/support", r -> ticket(s, r, "support"));
    }

    static Store.Project project(Store s, String id) {
        Store.Project p = s.projects.get(id);
        if (p == null || p.deleted) {
            throw Api.fail(404, "This project does not exist anymore");
        }
        return p;
    }

    private static Store.Project ownProject(Store s, String id, Store.User me) {
        Store.Project p = project(s, id);
        if (!p.createdBy.equals(me.id)) {
            throw Api.fail(403, "Only the project's creator can change it");
        }
        return p;
    }

    private static void writeProject(Store s, Api.Req r, Store.User me, Store.Project p) {
        if (r.has("name") || p.name.isEmpty()) {
            p.name = r.need("name");
        }
        if (r.has("description")) {
            p.description = r.j("description");
        }
        if (r.has("tags")) {
            p.tags.clear();
            r.jList("tags").forEach(t -> p.tags.add(t.trim()));
        }
        p.collaborators.clear();
        p.collaborators.add(p.createdBy);
        for (String id : r.jList("collaborators")) {
            if (s.users.containsKey(id) && !p.collaborators.contains(id)) {
                p.collaborators.add(id);
            }
        }
    }

    private static Store.Collection collection(Store s, String id, Store.User me) {
        Store.Collection c = s.collections.get(id);
        if (c == null || !c.owner.equals(me.id)) {
            throw Api.fail(404, "No such collection in your backpack");
        }
        return c;
    }

    private static String collectionName(Store s, Store.User me, String name, Store.Collection self) {
        for (Store.Collection c : s.collections.values()) {
            if (c != self && c.owner.equals(me.id) && c.name.equalsIgnoreCase(name)) {
                throw Api.fail(400, "You already have a collection named " + name);
            }
        }
        return name;
    }

    /** CollectionAdded. */
    private static JsonObject collection(Store s, Store.Collection c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("image", s.url(c.image));
        return o;
    }

    private static List<Store.BackpackItem> itemsIn(Store s, Store.User me, String parent) {
        List<Store.BackpackItem> out = new ArrayList<>();
        for (Store.BackpackItem b : s.backpack.values()) {
            if (b.owner.equals(me.id) && (parent == null ? b.parent == null : parent.equals(b.parent))) {
                out.add(b);
            }
        }
        return out;
    }

    /** A backpack item (MyBackPack, MyCollection, CollectionContent): the saved post or project inside. */
    private static JsonObject item(Store s, Store.BackpackItem b, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", b.id);
        o.addProperty("contentType", b.contentType);
        o.addProperty("contentId", b.contentId);
        if (b.contentType.equals("project")) {
            Store.Project p = s.projects.get(b.contentId);
            o.addProperty("mediaType", "project");
            o.addProperty("image", s.url(p.image));
            o.add("project", Json.project(s, p, me));
        } else {
            Store.Post p = s.posts.get(b.contentId);
            o.addProperty("mediaType", p.mediaType);
            o.addProperty("image", s.url(p.thumbnail.isEmpty() ? p.image : p.thumbnail));
            o.add("post", Json.post(s, p, me));
        }
        return o;
    }

    private static Store.Draft draft(Store s, String id, Store.User me) {
        Store.Draft d = s.drafts.get(id);
        if (d == null || !d.owner.equals(me.id)) {
            throw Api.fail(404, "No such draft");
        }
        return d;
    }

    private static JsonObject draft(Store.Draft d) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", d.id);
        o.addProperty("richText", d.richText);
        o.addProperty("createdAt", Store.time(d.createdAt));
        return o;
    }

    /** A user's stories of the last day, oldest first. */
    private static List<Store.Status> live(Store s, String user) {
        List<Store.Status> out = new ArrayList<>();
        for (Store.Status st : s.statuses.values()) {
            if (st.user.equals(user) && !st.deleted && Store.now() - st.createdAt < DAY) {
                out.add(st);
            }
        }
        return out;
    }

    private static JsonArray stories(Store s, List<Store.Status> list) {
        JsonArray out = new JsonArray();
        list.forEach(st -> out.add(Json.story(s, st)));
        return out;
    }

    private static Store.Highlight highlight(Store s, String id, Store.User me) {
        Store.Highlight h = s.highlights.get(id);
        if (h == null || h.deleted || !h.owner.equals(me.id)) {
            throw Api.fail(404, "No such highlight");
        }
        return h;
    }

    private static void writeHighlight(Store s, Api.Req r, Store.User me, Store.Highlight h) {
        h.name = r.need("name");
        if (Posts.notEmpty(r.j("image"))) {
            h.image = s.media(r.j("image"));
        }
        List<String> ids = r.jList("statusIds");
        if (ids.isEmpty()) {
            throw Api.fail(400, "Choose at least one story");
        }
        for (String id : ids) {
            Store.Status st = s.statuses.get(id);
            if (st == null || !st.user.equals(me.id)) {
                throw Api.fail(400, "You can add only your own stories");
            }
        }
        h.statusIds.clear();
        h.statusIds.addAll(ids);
    }

    private static Object ticket(Store s, Api.Req r, String kind) {
        Store.User me = r.me();
        Map<String, String> t = new LinkedHashMap<>();
        t.put("kind", kind);
        t.put("user", me.id);
        for (String key : new String[]{"title", "description", "subject", "media", "mediaType"}) {
            t.put(key, r.f(key));
        }
        if (!Posts.notEmpty(t.get("description"))) {
            throw Api.fail(400, "Please describe your " + kind);
        }
        if (Posts.notEmpty(t.get("media"))) {
            t.put("media", s.url(s.media(t.get("media"))));
        }
        s.tickets.add(t);
        return null;
    }
}
