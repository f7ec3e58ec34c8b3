/*
 * Pairs an image string with a title, without SerializedName key bindings.
 */
package io.cynetro.lifehacks_.model

data class Stories (val image: String, val title: String)
