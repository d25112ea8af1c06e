/*
 * Shows the user's message threads and opens a chat for one of them. myThreads asks the server for
 * threads on a view's first resume while the list has no adapter and on each pull to refresh; a
 * non-empty answer replaces the list and builds a new adapter, while an empty one shows the
 * no-text label. A tap finds the other member of the thread, shows the overlay and starts
 * MessageActivity, and onResume hides the overlay again on return.
 */
package com.selsabex.treeapp.fragment.oldFragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.adapter.MessagesRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.Message.MyThread;
import com.selsabex.treeapp.models.Message.MyThreadParent;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Message extends BaseFragment implements CustomSingleClickListener, SwipeRefreshLayout.OnRefreshListener {

    EditText etMessage;
    ImageView ivSendMsg;
    ImageView ivImageSelect;
    RecyclerView rvChat;
    RecyclerView rvMsg;
    MessagesRVAdapter messagesRVAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ConstraintLayout clChat;
    private TextView tvNoText;

    Message instance;
    /**
     * Starts empty and is replaced, not appended to, by each non-empty server answer; tap
     * positions index into it.
     */
    List<MyThread> myThreads = new ArrayList<>();
    View shimmer_view_container;

    /**
     * Creates a Message on the first call and keeps it in this object's field; later calls on the
     * same object return it.
     */
    public Message getInstance() {
        if (instance == null)
            instance = new Message();
        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews(View view) {
        clChat = view.findViewById(R.id.cl_chat);
        ivSendMsg = view.findViewById(R.id.iv_send_msg);
        ivImageSelect = view.findViewById(R.id.iv_image_select);
        etMessage = view.findViewById(R.id.et_message);
        rvChat = view.findViewById(R.id.rv_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvChat.setLayoutManager(layoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // Pull to refresh lands in onRefresh, which simply fetches again.
        swipeRefreshLayout.setOnRefreshListener(this);
        rvMsg = view.findViewById(R.id.rv_message);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        rvMsg.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        tvNoText = view.findViewById(R.id.tv_no_text);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay shown while a chat opens is hidden on coming back to the inbox.
        shimmer_view_container.setVisibility(View.GONE);
        // Threads are fetched only while this view's list has no adapter, so once for each view.
        // An empty result never sets one, so the next resume tries again.
        if (rvMsg.getAdapter() == null) {
            Log.e("messagesRVAdapter", "messagesRVAdapter");
            myThreads();
        }
    }

    /**
     * A new adapter over the current myThreads each time, with this fragment as click listener.
     */
    private void setMessagesAdapter() {
        messagesRVAdapter = new MessagesRVAdapter(context, this, myThreads);
        rvMsg.setAdapter(messagesRVAdapter);
    }

    @Override
    public void OnItemClickListener(int pos) {
        // The id ends as the last member whose id differs from the signed-in profile's, compared
        // case-insensitively: members [me, A] give A; if every member matches, it stays empty and
        // MessageActivity still opens.
        String id = "";
        for (int i = 0; i < myThreads.get(pos).getMembers().size(); i++) {
            if (!myThreads.get(pos).getMembers().get(i).getId().equalsIgnoreCase(GlobalState.getInstance().getMyProfileData().getId()))
                id = myThreads.get(pos).getMembers().get(i).getId();
        }
        // The overlay covers the list until onResume on return hides it.
        shimmer_view_container.setVisibility(View.VISIBLE);
        startActivity(new Intent(activity, MessageActivity.class).putExtra("UserId", id));
    }

    private void myThreads() {
        apiPaths.myThreads(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<MyThreadParent>() {
            @Override
            public void onResponse(Call<MyThreadParent> call, Response<MyThreadParent> response) {
                // The refresh spinner stops on every outcome, success, error or failure.
                swipeRefreshLayout.setRefreshing(false);
                // A non-success answer or a missing body leaves the label and the list as they
                // were.
                if (response.isSuccessful() && response.body() != null) {
                    // A missing or empty thread list shows the label and returns, so any list
                    // already shown keeps its adapter.
                    if (response.body().getMyThreads() == null || response.body().getMyThreads().size() == 0) {
                        tvNoText.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tvNoText.setVisibility(View.GONE);
                    }
                    myThreads = response.body().getMyThreads();
                    setMessagesAdapter();
                }
            }

            @Override
            public void onFailure(Call<MyThreadParent> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        myThreads();
    }
}
