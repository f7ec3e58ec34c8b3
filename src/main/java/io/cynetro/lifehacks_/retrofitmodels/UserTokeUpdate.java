package io.cynetro.lifehacks_.retrofitmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The users/update reply: the push token now stored.
 */
public class UserTokeUpdate {

    @SerializedName("ftoken")
    @Expose
    private String ftoken;

    public String getFtoken() {
        return ftoken;
    }

}
