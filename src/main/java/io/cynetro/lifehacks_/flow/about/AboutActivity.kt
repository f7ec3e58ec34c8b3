/*
 * Shows the About screen. onCreate inflates the layout, sets the toolbar, finds each link view,
 * registers this activity as their shared click listener and fills the version label from the
 * package info. onClick dispatches on the view id, and each social link first targets the
 * service's own app. When that app is missing, it falls back to a browser intent, detected either
 * by a thrown ActivityNotFoundException or by PackageManager not finding the package. Back and
 * toolbar navigation both end the activity.
 */
package io.cynetro.lifehacks_.flow.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.PlainTextView
import io.cynetro.lifehacks_.utils.ToolbarHelper

class AboutActivity : AppCompatActivity(),
    View.OnClickListener {
    /**
     * Views are bound in onCreate; being lateinit, touching them before then throws.
     */
    private lateinit var website: PlainTextView
    private lateinit var blog: PlainTextView
    private lateinit var facebook: FrameLayout
    private lateinit var twitter: FrameLayout
    private lateinit var insta: FrameLayout
    private lateinit var pinterest: FrameLayout
    private lateinit var licenses: PlainTextView
    private lateinit var version: PlainTextView
    private lateinit var messanger: PlainTextView


    /**
     * Opens the link in Google Chrome, or in any other browser if Chrome isn't installed
     **/
    private fun openWebView(url: String){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.chrome") //force chrome

        // With the package set, startActivity throws ActivityNotFoundException when Chrome is
        // absent. The catch clears the package so the system picks any handler, and only the
        // Chrome path applies the custom transition.
        try{
            startActivity(intent)
            overridePendingTransition(R.animator.enter, R.animator.exit)
        }catch(e: ActivityNotFoundException){
            intent.setPackage(null)
            startActivity(intent)
        }
    }

    /**
     * Sets the exit animation and finishes without calling super, so a back press closes this
     * screen.
     */
    override fun onBackPressed() {
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.website -> {
                openWebView("https://lifehacks.example/")
            }
            R.id.twitter -> {
                // Catches any Exception, not only ActivityNotFoundException, so any failure to
                // launch the app link falls through to the web address.
                try {
                    // open in the Twitter app if possible
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=samplehacksapp")))
                } catch (e: Exception) {
                    // no Twitter app, revert to browser
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/samplehacksapp")))
                }
            }
            R.id.id12 -> {
                openWebView("https://lifehacks.example/android/license/")
            }
            R.id.instagram -> {
                val uri = Uri.parse("http://instagram.com/_u/samplehacksapp")
                val likeIng = Intent(Intent.ACTION_VIEW, uri)

                // Restricting the intent to the Instagram package makes the app handle the link.
                // The catch retries with the plain profile link and no package, so a browser
                // handles it instead.
                likeIng.setPackage("com.instagram.android")

                try {
                    startActivity(likeIng)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("http://instagram.com/samplehacksapp")))
                }

            }
            R.id.pinterest -> {
                val uri = Uri.parse("http://pinterest.com/samplehacks")
                val likePilrest = Intent(Intent.ACTION_VIEW, uri)

                // The fallback uses the same address without the package, so only the handler
                // differs.
                likePilrest.setPackage("com.pinterest")

                try {
                    startActivity(likePilrest)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://pinterest.com/samplehacks")))
                }
            }
            R.id.facebook -> {
                val facebookIntent = try {
                    // getPackageInfo throws NameNotFoundException when the app isn't installed.
                    // Its result is unused; the call only serves as an installed check that
                    // chooses between the app link and the web page.
                    packageManager.getPackageInfo("com.facebook.katana", 0)
                    Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"))
                } catch (e: Exception) {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleHacks/"))
                }
                startActivity(facebookIntent)
            }
            R.id.blog -> {
                openWebView("http://blog.lifehacks.example/")
            }
            R.id.messenger ->{

                // Three-step fallback: the messaging app's link if that package is installed, else
                // the Facebook app's page link, else the web page.
                val messengerIntent = try {
                    packageManager.getPackageInfo("com.facebook.orca", 0)
                    Intent(Intent.ACTION_VIEW, Uri.parse("fb://messaging/100000000000001"))
                } catch (e: Exception) {
                    try {
                        packageManager.getPackageInfo("com.facebook.katana", 0)
                        Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"))
                    } catch (e1: Exception) {
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleHacks/"))
                    }
                }

                startActivity(messengerIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        overridePendingTransition(R.animator.enter, R.animator.exit)
        ToolbarHelper.setToolbar(this, "About")

        website = findViewById<View>(R.id.website) as PlainTextView
        blog = findViewById<View>(R.id.blog) as PlainTextView
        facebook = findViewById<View>(R.id.facebook) as FrameLayout
        twitter = findViewById<View>(R.id.twitter) as FrameLayout
        messanger = findViewById<View>(R.id.messenger) as PlainTextView
        insta = findViewById<View>(R.id.instagram) as FrameLayout
        pinterest = findViewById<View>(R.id.pinterest) as FrameLayout
        licenses = findViewById<View>(R.id.id12) as PlainTextView
        version = findViewById<View>(R.id.version) as PlainTextView

        licenses.setOnClickListener(this)
        website.setOnClickListener(this)
        blog.setOnClickListener(this)
        facebook.setOnClickListener(this)
        twitter.setOnClickListener(this)
        insta.setOnClickListener(this)
        pinterest.setOnClickListener(this)
        messanger.setOnClickListener(this)

        // If the lookup fails, the label keeps whatever text the layout gave it.
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = pInfo.versionName
            version.text = versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // The toolbar's navigation icon goes through onBackPressed, so it gets the same exit
        // animation as the back key.
        findViewById<Toolbar>(R.id.toolbar_top).setNavigationOnClickListener { onBackPressed() }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

}
