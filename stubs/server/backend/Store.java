// Stand-in for the app's backend: its state, kept in memory, and the reads and set-ups tests use.
// Not the real service.
package backend;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Everything the backend knows. Maps keep insertion order (oldest first). Tests read these fields
 * and call the few set-up methods at the end; hold the lock (synchronized on the store) while a
 * server may be running, or use the methods, which take it.
 */
public final class Store {

    public final String base;
    Chat chat;
    private final SecureRandom random = new SecureRandom();
    private long seq;

    public final Map<String, User> users = new LinkedHashMap<>();
    /** token -> user id */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** The mails the backend "sent": sign-up codes, password resets, email changes. */
    public final List<Email> emails = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    /** follower id -> ids of the users they follow */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    public final Map<String, Project> projects = new LinkedHashMap<>();
    public final Map<String, Collection> collections = new LinkedHashMap<>();
    public final Map<String, BackpackItem> backpack = new LinkedHashMap<>();
    public final Map<String, Draft> drafts = new LinkedHashMap<>();
    public final Map<String, Status> statuses = new LinkedHashMap<>();
    public final Map<String, Highlight> highlights = new LinkedHashMap<>();
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final List<Map<String, String>> categoryRequests = new ArrayList<>();
    public final Map<String, Notification> notifications = new LinkedHashMap<>();
    public final Map<String, ChatThread> threads = new LinkedHashMap<>();
    public final Map<String, Message> messages = new LinkedHashMap<>();
    /** Feedback and support tickets: the form fields as sent, plus "user" and "kind". */
    public final List<Map<String, String>> tickets = new ArrayList<>();
    /** The upload id (or URL) that the login screen shows. */
    public String loginBackground;
    /** The picture an account has until its owner sets one. */
    public String defaultAvatar;

    Store(String base) {
        this.base = base;
        for (String[] c : new String[][]{{"Photography", "image"}, {"Illustration", "image"},
                {"Film", "video"}, {"Animation", "video"}, {"Music", "audio"}, {"Podcast", "audio"},
                {"Writing", "texteditor"}, {"Poetry", "texteditor"}}) {
            Category category = new Category();
            category.id = newId();
            category.name = c[0];
            category.allowedTypes.add(c[1]);
            category.image = upload("image", c[0] + ".png", "image/png", gradientPng()).id;
            categories.put(category.id, category);
        }
        loginBackground = upload("image", "login_screen.png", "image/png", gradientPng()).id;
        defaultAvatar = upload("image", "avatar.png", "image/png", gradientPng()).id;
    }

    // ---------------------------------------------------------------- the records

    public static final class User {
        public String id, email, password, dateOfBirth, gender, country, city = "", name = "", username = "",
                bio = "", image = "", cover = "", typeOfCreator = "", platform, fcmToken, emailCode, resetCode;
        public boolean emailVerified, vip;
        public long createdAt;
        public final Map<String, String> settings = new LinkedHashMap<>();
        public final List<String> featuredWork = new ArrayList<>();
        /** Invites: this user's code, how many invites are left, who is invited, who joined. */
        public String couponCode, invitedBy;
        public int couponLimit;
        public final List<String> activeInvites = new ArrayList<>(), affiliatedUsers = new ArrayList<>();

        User() {
            settings.put("pushNotif", "true");
            settings.put("emailNotif", "true");
            settings.put("collaborateInvite", "anyone");
            settings.put("sendDirectMessage", "anyone");
            settings.put("commentNotif", "Anyone");
            settings.put("replyNotif", "Anyone");
            settings.put("likeNotif", "Anyone");
            settings.put("followNotif", "On");
            settings.put("dmNotif", "anyone");
        }
    }

    public static final class Email {
        public final String to, subject, text, code;

        Email(String to, String subject, String text, String code) {
            this.to = to;
            this.subject = subject;
            this.text = text;
            this.code = code;
        }
    }

