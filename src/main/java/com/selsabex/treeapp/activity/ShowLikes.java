/*
 * Opens a screen that only shows the activity_show_likes layout, with no further logic.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selsabex.treeapp.R;

public class ShowLikes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_likes);
    }
}
