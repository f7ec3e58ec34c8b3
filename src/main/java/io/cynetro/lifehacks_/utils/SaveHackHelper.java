/*
 * The steps share the mediaFile field. getOutputMediaFile sets it to the written file, or to null
 * on a write error, and shareImage1 sends whatever the last write left there, so the write must
 * come first on the same instance. storeImageStartIntent writes and shares in one call, using the
 * context from Base. Both sharing paths hand out a FileProvider content URI with a read grant, not
 * a file path; its authority must match the provider the app declares.
 */
package io.cynetro.lifehacks_.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.orhanobut.logger.Logger;
import com.thefinestartist.Base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a hack card as an image: viewToBitmap draws the card, getOutputMediaFile writes it as a
 * PNG into the app's pictures folder, and shareImage1 sends that file with the hack's link.
 */
public class SaveHackHelper {

    private File mediaFile;

    public Bitmap viewToBitmap(View view) {
        // A view not yet laid out has width or height 0, which createBitmap rejects. Taking the
        // max with 1 gives a 1×1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public File getOutputMediaFile(Bitmap bitmap) {
        // The shared subfolder is created on first use. If it cannot be created, the method
        // returns null and leaves mediaFile as it was.
        File dir = new File(Base.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shared");
        if (!dir.exists() && !dir.mkdirs()) return null;
        // The millisecond timestamp keeps each share's file apart. Nothing here deletes old files,
        // so they build up in the folder.
        File file = new File(dir, "hack_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            mediaFile = file;
        } catch (IOException e) {
            Logger.e(e, "saving the card image");
            mediaFile = null;
        }
        return mediaFile;
    }

    public void shareImage1(Context context, String link) {
        // Does nothing if no file has been written yet or the last write failed.
        if (context == null || mediaFile == null) return;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", mediaFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, link);
        // The grant lets the app the user picks open the content URI carried by this intent.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share hack"));
    }

    /** The older screens' form: stores the card and, with share, offers it to other apps. */
    public Uri storeImageStartIntent(Bitmap bitmap, boolean share) {
        Context context = Base.getContext();
        File file = getOutputMediaFile(bitmap);
        if (file == null) return null;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        if (share) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK is added because this context comes from Base and may not be an activity.
            // Starting an activity from a non-activity context needs a new task.
            context.startActivity(Intent.createChooser(intent, "Share Hack").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The URI is returned even when share is false, so the caller can use the stored file
        // itself.
        return uri;
    }
}
