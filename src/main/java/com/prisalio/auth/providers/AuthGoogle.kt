/*
 * Wraps Google Sign-In for a host activity. It reports the last signed-in account, signs out
 * through the default client, and runs interactive sign-in through a transparent internal
 * activity. That activity is started by an intent rather than built directly, so signIn first
 * stores the callback and the client to use in the Config singleton. Inner reads both back when it
 * starts and when the result arrives. Each outcome reaches the caller as an error and data pair,
 * with error null on success.
 */
package com.prisalio.auth.providers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.prisalio.auth.R
import com.prisalio.auth.utils.C
import com.prisalio.auth.utils.Config
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class AuthGoogle(private val context: Context) {
  private lateinit var callback: (error: Any?, data: Any?) -> Unit
  /**
   * Default client that asks for email but no ID token; the no-argument signIn and signOut both
   * use it.
   */
  private val googleSignInClient =
      GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
          .requestEmail()
          .build())

  /**
   * get google signed in account
   */
  fun getSignedInUser() : GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
  /**
   * check if user is signed in or not
   * @return boolean
   */
  fun isUserSignedIn(): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

  /**
   * sign in with google
   * @param webAuthId client id
   */
  fun signIn(webAuthId: String, callback: (error: Any?, data:Any?) -> Unit) {
    // Asking for an ID token for the given server client id makes the returned account carry a
    // token that a backend can verify; the other overload does not.
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(webAuthId)
        .requestEmail()
        .build()
    // Both values must be set before Inner starts, because Inner's reads of these lateinit fields
    // would throw otherwise. A later call overwrites them, so only the latest caller is notified.
    Config.callback = callback
    // The cast below requires context to be an AppCompatActivity; any other Context throws
    // ClassCastException.
    Config.googleSignInClient = GoogleSignIn.getClient(context, gso)
    (context as AppCompatActivity).startActivity(Intent(context, Inner::class.java))

  }

  /**
   * Signs in with the default client, so the account has an email but no ID token; it uses the
   * same Config hand-off as the overload above.
   */
  fun signIn(callback: (error:Any?, data:Any?) -> Unit){
    Config.callback = callback
    Config.googleSignInClient = googleSignInClient
    (context as AppCompatActivity).startActivity(Intent(context, Inner::class.java))
  }

  /**
   * sign out the currently signed in user
   */
  fun signOut(callback: (error:Any?, data: Any?) -> Unit) {
    // The callback gets (null, true) on success and (exception, null) when the task failed with an
    // exception. It gets the string "Task Failed" when the task did not succeed but carries no
    // exception.
    googleSignInClient.signOut()
        .addOnCompleteListener(object : OnCompleteListener<Void> {
          override fun onComplete(task: Task<Void>) {
            when {
              task.isSuccessful -> {
                Log.d(C.MODULE, "Successfully Signed Out")
                callback(null, true)
              }
              task.exception != null -> {
                Log.d(C.MODULE, "${task.exception}")
                callback(task.exception, null)
              }
              else -> {
                Log.d(C.MODULE, "${task.exception}")
                callback("Task Failed", null)
              }
            }
          }
        })
  }

  /**
   * internal [Activity] to start google intent
   */
  internal class Inner : AppCompatActivity() {
    /**
     * Request code that onActivityResult matches to pick out the sign-in result.
     */
    private var CODE_SIGN_IN = 0

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.transparent_layout)
      // The picker is launched only on first creation; after a recreation the pending result is
      // still delivered, so launching again would open a second picker.
      if (savedInstanceState == null) {
        startActivityForResult(Config.googleSignInClient.signInIntent, CODE_SIGN_IN)
      }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      if (requestCode == CODE_SIGN_IN) {
        // Turns the result intent into a task; a failed or dismissed picker surfaces as an
        // ApiException in handleSignInResult.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(task)
      }
    }

    /**
     * getResult rethrows a failure as ApiException, and its status code goes to the callback
     * inside a string. Both branches finish the transparent activity so the caller's screen
     * returns.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
      try {
        val account = completedTask.getResult(ApiException::class.java)
        Log.d(C.MODULE, "SIGNED IN - ${account.displayName}")
        Config.callback(null, account)
        finish()
      } catch (e: ApiException) {
        Log.d(C.MODULE, "signInResult:failed code=" + e.statusCode)
        Config.callback("signInResult:failed code=" + e.statusCode, null)
        finish()
      }

    }
  }
}
