/*
 * Wraps one text string, set at construction and publicly replaceable, for a widget entry.
 */
package io.cynetro.lifehacks_.widget;

public class WidgetItem {

    public String text;


    public WidgetItem(String text) {
        this.text = text;
    }
}
