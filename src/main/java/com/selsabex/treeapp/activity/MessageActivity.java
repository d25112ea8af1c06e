/*
 * Shows a one-to-one chat with the user whose id arrives in the "UserId" extra. It sends and
 * receives messages over the socket held by GlobalState and loads history over HTTP. Startup is a
 * fixed chain: onCreate subscribes to incoming messages, init wires the views and the scroll
 * listener, the thread request sorts the two members and sets the toolbar, and the first history
 * page then creates the adapter. Until that adapter exists, sends and live messages are ignored.
 * Every path appends to the single messagesLists list the adapter displays, and an image message
 * first goes through an upload that returns the id it is sent with.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.ChatRVAdapter;
import com.selsabex.treeapp.models.CreateAndGetThread.GetOrCreatePrivateThread;
import com.selsabex.treeapp.models.CreateAndGetThread.Member;
import com.selsabex.treeapp.models.MessagesList;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import io.socket.emitter.Emitter;

import java.io.File;
import java.text.DateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ChatRVAdapter.ImageClickListener {
    SwipeRefreshLayout swipeRefreshLayout;
    EditText etMessage;
    RecyclerView rvChat;
    View shimmer_view_container;
    ChatRVAdapter chatRVAdapter;
    /**
     * Backing list handed to the adapter. Callbacks and the socket listener all change it on the
     * main thread and then notify the adapter.
     */
    List<MessagesList> messagesLists = new ArrayList<>();
    /**
     * Stays an empty Member until the thread response names the other participant.
     */
    private Member receiverMember = new Member();
    /**
     * Empty placeholder until the thread response replaces it. Its getId() is the thread sent with
     * outgoing messages and matched against incoming ones.
     */
    GetOrCreatePrivateThread getOrCreatePrivateThread = new GetOrCreatePrivateThread();
    private String userId = "";
    /**
     * Stays empty until the thread loads. The scroll listener cannot use it early, because
     * totalPageCount is still 0 and the size check there fails.
     */
    private String idIsUsedToGetMessages = "";
    /**
     * Read from the x-page-count header of every history response.
     */
    private int totalPageCount = 0;
    /**
     * Next history page to ask for. The first load passes page 1 explicitly and raises this to 2,
     * so the first scroll-triggered load asks for page 2.
     */
    private int currentPage = 1;
    /**
     * Set just before an older-page request and cleared in both its callbacks, so at most one such
     * request is in flight.
     */
    private boolean avoidToSendDoubleCall = false;
    /**
     * msgImage holds the picked file's path for the upload; msgImageId holds the id the upload
     * returns, which goes into the socket payload.
     */
    String msgImage, msgImageId;
    /**
     * Local file Uri, shown in the sender's own copy of an image message.
     */
    Uri imageUri;
    /**
     * This user's own member entry. It stays null until the thread loop finds a member whose id
     * matches the profile id.
     */
    private Member senderMember;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Registered before any data exists. Events that arrive before the first page are dropped
        // by the adapter check in onNewMessage, and onDestroy removes this same listener instance.
        GlobalState.getInstance().getSocket().on("chat_message_received", onNewMessage);
        userId = getIntent().getStringExtra("UserId");
        init();
    }


    private void init() {
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        etMessage = findViewById(R.id.et_message);
        rvChat = findViewById(R.id.rv_chat);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Items are laid out from the bottom, so a short chat sits just above the input and the
        // last item is the one nearest it.
        linearLayoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(linearLayoutManager);
        scrollView();

        getOrCreatePrivateThread();

    }


    private void attemptSend(boolean forImage) {
        String message = etMessage.getText().toString().trim();
        // Only text sends need non-empty text. An image send goes ahead with whatever is in the
        // field, even an empty string. Nothing is sent before the first page has built the list.
        if (chatRVAdapter == null || !forImage && TextUtils.isEmpty(message)) {
            return;
        }
        // If a put throws, the exception is only printed and the send still goes ahead with the
        // keys added so far.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (forImage) {
                jsonObject.put("text", message);
                jsonObject.put("sender", GlobalState.getInstance().getMyProfileData().getId());
                // The server receives epoch milliseconds, while the local copy below gets a
                // formatted string.
                jsonObject.put("createdAt", System.currentTimeMillis());
                jsonObject.put("thread", getOrCreatePrivateThread.getId());
                jsonObject.put("messageType", "image");
                jsonObject.put("image", msgImageId);
            } else {
                jsonObject.put("text", message);
                jsonObject.put("sender", GlobalState.getInstance().getMyProfileData().getId());
                jsonObject.put("createdAt", System.currentTimeMillis());
                jsonObject.put("thread", getOrCreatePrivateThread.getId());
                jsonObject.put("messageType", "text");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // From API 26 on, the local timestamp is ISO-8601 UTC with milliseconds. Older devices get
        // only a locale-formatted GMT time of day from getTimeInstance.
        String currentTime = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZonedDateTime time = ZonedDateTime.now(ZoneOffset.UTC);
            currentTime = time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        } else {
            DateFormat df = DateFormat.getTimeInstance();
            df.setTimeZone(TimeZone.getTimeZone("gmt"));
            currentTime = df.format(new Date());
        }
        MessagesList messagesList = new MessagesList();
        messagesList.setText(message);
        messagesList.setCreatedAt(currentTime);
        if (forImage) {
            messagesList.setMessageType("image");
            messagesList.setImage(String.valueOf(imageUri));
        } else {
            messagesList.setMessageType("text");
        }
        messagesList.setSender(GlobalState.getInstance().getMyProfileData().getId());
        // The local copy is shown before the emit, and no acknowledgement is awaited.
        messagesLists.add(messagesList);
        chatRVAdapter.notifyDataSetChanged();
        rvChat.smoothScrollToPosition(chatRVAdapter.getItemCount());
        GlobalState.getInstance().getSocket().emit("send_chat_message", jsonObject);
        // Clearing here also clears the field after an image send, whose caption came from that
        // same field.
        etMessage.setText("");

    }

    private void setChatRVAdapter() {
        // Passes this activity as the click listener, so image taps reach clickOnImage.
        chatRVAdapter = new ChatRVAdapter(context, messagesLists, receiverMember, senderMember,this);
        rvChat.setAdapter(chatRVAdapter);

    }

    public void setUpToolbar(String title, Drawable drawable) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The name goes through Html.fromHtml, so only the name is bold and any markup inside
            // it is interpreted too.
            getSupportActionBar().setTitle(Html.fromHtml("Chat with <b>" + title + "</b>"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }


    public void SendMessage(View view) {
        // Text only. Images are sent through onActivityResult, then uploadImage, then
        // attemptSend(true).
        attemptSend(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void getOrCreatePrivateThread() {
        apiPaths.getOrCreatePrivateThread(GlobalState.getInstance().getAccessToken(), userId).enqueue(new Callback<GetOrCreatePrivateThread>() {
            @Override
            public void onResponse(Call<GetOrCreatePrivateThread> call, Response<GetOrCreatePrivateThread> response) {
                shimmer_view_container.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    getOrCreatePrivateThread = response.body();
                    for (int i = 0; i < getOrCreatePrivateThread.getMembers().size(); i++) {
                        // Ids are compared case-insensitively. Every member that is not this user
                        // overwrites the toolbar title and receiverMember, so with more than two
                        // members the last one wins.
                        if (!getOrCreatePrivateThread.getMembers().get(i).getId().equalsIgnoreCase(GlobalState.getInstance().getMyProfileData().getId())) {
                            setUpToolbar(response.body().getMembers().get(i).getName(), ContextCompat.getDrawable(context, R.drawable.ic_arrow_back));
                            receiverMember = getOrCreatePrivateThread.getMembers().get(i);

                        }
                        else{
                            senderMember = getOrCreatePrivateThread.getMembers().get(i);
                        }
                    }
                    // Page requests name the other user; outgoing messages name this thread.
                    idIsUsedToGetMessages = userId;
                    // The first page is requested with isFirstTimeCall true, so it builds the
                    // adapter.
                    getMessage(idIsUsedToGetMessages, 1, true);

                }

            }

            @Override
            public void onFailure(Call<GetOrCreatePrivateThread> call, Throwable t) {
                shimmer_view_container.setVisibility(View.GONE);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void getMessage(String id, int currentPage, boolean isFirstTimeCall) {
        apiPaths.getMessage(GlobalState.getInstance().getAccessToken(), id, currentPage, 300).enqueue(new Callback<List<MessagesList>>() {
            @Override
            public void onResponse(Call<List<MessagesList>> call, Response<List<MessagesList>> response) {
                avoidToSendDoubleCall = false;
                if (response.isSuccessful()) {
                    // totalPageCount is refreshed on every page, including later ones.
                    totalPageCount = Integer.parseInt(response.headers().get("x-page-count"));
                    // The currentPage parameter shadows the field, so the field is named
                    // explicitly. It advances by one whichever page was asked for.
                    MessageActivity.this.currentPage = MessageActivity.this.currentPage + 1;
                    // Pages come newest first. The first load replaces whatever was in the list
                    // (the adapter reverses it); older pages go, reversed, before the oldest items.
                    if (isFirstTimeCall) {
                        messagesLists.clear();
                        messagesLists.addAll(response.body());
                    } else {
                        // Reverses the body in place, then inserts it at index 0. A body [a, b, c]
                        // lands as c, b, a at positions 0 to 2, ahead of the existing items.
                        Collections.reverse(response.body());
                        messagesLists.addAll(0, response.body());
                    }
                    if (!isFirstTimeCall) {
                        chatRVAdapter.notifyDataSetChanged();
                    } else {
                        // Creating the adapter here is what lets attemptSend and onNewMessage
                        // start working.
                        setChatRVAdapter();
                    }


                }
            }

            @Override
            public void onFailure(Call<List<MessagesList>> call, Throwable t) {
                avoidToSendDoubleCall = false;
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }


    @Override
    public void onRefresh() {
        // Only dismisses the pull indicator and reloads nothing. Older pages load through the
        // scroll listener instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void selectImage(View view) {
        bottomSheetDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK is ignored. Every request code except 4 reads its Uri
        // from data.getData().
        if (resultCode == RESULT_OK) {
            // The camera (request code 4) answers with a Bitmap in the "data" extra, not a Uri.
            Uri picked = requestCode == 4 ? functions.getImageUri(context, (Bitmap) data.getExtras().get("data")) : data.getData();
            msgImage = String.valueOf(picked).replace("file://", "");
            imageUri = picked;
            imageUri = Uri.fromFile(new File(msgImage));
            uploadImage();
        }
    }

    private void uploadImage() {
        functions.showProgressLoader(dialog);
        // The part is named "image" and always labelled image/jpeg, whatever the picked file is.
        MultipartBody.Part imagePart = functions.prepareFilePart("image", msgImage, "image/jpeg");
        apiPaths.getImageId(imagePart).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only a successful response with a body triggers the send. A non-2xx
                        // response just closes the loader.
                        msgImageId = response.body().getId();
                        attemptSend(true);
                    } else {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.error_unknown));
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void clickOnImage(int pos) {
        Intent imageIntent = new Intent(activity, FrescoLoaderActivity.class);
        // For this user's own image messages this is the local file Uri string. For received ones
        // it is the image value from the socket event.
        imageIntent.putExtra("Image", messagesLists.get(pos).getImage());
        startActivity(imageIntent);

    }
    private void scrollView() {
        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // have reached the oldest (top) item in the list.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (functions.isRecyclerScrollable(rvChat)) {
                        // Compares the number of loaded items with the page count from the header.
                        if (!avoidToSendDoubleCall && messagesLists.size() < totalPageCount) {
                            avoidToSendDoubleCall = true;
                            getMessage(idIsUsedToGetMessages, currentPage, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removing the listener stops the socket from calling into this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        // A log out may have closed the socket meanwhile.
        if (GlobalState.getInstance().getSocket() != null)
            GlobalState.getInstance().getSocket().off("chat_message_received", onNewMessage);
        super.onDestroy();
    }

    /**
     * Runs on the socket's event thread, so only the item is built here; the list is appended and
     * the adapter notified inside runOnUiThread. Any missing key throws JSONException and the whole
     * event is dropped with no item added.
     */
    private final Emitter.Listener onNewMessage = args -> {
        // Takes the first event argument as a JSONObject. The payload nests the message under
        // "chatMessage" and the sender under "senderData".
        JSONObject jsonObject = (JSONObject) args[0];
        String messageType = "";
        String message = "";
        String senderId = "";
        String createdAt = "";
        String image = "";
        // Has no initial value. It can still be used in the lambda because it is assigned once in
        // the try, and the catch returns.
        String thread;

        try {
            JSONObject data = (JSONObject) jsonObject.get("chatMessage");
            JSONObject senderData = (JSONObject) jsonObject.get("senderData");
            messageType = data.getString("messageType");
            message = data.getString("text");
            thread = data.getString("thread");
            // these fields are only required to be present
            senderData.getString("image");
            senderData.getString("name");
            senderId = senderData.getString("_id");
            // The image key is read only for image messages, so text messages keep the empty
            // string.
            if (messageType.equalsIgnoreCase(("image"))) {
                image = data.getString("image");
            }
            createdAt = data.getString("createdAt");
        } catch (JSONException e) {
            return;
        }
        MessagesList messagesList = new MessagesList();
        messagesList.setText(message);
        messagesList.setCreatedAt(createdAt);
        messagesList.setMessageType(messageType);
        messagesList.setSender(senderId);
        messagesList.setImage(image);

        runOnUiThread(() -> {
            // Only this chat's messages, once its first page has built the list (that page holds
            // any message that came before it).
            if (chatRVAdapter == null || !thread.equals(getOrCreatePrivateThread.getId())) {
                return;
            }
            this.messagesLists.add(messagesList);
            chatRVAdapter.notifyDataSetChanged();
            rvChat.smoothScrollToPosition(chatRVAdapter.getItemCount());
        });
    };

}
