/*
 * Gson maps each snake_case JSON key onto a camelCase field: serial_number becomes serialNumber,
 * hack_type becomes hackType, and external_url becomes externalUrl. The class offers only getters,
 * so a hack is read exactly as the server sent it.
 */
package io.cynetro.lifehacks_.retrofitmodels;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hack of the older API (contents/retrieve and the lists built on it).
 */
public class RetrofitHacksModel {

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * If the key is absent, this stays 0; approved likewise stays false.
     */
    @SerializedName("serial_number")
    @Expose
    private int serialNumber;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("hack_type")
    @Expose
    private String hackType;
    /**
     * An absent list key leaves null, not an empty list; the same holds for videos and tags.
     */
    @SerializedName("images")
    @Expose
    private List<String> images;
    @SerializedName("videos")
    @Expose
    private List<String> videos;
    @SerializedName("tags")
    @Expose
    private List<String> tags;
    @SerializedName("external_url")
    @Expose
    private String externalUrl;
    @SerializedName("approved")
    @Expose
    private boolean approved;
    /**
     * Filled from the nested "meta" object of the hack.
     */
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public String getId() {
        return id;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getBody() {
        return body;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getHackType() {
        return hackType;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public boolean isApproved() {
        return approved;
    }

    public Meta getMeta() {
        return meta;
    }

}
