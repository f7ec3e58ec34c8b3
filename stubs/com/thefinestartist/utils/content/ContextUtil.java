/*
 * Stand-in for ContextUtil of the thefinestartist utils library.
 * Behaviour: static shortcuts that run the matching Context call on Base.getContext() (the
 * application Context). startActivity adds FLAG_ACTIVITY_NEW_TASK when that Context is not an
 * Activity, as Android requires.
 */
package com.thefinestartist.utils.content;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.thefinestartist.Base;

public final class ContextUtil {

    private ContextUtil() {
    }

    public static int checkCallingOrSelfPermission(String permission) {
        return Base.getContext().checkCallingOrSelfPermission(permission);
    }

    public static Context getApplicationContext() {
        return Base.getContext().getApplicationContext();
    }

    public static ContentResolver getContentResolver() {
        return Base.getContext().getContentResolver();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return Base.getContext().getSharedPreferences(name, mode);
    }

    public static Object getSystemService(String name) {
        return Base.getContext().getSystemService(name);
    }

    public static void startActivity(Intent intent) {
        Context context = Base.getContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
