package io.cynetro.lifehacks_.utils.events;

/**
 * The card now showing asks the hack view to put this title on its toolbar.
 */
public class ToolbarTitleEvent {
    private final String title;

    public ToolbarTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
