package io.cynetro.lifehacks_.utils;

import android.Manifest;
import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;

/**
 * Explains why storage permission is needed before asking the system for it (request code 1).
 */
public class AlertDialogHelper {

    /** Before sharing or saving a hack card. */
    public void ShowDialog(Activity context) {
        show(context, "Permission is required to share Hack.");
    }

    /** Before picking an image for a hack. */
    public void ShowDialog2(Activity context) {
        show(context, "Permission is required to add an image.");
    }

    private void show(Activity context, String refused) {
        new AlertDialog.Builder(context)
                .setTitle("Permission Required")
                .setMessage(R.string.permission_message)
                .setPositiveButton(android.R.string.yes, (di, which) ->
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1))
                .setNegativeButton(android.R.string.no, (di, which) -> CustomToast.getInstance().setCustomToast(refused))
                .show();
    }
}
