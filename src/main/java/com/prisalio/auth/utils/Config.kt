/*
 * Shared slots that AuthGoogle fills before its sign-in activity reads them.
 */
package com.prisalio.auth.utils

import com.google.android.gms.auth.api.signin.GoogleSignInClient

object Config{
  lateinit var callback: (error: Any?, data: Any?) -> Unit
  lateinit var googleSignInClient: GoogleSignInClient
}
