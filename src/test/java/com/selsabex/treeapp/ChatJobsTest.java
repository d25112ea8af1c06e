package com.selsabex.treeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsabex.treeapp.activity.FrescoLoaderActivity;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.utils.GlobalState;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Store;
import io.socket.client.IO;
import io.socket.client.Socket;

/** Job G: chat. */
public class ChatJobsTest extends AppHarness {

    /** G1: from an inbox thread: history newest last, send a text and an image, see the other member's reply. */
    @Test
    public void chatFromInboxThread() throws Exception {
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        synchronized (store) {
            olu.image = "";
        }
        store.sendMessage(olu, me, "Hello Mia");
        store.sendMessage(me, olu, "Hi Olu");
        // the gallery reads storage: the camera's permission is not asked for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = logIn("mia@example.org", "secret1");
        tab(main, R.id.menu_my_notification);
        main.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        waitFor(() -> main.findViewById(R.id.rv_message) != null);
        RecyclerView inbox = main.findViewById(R.id.rv_message);
        waitFor(() -> count(inbox) == 1);
        row(inbox, 0).performClick();

        MessageActivity chat = next(MessageActivity.class);
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        waitFor(() -> count(rows) == 2);
        assertEquals("Hello Mia", text(row(rows, 0), R.id.tv_receiver_msg));
        assertEquals("Hi Olu", text(row(rows, 1), R.id.tv_sender_msg));

        waitFor(() -> GlobalState.getInstance().getSocket().connected());
        chat.<EditText>findViewById(R.id.et_message).setText("How are you?");
        click(chat, "Send");
        String thread = threadId();
        waitFor(() -> store.messagesOf(thread).size() == 3);
        Store.Message text = store.messagesOf(thread).get(2);
        assertEquals(List.of(me.id, "text", "How are you?"), List.of(text.sender, text.messageType, text.text));

        byte[] picture = {7, 7, 7};
        click(chat, "Send an image");
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_gallery).performClick();
        pick(chat, picture);
        waitFor(() -> store.messagesOf(thread).size() == 4);
        Store.Message image = store.messagesOf(thread).get(3);
        assertEquals("image", image.messageType);
        synchronized (store) {
            assertArrayEquals(picture, store.uploads.get(image.image).bytes);
        }
        // A photo from the camera is sent as well.
        click(chat, "Send an image");
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_camera).performClick();
        answerCamera(chat);
        waitFor(() -> store.messagesOf(thread).size() == 5);
        assertEquals("image", store.messagesOf(thread).get(4).messageType);

        store.sendMessage(olu, me, "Welcome back");
        waitFor(() -> count(rows) == 6);
        assertEquals("Welcome back", text(row(rows, 5), R.id.tv_receiver_msg));

        JsonObject threads = get("api/chat/my_threads", olu);
        assertEquals(thread, threads.getAsJsonArray("threads").get(0).getAsJsonObject().get("_id").getAsString());

        // Back in the inbox, the overlay shown while the chat opened is gone from over the list.
        back(main);
        assertEquals(View.GONE, ((View) inbox.getParent().getParent()).findViewById(R.id.shimmer_view_container).getVisibility());
    }

    /** History pages: the newest page first; scrolling to the top puts the older page above it, in order. */
    @Test
    public void olderPagesLoadAtTheTop() {
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        for (int i = 0; i < 305; i++) {
            store.sendMessage(olu, me, "m" + i);
        }
        logIn("mia@example.org", "secret1");
        MessageActivity chat = openChatWith(olu);
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        waitFor(() -> count(rows) == 300);
        assertEquals("m5", text(row(rows, 0), R.id.tv_receiver_msg));
        assertEquals("m304", text(row(rows, 299), R.id.tv_receiver_msg));

        rows.scrollToPosition(3);
        waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.smoothScrollToPosition(0);
        waitFor(() -> count(rows) == 305);
        assertEquals("m0", text(row(rows, 0), R.id.tv_receiver_msg));
        assertEquals("m5", text(row(rows, 5), R.id.tv_receiver_msg));
        assertEquals("m304", text(row(rows, 304), R.id.tv_receiver_msg));
    }

    /** A row that showed a picture shows the text of the older message that a page at the top moves into it. */
    @Test
    public void aRowThatShowedAPictureShowsTheTextMovedIntoIt() {
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        for (int i = 0; i < 301; i++) {
            Store.Message m = store.sendMessage(olu, me, "m" + i);
            if (i == 1) {
                synchronized (store) {
                    m.messageType = "image";
                    m.image = store.loginBackground;
                }
            }
        }
        logIn("mia@example.org", "secret1");
        RecyclerView rows = openChatWith(olu).findViewById(R.id.rv_chat);
        waitFor(() -> count(rows) == 300);
        // the top row's picture shows first: one that lands during the scroll pushes that row up again
        ImageView picture = row(rows, 0).findViewById(R.id.tv_receiver_imges);
        waitFor(() -> picture.getDrawable() != null);
        rows.scrollToPosition(3);
        waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.smoothScrollToPosition(0);
        waitFor(() -> count(rows) == 301);
        assertEquals("m0", text(row(rows, 0), R.id.tv_receiver_msg));
        assertTrue(row(rows, 0).findViewById(R.id.tv_receiver_msg).isShown());
    }

    /** An image the other member sends while the chat is open shows with its picture, which opens full size. */
    @Test
    public void incomingImageOpensFullSize() throws Exception {
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        logIn("mia@example.org", "secret1");
        MessageActivity chat = openChatWith(olu);
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        waitFor(() -> rows.getAdapter() != null && GlobalState.getInstance().getSocket().connected());

        IO.Options options = new IO.Options();
        options.transports = new String[]{"polling"};
        options.query = "x-auth-token=" + store.tokenOf(olu);
        Socket other = IO.socket(backend.url(), options).connect();
        try {
            other.emit("send_chat_message", new JSONObject().put("thread", threadId())
                    .put("messageType", "image").put("image", store.loginBackground).put("text", ""));
            waitFor(() -> count(rows) == 1);
        } finally {
            other.close();
        }
        row(rows, 0).findViewById(R.id.tv_receiver_imges).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FrescoLoaderActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("Image"), opened.getStringExtra("Image").contains("/uploads/" + store.loginBackground + "/"));
    }

    /**
     * While the history loads, a send waits (its text stays) and a message received shows once,
     * with the history; a message of another chat stays out.
     */
    @Test
    public void onlyThisChatsMessagesShow() throws Exception {
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        Store.User ben = person("Ben Low", "ben");
        logIn("mia@example.org", "secret1");
        waitFor(() -> GlobalState.getInstance().getSocket().connected());
        MessageActivity chat;
        synchronized (store) {
            // the server holds its answers: Mia sends before the chat has loaded, and keeps her text
            chat = openChatWith(olu);
            chat.<EditText>findViewById(R.id.et_message).setText("Too soon");
            click(chat, "Send");
        }
        assertEquals("Too soon", text(chat, R.id.et_message));
        // Olu writes before the screen has run any answer: it runs them once the message is in.
        CountDownLatch in = new CountDownLatch(1);
        GlobalState.getInstance().getSocket().on("chat_message_received", args -> in.countDown());
        store.sendMessage(olu, me, "Early");
        assertTrue(in.await(30, TimeUnit.SECONDS));
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        waitFor(() -> count(rows) == 1);
        assertEquals("Early", text(row(rows, 0), R.id.tv_receiver_msg));

        store.sendMessage(ben, me, "Another chat");
        store.sendMessage(olu, me, "Later");
        waitFor(() -> shows(chat, "Later"));
        assertEquals(2, count(rows));
        assertFalse(shows(chat, "Another chat"));
    }

    // ------------------------------------------------------------------ helpers

    /** The one chat thread there is. */
    private String threadId() {
        synchronized (store) {
            return store.threads.keySet().iterator().next();
        }
    }

    /** MessageActivity as another user's profile opens it (its message button). */
    private static MessageActivity openChatWith(Store.User other) {
        return Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("UserId", other.id)).setup().get();
    }

    /** Answers the gallery picker, as the system would, with a file holding bytes. */
    private static void pick(Activity activity, byte[] bytes) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent picker = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = File.createTempFile("pick", ".png", activity.getCacheDir());
        Files.write(file.toPath(), bytes);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private JsonObject get(String path, Store.User as) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestProperty("x-auth-token", store.tokenOf(as));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Taps the view that reads label (its text or its description). */
    private static void click(Activity activity, String label) {
        View found = find(activity.getWindow().getDecorView(), label);
        assertTrue("no view reads " + label, found != null);
        found.performClick();
    }

    private static View find(View v, String label) {
        if (label.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())
                || v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
