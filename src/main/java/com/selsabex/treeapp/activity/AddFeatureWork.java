/*
 * Lets the user pick items from their own timeline. featureWork fetches the timeline once, flags
 * the items whose ids appear in the featureList extra, and sets the adapter; each tap toggles a
 * flag, and Save rebuilds GlobalState.collaboratorList from the flagged items and closes. The
 * result goes into the same shared list and editable flag that AddCollaborator's Save uses, with
 * the timeline thumbnail, title and id in place of image, name and id.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.FeatureDetailRVAdapter;
import com.selsabex.treeapp.models.CustomCollaborator;
import com.selsabex.treeapp.models.TimeLine.TimelineModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFeatureWork extends BaseActivity implements FeatureDetailRVAdapter.CustomClickListener {
    RecyclerView rvFeatureWork;
    FeatureDetailRVAdapter featureWorkAdapter;
    List<TimelineModel> featureWorkList = new ArrayList<>();
    private AppCompatButton btnSave;
    /**
     * One selection flag per timeline item, matched by index; the adapter receives this same list,
     * so toggles here show after notifyDataSetChanged.
     */
    private final  List<Boolean> booleanList =new ArrayList<>();
    ArrayList<String> featureList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feature_work);
        initView();
        featureWork();
        clickListener();
    }

    private void initView() {
        featureList=(ArrayList<String>) getIntent().getSerializableExtra("featureList");
        btnSave=findViewById(R.id.btn_save);
        rvFeatureWork = findViewById(R.id.rv_work_images);
        rvFeatureWork.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
    private void clickListener(){
        btnSave.setOnClickListener(view -> {
            // Clears the shared list first, so a save keeps only this screen's choices; with
            // nothing flagged the list ends empty.
            GlobalState.getInstance().collaboratorList.clear();
            for (int i=0;i<booleanList.size();i++){
                if (booleanList.get(i)){
                    CustomCollaborator list=new CustomCollaborator(featureWorkList.get(i).getSmallThumbnail(),featureWorkList.get(i).getTitle(),featureWorkList.get(i).getId());
                    GlobalState.getInstance().collaboratorList.add(list);
                }
            }
            GlobalState.getInstance().setCollaboratorEditable(true);
            finish();
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    public void featureWork() {
        Call<ArrayList<TimelineModel>> timeLine = apiPaths.timeLine(GlobalState.getInstance().getAccessToken(), GlobalState.getInstance().getMyProfileData().getId());
        timeLine.enqueue(new Callback<ArrayList<TimelineModel>>() {
            @Override
            public void onResponse(Call<ArrayList<TimelineModel>> call, Response<ArrayList<TimelineModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // featureWork runs once per onCreate, so booleanList starts empty and
                        // gains exactly one false per returned item, keeping indexes aligned
                        // before pre-selection.
                        featureWorkList = response.body();
                        for (int i = 0; i < featureWorkList.size(); i++) {
                            booleanList.add(false);
                        }
                        if (featureList!=null){
                            for (int i=0;i<featureWorkList.size();i++){
                                // Pre-selection matches by id: an item whose id equals any
                                // featureList entry starts flagged.
                                for (int j=0;j<featureList.size();j++){
                                    if (featureWorkList.get(i).getId().equals(featureList.get(j))){
                                        booleanList.set(i,true);
                                    }
                                }
                            }
                        }
                        setFeatureWorkAdapter();
                    }
                }
            }
            @Override
            public void onFailure(Call<ArrayList<TimelineModel>> call, Throwable t) {
                // On failure no adapter is set, so the list stays empty and Save writes an empty
                // selection.
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }
    private void setFeatureWorkAdapter() {
            featureWorkAdapter = new FeatureDetailRVAdapter(featureWorkList, context, this,booleanList);
            rvFeatureWork.setAdapter(featureWorkAdapter);
    }
    @Override
    public void OnItemFeatureClickListener(int position) {
        // Toggles the tapped item; Save reads the flags later.
        booleanList.set(position,!booleanList.get(position));
        featureWorkAdapter.notifyDataSetChanged();
    }

}
