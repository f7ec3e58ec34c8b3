/*
 * Gson reads the hack id from "_id" and the count from "bookmarks". If the count is missing, it
 * stays at the int default of 0.
 */
package io.cynetro.lifehacks_.retrofitmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hack id with its bookmark count (contents/bookmarks/all).
 */
public class AllSyncBookmarks {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("bookmarks")
    @Expose
    private int bookmarks;

    public String getId() {
        return id;
    }

    public int getBookmarks() {
        return bookmarks;
    }

}
