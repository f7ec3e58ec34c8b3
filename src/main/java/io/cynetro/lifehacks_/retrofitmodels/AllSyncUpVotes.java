/*
 * Gson reads the hack id from "_id" and the count from "upvotes". If the count is missing, it
 * stays at the int default of 0.
 */
package io.cynetro.lifehacks_.retrofitmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hack id with its upvote count (contents/upvotes/all).
 */
public class AllSyncUpVotes {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("upvotes")
    @Expose
    private int upvotes;

    public String getId() {
        return id;
    }

    public int getUpvotes() {
        return upvotes;
    }

}
