/*
 * Gson model for a metadata block with two timestamp strings and five integer counters.
 * @SerializedName maps each field from a snake_case JSON key. @Expose marks every field for both
 * directions, which only matters when Gson is built to exclude fields that lack it. Because Gson
 * leaves missing keys at their Java defaults, absent counters read as 0 and absent timestamps as
 * null.
 */
package io.cynetro.lifehacks_.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

    /**
     * Timestamps are kept as raw strings, and nothing here parses them as dates.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("flagged")
    @Expose
    private int flagged;
    @SerializedName("edits")
    @Expose
    private int edits;
    @SerializedName("favorites")
    @Expose
    private int favorites;
    @SerializedName("upvotes")
    @Expose
    private int upvotes;
    @SerializedName("bookmarks")
    @Expose
    private int bookmarks;

    public int getFlagged() {
        return flagged;
    }

    public void setFlagged(int flagged) {
        this.flagged = flagged;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getEdits() {
        return edits;
    }

    public void setEdits(int edits) {
        this.edits = edits;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getUpvotes() {
        return upvotes;
    }

    public void setUpvotes(int upvotes) {
        this.upvotes = upvotes;
    }

    public int getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(int bookmarks) {
        this.bookmarks = bookmarks;
    }
}
