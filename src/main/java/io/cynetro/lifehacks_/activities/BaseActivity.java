package io.cynetro.lifehacks_.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the older screens; they use only AppCompat's members.
 */
public class BaseActivity extends AppCompatActivity {
}
