/*
 * Opens the about screen, checks the version text shown, and checks that the website control
 * starts an ACTION_VIEW intent for the site's address.
 */
package io.cynetro.lifehacks_.flow.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.cynetro.lifehacks_.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void opensWithVersionAndLinks() {
        Intent about = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The screen has to show version "1.0".
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
        screen.findViewById(R.id.website).performClick();
        // The click starts a browser view intent, not a screen of this app.
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://lifehacks.example/", site.getDataString());
    }
}
