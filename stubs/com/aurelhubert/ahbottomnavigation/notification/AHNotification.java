/*
 * Stand-in for AHNotification of the AHBottomNavigation library.
 * Behaviour: an immutable badge description (text, background colour, text colour) made with
 * AHNotification.Builder and passed to AHBottomNavigation.setNotification(notification, tab).
 * Empty text means "no badge". A colour of 0 means "use the navigation's default".
 */
package com.aurelhubert.ahbottomnavigation.notification;

public class AHNotification {

    private final String text;
    private final int backgroundColor;
    private final int textColor;

    private AHNotification(Builder builder) {
        this.text = builder.text;
        this.backgroundColor = builder.backgroundColor;
        this.textColor = builder.textColor;
    }

    public String getText() {
        return text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public static class Builder {

        private String text;
        private int backgroundColor;
        private int textColor;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public AHNotification build() {
            return new AHNotification(this);
        }
    }
}
