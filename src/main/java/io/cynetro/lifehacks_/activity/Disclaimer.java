/*
 * Shows the disclaimer text under a toolbar, with both text views set in the GothamRounded font
 * loaded from assets.
 */
package io.cynetro.lifehacks_.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import io.cynetro.lifehacks_.R;

public class Disclaimer extends AppCompatActivity {
    TextView about_us,about_text;
    String fontname = "fonts/GothamRounded-Book.otf";
    Typeface tf,tf2;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        about_us = (TextView) findViewById(R.id.about_us);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);
        // This replaces the listener set above on the same toolbar view, so the navigation button
        // calls finish() rather than onBackPressed().
        toolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        about_text = (TextView) findViewById(R.id.about_text);

        // Two Typeface objects are built from the same asset file, one for each text view.
        tf = Typeface.createFromAsset(getAssets(), fontname);
        tf2 = Typeface.createFromAsset(getAssets(), fontname);

        // The disclaimer text comes from string resources rather than from the layout.
        about_text.setText("" + getString(R.string.disclaimer));
        about_us.setTypeface(tf);
        about_text.setTypeface(tf2);

    }
}
