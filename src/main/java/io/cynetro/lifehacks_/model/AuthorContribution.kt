package io.cynetro.lifehacks_.model

import java.io.Serializable

/**
 * The author of a contributed hack; the app reads none of it.
 */
class AuthorContribution : Serializable
