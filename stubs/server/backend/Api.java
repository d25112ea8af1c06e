// Stand-in for the app's backend: the REST side (routing, request parsing, replies). Not the real service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Routes a request to the handler registered for its method and path, under the store's lock. */
final class Api {

    interface Handler {
        Object handle(Req r);
    }

    private final Store store;
    private final List<Object[]> routes = new ArrayList<>();

    Api(Store store) {
        this.store = store;
        Accounts.routes(this, store);
        Posts.routes(this, store);
        Things.routes(this, store);
        store.chat.routes(this);
    }

    /** path is a regular expression over the whole path; its groups are the path's parameters. */
    void on(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path, Pattern.CASE_INSENSITIVE), handler});
    }

    Reply handle(FullHttpRequest request) {
        QueryStringDecoder uri = new QueryStringDecoder(request.uri());
        String path = uri.path();
        if (path.startsWith("/uploads/")) {
            return store.serveUpload(path);
        }
        boolean pathFound = false;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathFound = true;
            if (!route[0].equals(request.method().name())) {
                continue;
            }
            try {
                Req r = new Req(store, request, uri, m);
                Object out;
                synchronized (store) {
                    out = ((Handler) route[2]).handle(r);
                }
                return out instanceof Reply ? (Reply) out : Reply.json(200, out == null ? ok() : (JsonElement) out);
            } catch (Fail f) {
                return Reply.error(f.status, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Reply.error(500, "Server error: " + e);
            }
        }
        return Reply.error(pathFound ? 405 : 404, "Not found: " + request.method() + " " + path);
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** A refusal: the status and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Fail fail(int status, String message) {
        return new Fail(status, message);
    }

    static final class Reply {
        int status;
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, JsonElement json) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = "application/json; charset=utf-8";
            r.body = json.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        /** The error body that the app's Functions.covertErrorFormatIntoString reads. */
        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return json(status, o);
        }

        /** A list page with the total count the app compares its list size to. */
        static Reply page(JsonArray page, int total) {
            Reply r = json(200, page);
            r.headers.put("x-page-count", String.valueOf(total));
            return r;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One parsed request: path groups, query, form fields, JSON body, uploaded files, token. */
    static final class Req {
        private final Store store;
        final String method;
        final String[] groups;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, Store.Upload> files = new LinkedHashMap<>();
        final String token;
        JsonObject json = new JsonObject();

        Req(Store store, FullHttpRequest request, QueryStringDecoder uri, Matcher m) {
            this.store = store;
            method = request.method().name();
            groups = new String[m.groupCount()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = QueryStringDecoder.decodeComponent(m.group(i + 1));
            }
            query = uri.parameters();
            token = request.headers().get("x-auth-token");
            String type = request.headers().get("Content-Type", "");
            if (type.startsWith("application/json")) {
                String text = request.content().toString(StandardCharsets.UTF_8);
                JsonElement e = text.isBlank() ? null : JsonParser.parseString(text);
                if (e != null && e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            } else if (type.startsWith("application/x-www-form-urlencoded") || type.startsWith("multipart/")) {
                readForm(request);
            }
        }

        private void readForm(FullHttpRequest request) {
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
            try {
                for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                    if (data instanceof FileUpload) {
                        FileUpload f = (FileUpload) data;
                        files.put(f.getName(), new Store.Upload(null, null, f.getFilename(), f.getContentType(), f.get()));
                    } else if (data instanceof Attribute) {
                        form.computeIfAbsent(data.getName(), k -> new ArrayList<>()).add(((Attribute) data).getValue());
                    }
                }
            } catch (IOException e) {
                throw fail(400, "Bad form: " + e.getMessage());
            } finally {
                decoder.destroy();
            }
        }

        String path(int i) {
            return groups[i];
        }

        /** A query parameter, or null. */
        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int qInt(String name, int fallback) {
            try {
                return Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A form field, or null when the app left it out. */
        String f(String name) {
            List<String> v = form.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> fAll(String name) {
            return form.getOrDefault(name, new ArrayList<>());
        }

        /** A string member of the JSON body, or null. */
        String j(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        boolean has(String name) {
            return json.has(name) && !json.get(name).isJsonNull();
        }

        /** A JSON array of strings; a lone string counts as one. */
        List<String> jList(String name) {
            List<String> out = new ArrayList<>();
            JsonElement e = json.get(name);
            if (e == null || e.isJsonNull()) {
                return out;
            }
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull()) {
                        out.add(x.getAsString());
                    }
                }
            } else if (e.getAsString().matches("\\[.*]")) {
                // a list that org.json wrote as its toString(), e.g. "[a, b]"
                for (String x : e.getAsString().replaceAll("^\\[|]$", "").split(",")) {
                    if (!x.trim().isEmpty()) {
                        out.add(x.trim());
                    }
                }
            } else {
                out.add(e.getAsString());
            }
            return out;
        }

        /** A field wherever the app put it: form, JSON body or query. */
        String any(String name) {
            String v = f(name);
            if (v == null) {
                v = j(name);
            }
            return v != null ? v : q(name);
        }

        String need(String name) {
            String v = any(name);
            if (v == null || v.trim().isEmpty()) {
                throw fail(400, name + " is required");
            }
            return v.trim();
        }

        /** The signed-in user from the x-auth-token header; a request without a valid one is refused. */
        Store.User me() {
            Store.User u = store.users.get(store.userIdOfToken(token));
            if (u == null) {
                throw fail(401, "Access denied. Please log in again.");
            }
            return u;
        }

        /** The signed-in user if a valid token came, else null. */
        Store.User meOrNull() {
            return store.users.get(store.userIdOfToken(token));
        }
    }
}
