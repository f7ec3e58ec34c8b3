/*
 * Stand-in for the "Base" class of the thefinestartist utils library.
 * Behaviour: initialize(Context) remembers the application Context; getContext(), getAssets()
 * and getResources() hand it (and its assets/resources) out statically. If initialize() was
 * never called, getContext() returns the running Application so callers still get a Context.
 * The static field "context" holds the same Context, so Kotlin code can write Base.context
 * (Kotlin has no property syntax for a static Java getter).
 */
package com.thefinestartist;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

public final class Base {

    /** The remembered Context; read it through getContext() from Java. */
    public static volatile Context context = currentApplication();

    private static volatile boolean initialized;

    private Base() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        Base.context = app != null ? app : context;
        initialized = true;
    }

    public static Context getContext() {
        if (!initialized) {
            // Not initialized: follow the Application that is running now.
            Context running = currentApplication();
            if (running != null) {
                context = running;
            }
        }
        Context current = context;
        if (current == null) {
            throw new IllegalStateException("Base.initialize(Context) has not been called");
        }
        return current;
    }

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable t) {
            return null;
        }
    }
}
