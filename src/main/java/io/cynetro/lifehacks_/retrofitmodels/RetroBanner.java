package io.cynetro.lifehacks_.retrofitmodels;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner or hack of the day: the hack id, a ui JSON string with "image", and the hack.
 */
public class RetroBanner {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("hack_id")
    @Expose
    private String hackId;
    @SerializedName("ui")
    @Expose
    private String ui;
    @SerializedName("hacks")
    @Expose
    private List<RetrofitHacksModel> hacks;

    public String getId() {
        return id;
    }

    public String getHackId() {
        return hackId;
    }

    public String getUi() {
        return ui;
    }

    public List<RetrofitHacksModel> getHacks() {
        return hacks;
    }

}
