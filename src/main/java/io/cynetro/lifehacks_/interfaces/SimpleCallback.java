/*
 * Single-method callback that receives a list of strings on success.
 */
package io.cynetro.lifehacks_.interfaces;

import java.util.List;

public interface SimpleCallback {
    void onSuccess(List<String> categories);
}
