/*
 * Single-method callback that receives an integer serial number on success.
 */
package io.cynetro.lifehacks_.interfaces;

public interface LatestCallback {
    void onSuccess(int serialNumber);
}
