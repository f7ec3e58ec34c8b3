/*
 * Shows the onboarding texts one at a time from a string array and finishes in the interest
 * picker. Each button tap moves to the next text, and on the last text the button changes to the
 * start label. A tap past the last text saves the onboarded flag and the two card-guide flags,
 * then opens InterestCategoryActivity with key "skip" and closes this screen.
 */
package io.cynetro.lifehacks_.flow.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.interestCategory.InterestCategoryActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil

/**
 * Shown once after the first anonymous login: two pages of introduction, then the interests.
 * It marks the user onboarded and turns on the first-time guides of the hack cards.
 */
class OnboardingActivity : AppCompatActivity() {

    /**
     * Not saved across recreation, so a rotation starts again at the first page.
     */
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val pages = resources.getStringArray(R.array.onboarding_pages)
        val text = findViewById<TextView>(R.id.onboarding_text)
        val button = findViewById<Button>(R.id.onboarding_button)
        text.typeface = TypefaceUtil.getLightFont()
        text.text = pages[page]
        button.setOnClickListener {
            // Pre-increment: with two pages, the first tap sets page to 1, shows it and changes
            // the button label; the second tap makes page 2 and goes to the else branch.
            if (++page < pages.size) {
                text.text = pages[page]
                if (page == pages.size - 1) button.setText(R.string.onboarding_start)
            } else {
                // The flags are saved before leaving, so the next launch does not show onboarding
                // again.
                Prefs.putBoolean(Constants.ONBOARDED, true)
                Prefs.putBoolean(Constants.SHOWCASE_BOOKMARK, true)
                Prefs.putBoolean(Constants.SHOWCASE_MULTI, true)
                startActivity(Intent(this, InterestCategoryActivity::class.java)
                        .putExtra("key", "skip")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // Removes onboarding from the back stack so Back cannot return to it.
                finish()
                overridePendingTransition(R.animator.enter, R.animator.exit)
            }
        }
    }
}
