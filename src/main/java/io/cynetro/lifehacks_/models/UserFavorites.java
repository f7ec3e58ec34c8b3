package io.cynetro.lifehacks_.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bookmarked or upvoted hack of the user (contents/bookmarks, contents/upvotes).
 */
public class UserFavorites {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("hack_id")
    @Expose
    private String hackId;

    public String getId() {
        return id;
    }

    public String getHackId() {
        return hackId;
    }

}
