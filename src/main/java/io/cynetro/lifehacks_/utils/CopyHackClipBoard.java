/*
 * Copies a hack's body text to the system clipboard as a plain-text clip labelled Hack, replacing
 * the current primary clip.
 */
package io.cynetro.lifehacks_.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import io.cynetro.lifehacks_.database.HacksModel;

public class CopyHackClipBoard {
    public void CopyHack(HacksModel hacks, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Hack", hacks.getBody());
        clipboard.setPrimaryClip(clip);

    }
}
