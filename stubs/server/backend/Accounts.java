// Stand-in for the app's backend: accounts (sign-up by steps, login, tokens, email codes, profile,
// settings, invites) and follows. Not the real service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers account and follow handlers on Api by method and path pattern; each handler reads the
 * request through Api.Req, changes the shared Store and rejects bad input by throwing Api.fail.
 * Sign-up runs in steps: the "email" step creates a user, or reuses one that has no username yet,
 * mails a code and returns a token in x-auth-token. Later steps find the user by userId and refuse
 * a caller that resolves to a different user. redeem takes one of the owner's couponLimit slots
 * unless the user was already in the owner's activeInvites, and withdraw_invite gives a slot back.
 * page keeps pageSize and pageNum at 1 or more: pageSize 20 and pageNum 3 over 45 ids gives items
 * 40 to 44.
 */
final class Accounts {

    private static final int INVITES = 5;

    private Accounts() {
    }

    static void routes(Api api, Store s) {
        api.on("PUT", "/api/users/signup/v2", r -> signUpStep(s, r));
        api.on("POST", "/api/users/login", r -> {
            String email = r.need("email");
            Store.User u = s.userByEmail(email);
            if ("social-login".equals(r.j("screen"))) {
                if (u == null) {
                    throw Api.fail(404, "No account for " + email + ". Please sign up first.");
                }
                if (r.j("socialLoginToken") == null || r.j("socialLoginToken").isEmpty()) {
                    throw Api.fail(401, "Sign-in with " + r.j("platform") + " failed");
                }
                u.platform = r.j("platform");
            } else if (u == null || u.password == null || !u.password.equals(r.j("password"))) {
                throw Api.fail(400, "Invalid email or password");
            }
            return signedIn(s, u, Json.me(s, u));
        });
        api.on("POST", "/api/users/logout", r -> {
            r.me();
            s.tokens.remove(r.token);
            return null;
        });
        api.on("POST", "/api/users/verify_email", r -> {
            Store.User me = r.me();
            if (me.emailVerified) {
                throw Api.fail(400, "Your email is already verified");
            }
            if (!s.verifyEmail(me.email, r.need("verificationCode"))) {
                throw Api.fail(400, "Invalid verification code");
            }
            return null;
        });
        api.on("GET", "/api/users/resend_email", r -> {
            Store.User me = r.me();
            if (me.emailVerified) {
                throw Api.fail(400, "Your email is already verified");
            }
            sendCode(s, me);
            return null;
        });
        api.on("POST", "/api/users/forgot_password", r -> {
            Store.User u = s.userByEmail(r.need("email"));
            if (u == null) {
                throw Api.fail(404, "No account with this email");
            }
            u.password = s.newCode(8);
            s.mail(u.email, "Your new password", "Your password was reset. Log in with: " + u.password, u.password);
            return null;
        });
        api.on("PUT", "/api/users/change_pass", r -> {
            Store.User me = r.me();
            if (me.password != null && !me.password.equals(r.f("oldPass"))) {
                throw Api.fail(400, "Your old password is wrong");
            }
            String pass = r.need("newPass");
            if (!pass.equals(r.f("confirmNewPass"))) {
                throw Api.fail(400, "Passwords do not match");
            }
            me.password = checkPassword(pass);
            return null;
        });
        api.on("PUT", "/api/users/change_email", r -> {
            Store.User me = r.me();
            String email = checkEmail(r.need("change_email"));
            Store.User other = s.userByEmail(email);
            if (other != null && other != me) {
                throw Api.fail(400, "This email is already registered");
            }
            s.mail(me.email, "Your email was changed", "Your account's email is now " + email, null);
            me.email = email;
            return null;
        });
        api.on("GET", "/api/users/me", r -> Json.me(s, r.me()));
        api.on("PUT", "/api/users/update_settings", r -> {
            Store.User me = r.me();
            for (String key : new ArrayList<>(me.settings.keySet())) {
                if (r.f(key) != null) {
                    me.settings.put(key, r.f(key));
                }
            }
            return null;
        });
        api.on("PUT", "/api/users/update", r -> {
            Store.User me = r.me();
            if (r.has("username")) {
                me.username = checkUsername(s, me, r.j("username"));
            }
            if (r.has("name")) {
                me.name = r.j("name").trim();
            }
            if (r.has("bio")) {
                me.bio = r.j("bio");
            }
            if (r.has("typeOfCreator")) {
                me.typeOfCreator = r.j("typeOfCreator");
            }
            if (r.has("featuredWork")) {
                me.featuredWork.clear();
                for (String id : r.jList("featuredWork")) {
                    Store.Post p = s.posts.get(id);
                    if (p != null && !p.deleted && p.collaborators.contains(me.id)) {
                        me.featuredWork.add(id);
                    }
                }
            }
            if (Posts.notEmpty(r.j("image"))) {
                me.image = s.media(r.j("image"));
            }
            if (Posts.notEmpty(r.j("cover"))) {
                me.cover = s.media(r.j("cover"));
            }
            return null;
        });
        api.on("PUT", "/api/users/change_cover", r -> {
            r.me().cover = s.media(r.need("cover"));
            return null;
        });
        api.on("PUT", "/api/users/change_profile_pic", r -> {
            r.me().image = s.media(r.need("image"));
            return null;
        });
        api.on("POST", "/api/users/update_fcm_token", r -> {
            r.me().fcmToken = r.need("fcmToken");
            return null;
        });
        api.on("POST", "/api/users/set_random_coupen_code", r -> {
            Store.User me = r.me();
            if (!me.vip) {
                throw Api.fail(403, "Unlock invites with a code first");
            }
            me.couponCode = s.newCoupon();
            return Json.me(s, me);
        });
        api.on("PUT", "/api/users/make_me_affiliate", r -> {
            Store.User me = r.me();
            if (me.vip) {
                throw Api.fail(400, "Your invites are already unlocked");
            }
            redeem(s, me, r.need("couponCode"));
            return null;
        });
        api.on("PUT", "/api/users/withdraw_invite", r -> {
            Store.User me = r.me();
            if (!me.activeInvites.remove(r.need("inviteeId"))) {
                throw Api.fail(404, "No such invite");
            }
            me.couponLimit++;
            return null;
        });
        api.on("GET", "/api/users/([^/]+)", r -> {
            Store.User me = r.me();
            Store.User u = s.user(r.path(0));
            if (u == null) {
                throw Api.fail(404, "User not found");
            }
            return Json.profile(s, u, me);
        });
        api.on("GET", "/api/cms/login_screen", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("loginBG", s.url(s.loginBackground));
            return o;
        });

