package io.cynetro.lifehacks_.models;

/**
 * The authenticate/user reply as the token-refresh and sign-in paths read it.
 */
public class NewToken extends Token {
}
