/*
 * Runs in one of two modes chosen by the AddProjectOrPost extra. With "Post" it lists
 * collaborators for multi-selection, filterable by the search box, and Save copies the selected
 * ones into the shared GlobalState list; otherwise it lists the user's projects, and tapping one
 * stores it in GlobalState and closes. Both lists load page by page into the same RecyclerView: a
 * first-time call clears the rows, builds a new adapter and attaches a scroll listener, while
 * later calls append rows and refresh the adapter. currentPage, totalPageCount,
 * avoidToSendDoubleCall and booleanList are shared by both modes and by the search, refresh and
 * scroll paths.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.CollaboratorWorkRVAdapter;
import com.selsabex.treeapp.models.CollaboratorsModel;
import com.selsabex.treeapp.models.CustomCollaborator;
import com.selsabex.treeapp.models.MyProject;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCollaborator extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CollaboratorWorkRVAdapter.OnClickCollaborator {
    LinearLayout llNewProject;
    TextView tvTitle;
    RecyclerView rvCollaborator;
    CollaboratorWorkRVAdapter collaboratorWorkRVAdapter;
    private AppCompatButton btnSave;
    List<CollaboratorsModel> collaboratorsModels = new ArrayList<>();
    List<MyProject> projectList = new ArrayList<>();
    /**
     * currentPage is the next page to request; each successful response adds one, so after page 1
     * arrives it holds 2. totalPageCount comes from the x-page-count header of the latest
     * response.
     */
    private int totalPageCount = 0, currentPage = 1;
    /**
     * Set true before a search or scroll load and cleared in both the success and failure
     * callbacks, so neither path starts a load while another is pending.
     */
    private boolean avoidToSendDoubleCall = false;
    EditText etCollaborator;
    private String filter = "";
    /**
     * Selection flag per row, kept by index alongside the list the adapter shows; the collaborator
     * adapter receives this same list.
     */
    private final List<Boolean> booleanList = new ArrayList<>();
    String projectOrPost = "";
    private SwipeRefreshLayout swipe_refresh;
    // Collaborators already added before this screen was opened
    ArrayList<String> collaboratorList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_collaborator);
        initView();
        clickListener();
        searchCollaborator();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen becomes visible, so items created in CreateProject
        // appear on return; the mode check also hides the controls that do not apply.
        currentPage = 1;
        if (projectOrPost.equalsIgnoreCase("Post")) {
            llNewProject.setVisibility(View.GONE);
            myCollaborators(1, true);
        } else {
            btnSave.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            etCollaborator.setVisibility(View.GONE);
            myProject(1, true);
        }
    }

    private void clickListener() {
        llNewProject.setOnClickListener(v -> {
            startActivity(new Intent(activity, CreateProject.class).putExtra("ClassName", "AddCollaborator"));

        });
    }

    private void initView() {
        collaboratorList = (ArrayList<String>) getIntent().getSerializableExtra("collaboratorList");
        btnSave = findViewById(R.id.btn_save);
        llNewProject = findViewById(R.id.rl_new_project);
        tvTitle = findViewById(R.id.tv_title);
        projectOrPost = getIntent().getStringExtra("AddProjectOrPost");
        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        etCollaborator = findViewById(R.id.et_collaborator);
        rvCollaborator = findViewById(R.id.rv_collaborator);
        rvCollaborator.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    private void setCollaboratorAdapter() {
        collaboratorWorkRVAdapter = new CollaboratorWorkRVAdapter(collaboratorsModels, context, booleanList, this);
        rvCollaborator.setAdapter(collaboratorWorkRVAdapter);
    }

    private void setProjectAdapter() {
        collaboratorWorkRVAdapter = new CollaboratorWorkRVAdapter(projectList, true, context, this);
        rvCollaborator.setAdapter(collaboratorWorkRVAdapter);
    }

    private void myCollaborators(int pageNumber, boolean firstTimeCall) {
        swipe_refresh.setRefreshing(true);
        // Starts with the loading spinner on; it stops in either callback.
        Call<List<CollaboratorsModel>> getList = apiPaths.getCollaborators(GlobalState.getInstance().getAccessToken(), filter, pageNumber, PAGE_SIZE);
        getList.enqueue(new Callback<List<CollaboratorsModel>>() {
            @Override
            public void onResponse(Call<List<CollaboratorsModel>> call, Response<List<CollaboratorsModel>> response) {
                avoidToSendDoubleCall = false;
                swipe_refresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    totalPageCount = Integer.parseInt(response.headers().get("x-page-count"));
                    currentPage = currentPage + 1;
                    // A first-time call (initial load, refresh or new search) drops the old rows
                    // and flags before appending.
                    if (firstTimeCall) {
                        collaboratorsModels.clear();
                        booleanList.clear();
                    }
                    collaboratorsModels.addAll(response.body());
                    for (int j = 0; j < collaboratorsModels.size(); j++) {
                        booleanList.add(false);
                    }
                    // Pre-selects rows whose name equals an entry of the collaboratorList extra:
                    // if row 2's name matches one of them, flag 2 becomes true. Matching is by
                    // name, not id.
                    if (collaboratorList != null) {
                        for (int i = 0; i < collaboratorsModels.size(); i++) {
                            for (int j = 0; j < collaboratorList.size(); j++) {
                                if (collaboratorsModels.get(i).getName().equals(collaboratorList.get(j))) {
                                    booleanList.set(i, true);
                                }
                            }
                        }
                    }
                    // Later pages only notify the existing adapter; a first-time load builds a new
                    // adapter and adds one more scroll listener.
                    if (!firstTimeCall) {
                        collaboratorWorkRVAdapter.notifyDataSetChanged();
                    } else {
                        scrollView(collaboratorsModels.size());
                        setCollaboratorAdapter();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CollaboratorsModel>> call, Throwable t) {
                swipe_refresh.setRefreshing(false);
                avoidToSendDoubleCall = false;
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Same paging flow as myCollaborators but without pre-selection, since projects are picked one
     * at a time rather than toggled.
     */
    private void myProject(int i, boolean firstTimeCall) {
        swipe_refresh.setRefreshing(true);
        Call<List<MyProject>> myProfileProject = apiPaths.myProjects(GlobalState.getInstance().getAccessToken(), i, PAGE_SIZE);
        myProfileProject.enqueue(new Callback<List<MyProject>>() {
            @Override
            public void onResponse(Call<List<MyProject>> call, Response<List<MyProject>> response) {
                avoidToSendDoubleCall = false;
                swipe_refresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    totalPageCount = Integer.parseInt(response.headers().get("x-page-count"));
                    currentPage = currentPage + 1;
                    if (firstTimeCall) {
                        projectList.clear();
                    }
                    projectList.addAll(response.body());
                    for (int j = 0; j < response.body().size(); j++) {
                        booleanList.add(false);
                    }
                    if (!firstTimeCall) {
                        collaboratorWorkRVAdapter.notifyDataSetChanged();
                    } else {
                        scrollView(projectList.size());
                        setProjectAdapter();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MyProject>> call, Throwable t) {
                swipe_refresh.setRefreshing(false);
                avoidToSendDoubleCall = false;
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void searchCollaborator() {
        etCollaborator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searches only from the fourth character on, and skips keystrokes while a request
                // is pending; text shortened to three characters or fewer keeps the previous
                // filter. Example: typing "abcd" sends filter "abcd" for page 1.
                if (editable.length() > 3) {
                    if (!avoidToSendDoubleCall) {
                        filter = editable.toString();
                        avoidToSendDoubleCall = true;
                        currentPage = 1;
                        myCollaborators(1, true);
                    }
                }
            }
        });
    }

    private void scrollView(int size) {
        rvCollaborator.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops where the list cannot scroll further, the
                // list is scrollable at all, no load is pending, and the header total exceeds the
                // rows already shown.
                if (!recyclerView.canScrollVertically(0)) {
                    if (functions.isRecyclerScrollable(rvCollaborator) && !avoidToSendDoubleCall && totalPageCount > recyclerView.getAdapter().getItemCount()) {
                        avoidToSendDoubleCall = true;
                        if (projectOrPost.equalsIgnoreCase("Post")) {
                            myCollaborators(currentPage, false);
                        } else {
                            myProject(currentPage, false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging and reloads page 1 for the current mode; the spinner is
        // turned off in either callback.
        totalPageCount = 0;
        currentPage = 1;
        if (projectOrPost.equalsIgnoreCase("Post")) {
            myCollaborators(currentPage, true);
        } else {
            myProject(currentPage, true);
        }
    }

    @Override
    public void onClickCollaborator(int position) {
        // In Post mode a tap toggles the row's flag; in project mode it marks the row, stores that
        // project in GlobalState and closes after 200 ms on the main looper, after the adapter has
        // been told to redraw.
        if (projectOrPost.equalsIgnoreCase("Post")) {
            booleanList.set(position, !booleanList.get(position));
            collaboratorWorkRVAdapter.notifyDataSetChanged();
        } else {
            booleanList.set(position, true);
            collaboratorWorkRVAdapter.notifyDataSetChanged();
            GlobalState.getInstance().setProjectAdded(projectList.get(position));
            new Handler(Looper.getMainLooper()).postDelayed(this::onBackPressed, 200);
        }
    }

    /**
     * Finishes and relaunches with the new intent rather than updating in place, so onCreate reads
     * the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Replaces the shared GlobalState.collaboratorList with the flagged rows, mapping each to
     * image, name and id, then sets the editable flag and closes; flag i is read against
     * collaboratorsModels row i.
     */
    public void Save(View view) {
        GlobalState.getInstance().collaboratorList.clear();
        for (int i = 0; i < booleanList.size(); i++) {
            if (booleanList.get(i)) {
                CustomCollaborator list = new CustomCollaborator(collaboratorsModels.get(i).getImage(), collaboratorsModels.get(i).getName(), collaboratorsModels.get(i).getId());
                GlobalState.getInstance().collaboratorList.add(list);
            }
        }
        GlobalState.getInstance().setCollaboratorEditable(true);
        finish();
    }
}
