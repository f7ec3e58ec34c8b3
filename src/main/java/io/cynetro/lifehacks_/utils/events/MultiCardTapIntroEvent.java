package io.cynetro.lifehacks_.utils.events;

/**
 * A multi-image card was tapped: the intro to tapping through it is done.
 */
public class MultiCardTapIntroEvent {
}
