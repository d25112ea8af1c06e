/*
 * Shows the collaborators handed over in the "collabList" intent extra as a vertical list, and
 * opens MyProfile for the one that is tapped. The activity is also the adapter's click listener,
 * and the position the adapter reports indexes the same list.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.CollaboratorDetailRVAdapter;
import com.selsabex.treeapp.models.Collaborator;

import java.util.ArrayList;

public class CollaboratorDetail extends BaseActivity implements CollaboratorDetailRVAdapter.OnClickCollaborator
{

    RecyclerView rv_collaborator;
    ArrayList<Collaborator> collaboratorsModels = new ArrayList<>();
    CollaboratorDetailRVAdapter collaboratorDetailRVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collaborator_detail);
        toolbar("Collaborators");

        rv_collaborator = findViewById(R.id.rv_collaborator);
        rv_collaborator.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));

        // The unchecked cast replaces the empty initial list, and the same reference goes to the
        // adapter, so click positions match this list.
        collaboratorsModels = (ArrayList<Collaborator>) getIntent().getSerializableExtra("collabList");

       collaboratorDetailRVAdapter = new CollaboratorDetailRVAdapter(collaboratorsModels,activity, this);

       rv_collaborator.setAdapter(collaboratorDetailRVAdapter);

    }

    @Override
    public void onClickCollaborator(int position) {

        // Sends the collaborator's id under "userId" and their name under "Username"; the keys
        // differ in case.
        startActivity(new Intent(activity, MyProfile.class).putExtra("userId",collaboratorsModels.get(position).getId()).putExtra("Username",collaboratorsModels.get(position).getUsername()));
    }
}
