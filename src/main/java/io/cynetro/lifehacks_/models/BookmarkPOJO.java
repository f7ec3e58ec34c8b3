/*
 * Empty class with no fields or methods, so it carries no data.
 */
package io.cynetro.lifehacks_.models;

public class BookmarkPOJO {
}
