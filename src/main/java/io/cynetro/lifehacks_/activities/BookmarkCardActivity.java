/*
 * Shows a BookmarksFragment under a toolbar titled with the "category" extra from the launching
 * intent, and gives the fragment that same category as its argument.
 */
package io.cynetro.lifehacks_.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.fragments.BookmarksFragment;
import io.cynetro.lifehacks_.utils.ToolbarHelper;

public class BookmarkCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_card);
        // Requires an extras bundle on the intent.
        String toolbarCategory = getIntent().getExtras().getString("category");
        ToolbarHelper toolbarHelper = ToolbarHelper.INSTANCE;
        toolbarHelper.setToolbar(this,toolbarCategory);
        transactFragment(new BookmarksFragment());
    }

    /**
     * Replaces whatever is in the container, tagged "fragment", and sets the arguments before
     * commit so the fragment has them when it is created.
     */
    private void transactFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment,"fragment");
        Bundle bundle = new Bundle();
        bundle.putString("category", getIntent().getExtras().getString("category"));
        fragment.setArguments(bundle);
        ft.commit();
    }
}
