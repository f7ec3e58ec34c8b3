package io.cynetro.lifehacks_.utils.events;

/**
 * Featured content is new: the discover tab shows a dot.
 */
public class ShowDotOnDiscoverEvent {
}
