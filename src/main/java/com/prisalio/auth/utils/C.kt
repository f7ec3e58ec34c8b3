/*
 * Holds the log tag shared by the auth classes.
 */
package com.prisalio.auth.utils

object C {
  const val MODULE = "Auth-Android"
}
