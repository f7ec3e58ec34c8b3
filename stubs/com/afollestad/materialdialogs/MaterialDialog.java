/*
 * Stand-in for MaterialDialog of the Material Dialogs library.
 * Behaviour: a plain android.app.AlertDialog subclass; the app only uses it as the dialog
 * handed to SingleButtonCallback.onClick(dialog, which), which the dialog's buttons call
 * (see MaterialStyledDialog, which builds one).
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

public class MaterialDialog extends AlertDialog {

    public MaterialDialog(Context context) {
        super(context);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }
}
