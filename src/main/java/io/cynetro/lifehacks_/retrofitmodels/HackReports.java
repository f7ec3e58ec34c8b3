/*
 * Gson fills the id from "_id" and the reason text from "title". A missing key leaves that field
 * null.
 */
package io.cynetro.lifehacks_.retrofitmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A report reason (report/reasons).
 */
public class HackReports {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
