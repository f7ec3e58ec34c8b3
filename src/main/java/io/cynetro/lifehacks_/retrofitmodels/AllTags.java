/*
 * Gson fills the id from "_id" and the tag text from "name". A missing key leaves that field null.
 */
package io.cynetro.lifehacks_.retrofitmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag (tags/all).
 */
public class AllTags {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