    /** An uploaded file, served back at its url. */
    public static final class Upload {
        public String id, type, fileName, contentType;
        public byte[] bytes;

        Upload(String id, String type, String fileName, String contentType, byte[] bytes) {
            this.id = id;
            this.type = type;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Post {
        public String id, createdBy, title = "", description = "", mediaType = "", image = "", thumbnail = "",
                media = "", richText = "", category, project;
        public boolean rightsOwned, deleted;
        public long createdAt;
        public int viewCount;
        public final List<String> tags = new ArrayList<>();
        /** Accepted authors, the creator first; requestedUsers are asked and have not accepted yet. */
        public final List<String> collaborators = new ArrayList<>(), requestedUsers = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
    }

    public static final class Comment {
        public String id, post, createdBy, comment, parent, replyingTo;
        public boolean deleted;
        public long createdAt;
        public final Set<String> likes = new LinkedHashSet<>();
    }

    public static final class Project {
        public String id, createdBy, name = "", description = "", image = "", thumbnail = "";
        public boolean deleted;
        public long createdAt;
        public final List<String> tags = new ArrayList<>(), collaborators = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** A backpack collection. */
    public static final class Collection {
        public String id, owner, name = "", image = "";
        public long createdAt;
    }

    /** A post or project saved to a backpack, at its top level (parent null) or in a collection. */
    public static final class BackpackItem {
        public String id, owner, contentType, contentId, parent;
        public long createdAt;
    }

    public static final class Draft {
        public String id, owner, richText;
        public long createdAt;
    }

    /** A story; it shows for a day, then only in its owner's archive. */
    public static final class Status {
        public String id, user, media;
        public boolean deleted;
        public long createdAt;
    }

    public static final class Highlight {
        public String id, owner, name = "", image = "";
        public boolean deleted;
        public long createdAt;
        public final List<String> statusIds = new ArrayList<>();
    }

    public static final class Category {
        public String id, name, image = "";
        public final List<String> allowedTypes = new ArrayList<>();
    }

    public static final class Notification {
        public String id, receiver, type, by, post, title, body, image;
        public boolean seen;
        public long createdAt;
    }

    public static final class ChatThread {
        public String id;
        public long createdAt;
        public final List<String> members = new ArrayList<>();
    }

    public static final class Message {
        public String id, thread, sender, text = "", messageType = "text", image = "";
        public boolean seen;
        public long createdAt;
    }

    // ---------------------------------------------------------------- plumbing

    synchronized String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq);
    }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    String newCode(int digits) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    String newCoupon() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                s.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (userByCoupon(s.toString()) == null) {
                return s.toString();
            }
        }
    }

    synchronized String userIdOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** createdAt as the app's Functions.convertTimeIntoAgo parses it. */
    static String time(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                .format(Instant.ofEpochMilli(millis));
    }

    /** The address of an upload id; a value that is no upload id (a URL already) stays as it is. */
    String url(String ref) {
        if (ref == null) {
            return "";
        }
        Upload u = uploads.get(ref);
        return u == null ? ref : base + "uploads/" + u.id + "/" + u.fileName;
    }

    /** An upload id or one of our upload URLs, back to the id; anything else as given. */
    String ref(String value) {
        if (value == null) {
            return null;
        }
        if (value.startsWith(base + "uploads/")) {
            String rest = value.substring((base + "uploads/").length());
            int slash = rest.indexOf('/');
            return slash < 0 ? rest : rest.substring(0, slash);
        }
        return value;
    }

    /** A media value the app sent (an upload id, or a URL it got from us or elsewhere), as stored. */
    String media(String value) {
        String ref = ref(value);
        if (!uploads.containsKey(ref) && !ref.startsWith("http")) {
            throw Api.fail(400, "Please upload the file first");
        }
        return ref;
    }

    Upload upload(String type, String fileName, String contentType, byte[] bytes) {
        String id = newId();
        String name = fileName == null || fileName.isEmpty() ? id : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Upload u = new Upload(id, type, name, contentType, bytes);
        uploads.put(id, u);
        return u;
    }

    Api.Reply serveUpload(String path) {
        String[] parts = path.split("/");
        Upload u;
        synchronized (this) {
            u = parts.length > 2 ? uploads.get(parts[2]) : null;
        }
        if (u == null) {
            return Api.Reply.error(404, "No such file");
        }
        Api.Reply r = new Api.Reply();
        r.status = 200;
        r.contentType = u.contentType == null ? "application/octet-stream" : u.contentType;
        r.body = u.bytes;
        return r;
    }

    private static byte[] gradientPng() {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x0B3D2E), 0, 640, new Color(0x00FF91)));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    User userByCoupon(String code) {
        for (User u : users.values()) {
            if (u.couponCode != null && u.couponCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** A user by id, or by username (the app sends either in some paths). */
    User user(String idOrName) {
        User u = users.get(idOrName);
        if (u == null && idOrName != null) {
            for (User x : users.values()) {
                if (idOrName.equalsIgnoreCase(x.username)) {
                    return x;
                }
            }
        }
        return u;
    }

    boolean follows(String who, String whom) {
        return follows.getOrDefault(who, Set.of()).contains(whom);
    }

    Set<String> followingOf(String who) {
        return follows.computeIfAbsent(who, k -> new LinkedHashSet<>());
    }

    List<String> followersOf(String whom) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(whom)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    List<String> friendsOf(String who) {
        List<String> out = new ArrayList<>();
        for (String f : followingOf(who)) {
            if (follows(f, who)) {
                out.add(f);
            }
        }
        return out;
    }

    void mail(String to, String subject, String text, String code) {
        emails.add(new Email(to, subject, text, code));
    }

    /**
     * Whether receiver takes a notification from actor by their setting: "off" / "Off" never,
     * "my-friends" from friends only, anything else from anyone.
     */
    boolean wants(String receiver, String setting, User actor) {
        User u = users.get(receiver);
        String value = u == null ? "off" : u.settings.getOrDefault(setting, "Anyone");
        if (value.equalsIgnoreCase("off")) {
            return false;
        }
        return !value.equalsIgnoreCase("my-friends") || follows(receiver, actor.id) && follows(actor.id, receiver);
    }

    /** Records a notification for receiver and pushes it over the socket when they are connected. */
    void notify(String receiver, String type, User by, String post, String body, String image) {
        if (receiver == null || by == null || receiver.equals(by.id)) {
            return;
        }
        Notification n = new Notification();
        n.id = newId();
        n.receiver = receiver;
        n.type = type;
        n.by = by.id;
        n.post = post;
        n.title = by.name;
        n.body = body;
        n.image = image == null ? "" : image;
        n.createdAt = now();
        notifications.put(n.id, n);
        if (chat != null) {
            chat.pushNotification(n);
        }
    }

    // ---------------------------------------------------------------- for tests

    /** The mails sent to an address, oldest first. */
    public synchronized List<Email> emailsTo(String address) {
        List<Email> out = new ArrayList<>();
        for (Email e : emails) {
            if (e.to.equalsIgnoreCase(address)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The code in the newest mail to an address (sign-up verification, reset), or null. */
    public synchronized String lastCode(String address) {
        List<Email> mails = emailsTo(address);
        return mails.isEmpty() ? null : mails.get(mails.size() - 1).code;
    }

    /**
     * What following the link in the verification mail does: verifies the address if code is the
     * one last sent to it. Returns whether it did.
     */
    public synchronized boolean verifyEmail(String address, String code) {
        User u = userByEmail(address);
        if (u == null || u.emailCode == null || !u.emailCode.equals(code)) {
            return false;
        }
        u.emailVerified = true;
        u.emailCode = null;
        return true;
    }

    public synchronized User userByEmailOrName(String emailOrUsername) {
        User u = userByEmail(emailOrUsername);
        return u != null ? u : user(emailOrUsername);
    }

    /**
     * A finished, verified account, as if signed up through the app: returns it; its token is
     * tokenOf(user).
     */
    public synchronized User createUser(String email, String password, String name, String username) {
        User u = new User();
        u.id = newId();
        u.email = email;
        u.password = password;
        u.name = name;
        u.username = username;
        u.image = defaultAvatar;
        u.emailVerified = true;
        u.createdAt = now();
        users.put(u.id, u);
        tokens.put(newToken(), u.id);
        return u;
    }

    /** A token that signs the user in (the first one issued). */
    public synchronized String tokenOf(User u) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(u.id)) {
                return e.getKey();
            }
        }
        String t = newToken();
        tokens.put(t, u.id);
        return t;
    }

    /** A post by author: mediaType image, video, audio or texteditor; media bytes stored as an upload. */
    public synchronized Post createPost(User author, String mediaType, String title, String description,
                                        byte[] media, String... tags) {
        Post p = new Post();
        p.id = newId();
        p.createdBy = author.id;
        p.collaborators.add(author.id);
        p.mediaType = mediaType;
        p.title = title;
        p.description = description;
        p.rightsOwned = true;
        p.tags.addAll(List.of(tags));
        p.createdAt = now();
        if (mediaType.equalsIgnoreCase("texteditor")) {
            p.richText = description;
        } else if (media != null) {
            boolean image = mediaType.equalsIgnoreCase("image");
            String type = mediaType.toLowerCase();
            Upload u = upload(type, p.id + (image ? ".png" : type.equals("video") ? ".mp4" : ".mp3"),
                    image ? "image/png" : type.equals("video") ? "video/mp4" : "audio/mpeg", media);
            if (image) {
                p.image = u.id;
                p.thumbnail = u.id;
            } else {
                p.media = u.id;
            }
        }
        posts.put(p.id, p);
        return p;
    }

    /** who follows whom, as the follow call does (with its notification). */
    public synchronized void follow(User who, User whom) {
        if (followingOf(who.id).add(whom.id) && wants(whom.id, "followNotif", who)) {
            notify(whom.id, "started_follow", who, who.id, who.name + " started following you", url(who.image));
        }
    }

    /** A chat message from one user to another, stored and pushed over the socket as a sent one is. */
    public synchronized Message sendMessage(User from, User to, String text) {
        Message m = new Message();
        m.thread = chat.privateThread(from.id, to.id).id;
        m.text = text;
        chat.post(from, m);
        return m;
    }

    /** Gives the user invites: makes them an affiliate with a coupon code and a limit; returns the code. */
    public synchronized String makeAffiliate(User u, int invites) {
        u.vip = true;
        if (u.couponCode == null) {
            u.couponCode = newCoupon();
        }
        u.couponLimit = invites;
        return u.couponCode;
    }

    /** A story of user with an image upload. */
    public synchronized Status createStatus(User u, byte[] image) {
        Status s = new Status();
        s.id = newId();
        s.user = u.id;
        s.media = upload("image", "story.png", "image/png", image).id;
        s.createdAt = now();
        statuses.put(s.id, s);
        return s;
    }

    /** A story of user with a video upload. */
    public synchronized Status createVideoStatus(User u, byte[] video) {
        Status s = createStatus(u, video);
        uploads.put(s.media, new Upload(s.media, "video", "story.mp4", "video/mp4", video));
        return s;
    }

    /** The messages of a thread, oldest first. */
    public synchronized List<Message> messagesOf(String threadId) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.thread.equals(threadId)) {
                out.add(m);
            }
        }
        return out;
    }

    /** An upload's bytes as text (for a test that sent a small text file), or null. */
    public synchronized String uploadText(String id) {
        Upload u = uploads.get(ref(id));
        return u == null ? null : new String(u.bytes, StandardCharsets.UTF_8);
    }
}
