package io.cynetro.lifehacks_.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.thefinestartist.Base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a hack card as a picture and shares it.
 */
public class SaveHackHelper {

    /** Draws the view, as laid out, into a bitmap. */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Stores the bitmap as a PNG in the app's pictures folder; with share, offers it to other apps. */
    public Uri storeImageStartIntent(Bitmap bitmap, boolean share) {
        Context context = Base.getContext();
        File file = new File(context.getExternalFilesDir("Pictures"), "hack_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(file);
        if (share) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share Hack").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return uri;
    }
}
