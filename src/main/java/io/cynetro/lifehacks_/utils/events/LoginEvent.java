package io.cynetro.lifehacks_.utils.events;

/**
 * A Google sign-in finished.
 */
public class LoginEvent {
}
