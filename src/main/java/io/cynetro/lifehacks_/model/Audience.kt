package io.cynetro.lifehacks_.model

import java.io.Serializable

/**
 * Who a hack is meant for; the app reads none of it.
 */
class Audience : Serializable