        api.on("POST", "/api/connections/follow", r -> {
            Store.User me = r.me();
            Store.User u = s.users.get(r.need("followId"));
            if (u == null) {
                throw Api.fail(404, "User not found");
            }
            if (u == me) {
                throw Api.fail(400, "You can't follow yourself");
            }
            s.follow(me, u);
            return null;
        });
        api.on("POST", "/api/connections/unfollow", r -> {
            Store.User me = r.me();
            if (!s.followingOf(me.id).remove(r.need("followId"))) {
                throw Api.fail(400, "You don't follow this user");
            }
            return null;
        });
        api.on("GET", "/api/connections/followers", r -> {
            Store.User me = r.me();
            return people(s, r, s.followersOf(me.id), "follower", me);
        });
        api.on("GET", "/api/connections/followings", r -> {
            Store.User me = r.me();
            return people(s, r, new ArrayList<>(s.followingOf(me.id)), "following", me);
        });
        api.on("GET", "/api/connections/friends", r -> {
            Store.User me = r.me();
            return people(s, r, s.friendsOf(me.id), "follower", me);
        });
    }

    /** One page of people, each with isFriend and a few of their posts' thumbnails. */
    private static Api.Reply people(Store s, Api.Req r, List<String> ids, String key, Store.User me) {
        JsonArray out = new JsonArray();
        for (String id : page(ids, r)) {
            Store.User u = s.users.get(id);
            JsonObject person = Json.userBrief(s, u);
            person.addProperty("city", u.city);
            person.addProperty("country", u.country);
            JsonArray posts = new JsonArray();
            for (Store.Post p : s.posts.values()) {
                if (!p.deleted && p.createdBy.equals(id) && posts.size() < 3) {
                    JsonObject post = new JsonObject();
                    post.addProperty("_id", p.id);
                    post.addProperty("smallThumbnail", s.url(p.thumbnail.isEmpty() ? p.image : p.thumbnail));
                    posts.add(post);
                }
            }
            JsonObject o = new JsonObject();
            o.add(key, person);
            o.addProperty("isFriend", s.follows(me.id, id) && s.follows(id, me.id));
            o.add("posts", posts);
            out.add(o);
        }
        return Api.Reply.page(out, ids.size());
    }

    /** The pageNum-th (from 1) slice of pageSize items. */
    static <T> List<T> page(List<T> all, Api.Req r) {
        int size = Math.max(1, r.qInt("pageSize", 20)), page = Math.max(1, r.qInt("pageNum", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Login and the email step of sign-up: the token goes back in the x-auth-token header. */
    private static Api.Reply signedIn(Store s, Store.User u, JsonObject body) {
        String token = s.newToken();
        s.tokens.put(token, u.id);
        return Api.Reply.json(200, body).header("x-auth-token", token);
    }

    private static Object signUpStep(Store s, Api.Req r) {
        String screen = r.need("screen");
        if (screen.equals("email")) {
            String email = checkEmail(r.need("email"));
            Store.User u = s.userByEmail(email);
            if (u != null && !u.username.isEmpty()) {
                throw Api.fail(400, "This email is already registered. Please log in.");
            }
            boolean fresh = u == null;
            if (fresh) {
                u = new Store.User();
                u.id = s.newId();
                u.email = email;
                u.image = s.defaultAvatar;
                u.createdAt = Store.now();
                s.users.put(u.id, u);
            }
            sendCode(s, u);
            return signedIn(s, u, signUpReply(u, true));
        }
        Store.User u = s.users.get(r.need("userId"));
        if (u == null) {
            throw Api.fail(404, "User not found");
        }
        Store.User caller = r.meOrNull();
        if (caller != null && caller != u) {
            throw Api.fail(403, "Not your account");
        }
        switch (screen) {
            case "password":
                u.password = checkPassword(r.need("password"));
                break;
            case "birthday":
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                format.setLenient(false);
                try {
                    format.parse(r.need("dateOfBirth"));
                } catch (ParseException e) {
                    throw Api.fail(400, "Please enter a valid date of birth");
                }
                u.dateOfBirth = r.need("dateOfBirth");
                break;
            case "gender":
                u.gender = r.need("gender");
                break;
            case "country-city":
                u.country = r.need("country");
                if (r.j("city") != null) {
                    u.city = r.j("city");
                }
                break;
            case "coupon":
                redeem(s, u, r.need("couponCode"));
                break;
            case "name-username":
                u.username = checkUsername(s, u, r.need("username"));
                u.name = r.need("name");
                u.bio = r.j("bio") == null ? "" : r.j("bio");
                if (Posts.notEmpty(r.j("image"))) {
                    u.image = s.media(r.j("image"));
                }
                break;
            default:
                throw Api.fail(400, "Unknown sign-up step: " + screen);
        }
        return signUpReply(u, false);
    }

    private static JsonObject signUpReply(Store.User u, boolean mailSent) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", u.id);
        user.addProperty("email", u.email);
        user.addProperty("isEmailVerified", u.emailVerified);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("authSessionCreated", mailSent);
        o.addProperty("verificationMailSent", mailSent);
        o.add("user", user);
        return o;
    }

    private static void sendCode(Store s, Store.User u) {
        u.emailCode = s.newCode(6);
        s.mail(u.email, "Verify your email", "Your verification code is " + u.emailCode, u.emailCode);
    }

    /** An invite code: joins the user to the club (vip, own code and invites), counted on the code's owner. */
    private static void redeem(Store s, Store.User u, String code) {
        Store.User owner = s.userByCoupon(code.trim());
        if (owner == null || owner == u) {
            throw Api.fail(400, "Invalid invite code");
        }
        if (!owner.activeInvites.remove(u.id)) {
            if (owner.couponLimit <= 0) {
                throw Api.fail(400, "This invite code has no invites left");
            }
            owner.couponLimit--;
        }
        owner.affiliatedUsers.add(u.id);
        u.invitedBy = owner.id;
        u.vip = true;
        u.couponCode = s.newCoupon();
        u.couponLimit = INVITES;
    }

    private static String checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw Api.fail(400, "Please enter a valid email");
        }
        return email;
    }

    private static String checkPassword(String pass) {
        if (pass.length() < 6) {
            throw Api.fail(400, "The password must have at least 6 characters");
        }
        return pass;
    }

    private static String checkUsername(Store s, Store.User me, String username) {
        username = username.trim();
        if (!username.matches("[A-Za-z0-9._]{3,30}")) {
            throw Api.fail(400, "A username has 3 to 30 letters, digits, dots or underscores");
        }
        for (Store.User u : s.users.values()) {
            if (u != me && username.equalsIgnoreCase(u.username)) {
                throw Api.fail(400, "This username is taken");
            }
        }
        return username;
    }
}
