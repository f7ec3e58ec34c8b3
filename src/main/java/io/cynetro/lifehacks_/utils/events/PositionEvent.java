package io.cynetro.lifehacks_.utils.events;

/**
 * Asks the home feed to scroll back to its top (tab 0 tapped again).
 */
public class PositionEvent {
}
