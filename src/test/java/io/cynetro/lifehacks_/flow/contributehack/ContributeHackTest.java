/*
 * Runs the contribute flow end to end against the test server. The test signs in, stores the
 * user's token, gid and name in Prefs, and caches the category list in Hawk, which the add screen
 * reads. AddHackFragment is then hosted in a plain AppCompatActivity, where the test fills the
 * text, picks the first category, answers the gallery request with a generated PNG, and submits.
 * Finally MyHacksFragment replaces it, and both its list and the server's own record of the user's
 * hacks are checked.
 */
package io.cynetro.lifehacks_.flow.contributehack;

import static io.cynetro.lifehacks_.TestServer.await;
import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.TestServer;
import io.cynetro.lifehacks_.api.ApiSettings;
import io.cynetro.lifehacks_.flow.parent.fragments.contributehack.AddHackFragment;
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.Myhacks.MyHacksFragment;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.RefreshedFcmToken;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.FirebaseHelper;
import io.cynetro.lifehacks_.utils.Prefs;

/** Nothing in the program hosts these two fragments, so a plain activity does. */
@RunWith(RobolectricTestRunner.class)
public class ContributeHackTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void submittedHackWithImageAppearsInMyHacks() throws Exception {
        Constants c = Constants.INSTANCE;
        Prefs.INSTANCE.putString(c.getUSER_TOKEN(), await(ApiManager.INSTANCE.makeUserLogin(new RefreshedFcmToken("fcm-c"))).getToken());
        Prefs.INSTANCE.putBoolean(c.getLOGGED(), true);
        Prefs.INSTANCE.putString(c.getUSER_GID(), "g-c");
        Prefs.INSTANCE.putString(c.getUSER_NAME(), "Cy");
        // The helper hands over an observable, and the subscriber stores its list in Hawk; the
        // Kotlin function type requires Unit as the return value.
        FirebaseHelper.INSTANCE.getCategoryData(o -> { o.subscribe(l -> Hawk.put(c.getCATEGORY_DATA(), l)); return kotlin.Unit.INSTANCE; });
        until(() -> Hawk.contains(c.getCATEGORY_DATA()));

        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() creates the window, so the AppCompat layouts inflate
        // under it.
        host.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = host.setup().get();
        AddHackFragment add = new AddHackFragment();
        // as a pager does before it adds the page
        add.setMenuVisibility(false);
        // commitNow creates the fragment's view at once, so requireView() works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, add).commitNow();

        ((EditText) add.requireView().findViewById(R.id.edit_text)).setText("Freeze grapes to chill wine");
        add.requireView().findViewById(R.id.category).performClick();
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 is chosen, and the server record later has to carry category id "1".
        categories.getListView().performItemClick(null, 0, 0);
        // With write access, "Upload an image" opens the gallery, which answers with a picture.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.requireView().findViewById(R.id.upload).performClick();
        // The upload button has to start a pick for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File picture = new File(activity.getCacheDir(), "grapes.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40 x 30 PNG, so the submitted image is a readable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's uri as the result of the pick request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        add.requireView().findViewById(R.id.submit).performClick();
        // The success panel becomes visible only after the submit call returns.
        until(() -> add.requireView().findViewById(R.id.success_ll).getVisibility() == View.VISIBLE);

        MyHacksFragment mine = new MyHacksFragment();
        // replace removes the add screen, so only the list fragment is in the container.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mine).commitNow();
        RecyclerView list = mine.requireView().findViewById(R.id.myHacksRecycler);
        // This user has exactly one contributed hack, the one just submitted.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Queries the server by the gid stored earlier, so the image count and category come from
        // the saved record and not from the list's adapter.
        List<HackModel> server = await(ApiManager.INSTANCE.getAllUserContributedHack("g-c")).getDetails();
        assertEquals(1, server.get(0).getImages().size());
        assertEquals("1", server.get(0).getCategory().getCid());
    }
}
