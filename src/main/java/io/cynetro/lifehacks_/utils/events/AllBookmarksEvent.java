package io.cynetro.lifehacks_.utils.events;

/**
 * The bookmarks changed: the bookmark pages reload.
 */
public class AllBookmarksEvent {
}
