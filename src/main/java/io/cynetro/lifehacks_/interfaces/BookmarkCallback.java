/*
 * Single-method callback that receives a list of HacksModel rows on success.
 */
package io.cynetro.lifehacks_.interfaces;

import io.cynetro.lifehacks_.database.HacksModel;

import java.util.List;

public interface BookmarkCallback {
    void onSuccess(List<HacksModel> bookmarkList);
}
