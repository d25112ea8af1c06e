// Stand-in for the app's backend: the chat (threads and messages over REST, pushed over socket.io by
// netty-socketio) and the live notifications. Not the real service.
package backend;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Socket: the client connects with ?x-auth-token=TOKEN and joins the room named by its user id. It
 * emits "send_chat_message" {text | messageType "image" + image (upload id), sender, createdAt,
 * thread}; every other member of the thread gets "chat_message_received" {chatMessage, senderData}.
 * A like, comment, follow ... sends "notification_received" {notification, data} to its receiver.
 */
final class Chat {

    private final SocketIOServer io;
    private final Store store;
    private final Gson gson = new Gson();

    Chat(SocketIOServer io, Store store) {
        this.io = io;
        this.store = store;
        io.addConnectListener(client -> {
            String user = store.userIdOfToken(client.getHandshakeData().getSingleUrlParam("x-auth-token"));
            if (user == null) {
                client.disconnect();
            } else {
                client.joinRoom(user);
            }
        });
        io.addEventListener("send_chat_message", Map.class, (client, data, ack) -> received(client, data));
    }

    void routes(Api api) {
        api.on("POST", "/api/chat/get_or_create_private_thread", r -> {
            Store.User me = r.me();
            Store.User other = store.user(r.need("userId"));
            if (other == null) {
                throw Api.fail(404, "User not found");
            }
            if (existingThread(me.id, other.id) == null && !Json.canMessage(store, me, other)) {
                throw Api.fail(403, other.name + " does not take messages from you");
            }
            return thread(privateThread(me.id, other.id));
        });
        api.on("GET", "/api/chat/messages/([^/]+)", r -> {
            Store.User me = r.me();
            Store.ChatThread t = store.threads.get(r.path(0));
            if (t == null && store.users.containsKey(r.path(0))) {
                t = privateThread(me.id, r.path(0));
            }
            if (t == null || !t.members.contains(me.id)) {
                throw Api.fail(404, "Thread not found");
            }
            List<Store.Message> all = store.messagesOf(t.id);
            int size = Math.max(1, r.qInt("pageSize", 20)), page = Math.max(1, r.qInt("pageNum", 1));
            int to = Math.max(0, all.size() - (page - 1) * size), from = Math.max(0, to - size);
            JsonArray out = new JsonArray();
            for (int i = to - 1; i >= from; i--) {
                Store.Message m = all.get(i);
                if (!m.sender.equals(me.id)) {
                    m.seen = true;
                }
                out.add(message(m));
            }
            return Api.Reply.page(out, all.size());
        });
        api.on("GET", "/api/chat/my_threads", r -> {
            Store.User me = r.me();
            List<Store.ChatThread> mine = new ArrayList<>();
            int unseen = 0;
            for (Store.ChatThread t : store.threads.values()) {
                if (t.members.contains(me.id) && !store.messagesOf(t.id).isEmpty()) {
                    mine.add(t);
                    for (Store.Message m : store.messagesOf(t.id)) {
                        unseen += !m.seen && !m.sender.equals(me.id) ? 1 : 0;
                    }
                }
            }
            mine.sort((a, b) -> Long.compare(last(b).createdAt, last(a).createdAt));
            JsonArray threads = new JsonArray();
            for (Store.ChatThread t : mine) {
                JsonObject o = thread(t);
                o.add("lastMessage", message(last(t)));
                threads.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalUnSeenTexts", unseen);
            out.add("threads", threads);
            return out;
        });
        api.on("POST", "/api/chat/send-invite-message", r -> {
            Store.User me = r.me();
            Store.User invitee = store.users.get(r.need("inviteeId"));
            if (invitee == null) {
                throw Api.fail(404, "User not found");
            }
            if (me.couponCode == null) {
                throw Api.fail(400, "Generate your invite code first");
            }
            if (me.activeInvites.contains(invitee.id) || me.affiliatedUsers.contains(invitee.id)) {
                throw Api.fail(400, "Already invited");
            }
            if (me.couponLimit <= 0) {
                throw Api.fail(400, "You have no invites left");
            }
            me.couponLimit--;
            me.activeInvites.add(invitee.id);
            Store.Message m = new Store.Message();
            m.thread = privateThread(me.id, invitee.id).id;
            m.text = me.name + " invites you to the Tree club. Your invite code: " + me.couponCode;
            post(me, m);
            return null;
        });
    }

    private Store.Message last(Store.ChatThread t) {
        List<Store.Message> all = store.messagesOf(t.id);
        return all.get(all.size() - 1);
    }

    private Store.ChatThread existingThread(String a, String b) {
        for (Store.ChatThread t : store.threads.values()) {
            if (t.members.size() == 2 && t.members.contains(a) && t.members.contains(b)) {
                return t;
            }
        }
        return null;
    }

    /** The thread of the two users, made on first use. */
    Store.ChatThread privateThread(String a, String b) {
        Store.ChatThread t = existingThread(a, b);
        if (t != null) {
            return t;
        }
        t = new Store.ChatThread();
        t.id = store.newId();
        t.members.add(a);
        t.members.add(b);
        t.createdAt = Store.now();
        store.threads.put(t.id, t);
        return t;
    }

    private JsonObject thread(Store.ChatThread t) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", t.id);
        JsonArray members = new JsonArray();
        for (String id : t.members) {
            members.add(Json.userBrief(store, store.users.get(id)));
        }
        o.add("members", members);
        o.addProperty("createdAt", Store.time(t.createdAt));
        return o;
    }

    JsonObject message(Store.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", m.id);
        o.addProperty("thread", m.thread);
        o.addProperty("sender", m.sender);
        o.addProperty("text", m.text);
        o.addProperty("messageType", m.messageType);
        o.addProperty("image", store.url(m.image));
        o.addProperty("seen", m.seen);
        o.addProperty("createdAt", Store.time(m.createdAt));
        return o;
    }

    @SuppressWarnings("rawtypes")
    private void received(SocketIOClient client, Map data) {
        synchronized (store) {
            String me = store.userIdOfToken(client.getHandshakeData().getSingleUrlParam("x-auth-token"));
            Store.ChatThread t = store.threads.get(String.valueOf(data.get("thread")));
            if (me == null || t == null || !t.members.contains(me)) {
                return;
            }
            Store.Message m = new Store.Message();
            m.thread = t.id;
            m.text = data.get("text") == null ? "" : String.valueOf(data.get("text"));
            if ("image".equals(data.get("messageType"))) {
                m.messageType = "image";
                m.image = store.ref(String.valueOf(data.get("image")));
            }
            post(store.users.get(me), m);
        }
    }

    /** Stores a message from sender and pushes it to the thread's other members. */
    void post(Store.User sender, Store.Message m) {
        m.id = store.newId();
        m.sender = sender.id;
        m.createdAt = Store.now();
        store.messages.put(m.id, m);
        JsonObject senderData = Json.userBrief(store, sender);
        senderData.addProperty("sender", sender.id);
        JsonObject event = new JsonObject();
        event.add("chatMessage", message(m));
        event.add("senderData", senderData);
        for (String member : store.threads.get(m.thread).members) {
            if (!member.equals(sender.id)) {
                io.getRoomOperations(member).sendEvent("chat_message_received", gson.fromJson(event, Map.class));
            }
        }
    }

    void pushNotification(Store.Notification n) {
        io.getRoomOperations(n.receiver).sendEvent("notification_received",
                gson.fromJson(Json.notification(store, n), Map.class));
    }
}
