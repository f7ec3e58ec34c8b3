/*
 * Plain holder for one category's fields, all non-null strings.
 */
package io.cynetro.lifehacks_.model

data class Category(
    val category: String,
    val image: String,
    val color: String,
    val categoryId: String,
    val topic: String
)
