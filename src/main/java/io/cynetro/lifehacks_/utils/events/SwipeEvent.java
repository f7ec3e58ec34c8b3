package io.cynetro.lifehacks_.utils.events;

/**
 * A swipe on a card: the hack view moves to the previous (left) or next (right) card.
 */
public class SwipeEvent {
    private final boolean moveLeft;
    private final boolean moveRight;

    public SwipeEvent(boolean moveLeft, boolean moveRight) {
        this.moveLeft = moveLeft;
        this.moveRight = moveRight;
    }

    public boolean isMoveLeft() {
        return moveLeft;
    }

    public boolean isMoveRight() {
        return moveRight;
    }
}
