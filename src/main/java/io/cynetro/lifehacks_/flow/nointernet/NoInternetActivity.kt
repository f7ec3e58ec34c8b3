package io.cynetro.lifehacks_.flow.nointernet

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.flow.splash.SplashActivity
import io.cynetro.lifehacks_.utils.Constants

/**
 * Reached from the splash screen when there is no connection and the interests were submitted;
 * retry goes back through the splash screen once a connection is there.
 */
class NoInternetActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet)
        findViewById<Button>(R.id.retryButton).setOnClickListener {
            if (Constants.checkInternetConnection()) {
                startActivity(Intent(this, SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                finish()
                overridePendingTransition(R.animator.enter, R.animator.exit)
            } else {
                CustomToast.getInstance().setCustomToast("No internet")
            }
        }
    }
}
