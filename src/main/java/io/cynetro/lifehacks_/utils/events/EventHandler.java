package io.cynetro.lifehacks_.utils.events;

/**
 * The signed-in user changed: the profile page reloads.
 */
public class EventHandler {
}
