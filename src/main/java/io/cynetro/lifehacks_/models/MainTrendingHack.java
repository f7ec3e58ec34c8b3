package io.cynetro.lifehacks_.models;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One contents/trending entry: its hack is the first of getHack().
 */
public class MainTrendingHack {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("hack")
    @Expose
    private List<TrendingHAcks> hack;

    public String getId() {
        return id;
    }

    public List<TrendingHAcks> getHack() {
        return hack;
    }

}
