/*
 * Single-method callback that receives a boolean status on success.
 */
package io.cynetro.lifehacks_.interfaces;

public interface BannerCallback {
    void onSuccess(boolean status);
}
