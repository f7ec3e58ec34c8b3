/*
 * Event object carrying a hack model, which can be replaced after construction through its setter.
 */
package io.cynetro.lifehacks_.utils.events;

import io.cynetro.lifehacks_.model.HackModel;

public class BottomSheetHeadingEvent {
    HackModel hackModel;

    public BottomSheetHeadingEvent(HackModel model) {
        this.hackModel = model;
    }

    public HackModel getHackModel() {
        return hackModel;
    }

    public void setHackModel(HackModel model) {
        this.hackModel = model;
    }
}
