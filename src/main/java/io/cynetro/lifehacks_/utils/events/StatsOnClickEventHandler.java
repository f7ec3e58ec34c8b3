package io.cynetro.lifehacks_.utils.events;

/**
 * The stats of the user's own hack were tapped: the hack view shows them.
 */
public class StatsOnClickEventHandler {
}
