/*
 * Listener that receives either a returned image name or an error string.
 */
package io.cynetro.lifehacks_.interfaces;

public interface ImageUploadResponseListener {
    void onResponse(String imageName);
    void onError(String error);
}
