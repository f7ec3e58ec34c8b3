/*
 * Stand-in for DialogAction of the Material Dialogs library.
 * Behaviour: names the dialog button that was pressed; the dialogs built here only have a
 * positive button, so POSITIVE is the only value handed to callbacks.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
