package io.cynetro.lifehacks_.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp, GlideRequest and
 * GlideOptions beside it (the build keeps the shipped GlideRequests).
 */
@GlideModule
public final class HacksGlideModule extends AppGlideModule {
}
