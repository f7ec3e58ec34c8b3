/*
 * A plain record holding a banner's hack id and image URL under a Long id, with a no-argument
 * constructor and an all-fields constructor. DaoSession registers this class with BannersDao.
 */
package io.cynetro.lifehacks_.database;

public class Banners {
    private Long id;
    private String hackId;
    private String imageUrl;

    public Banners(Long id, String hackId, String imageUrl) {
        this.id = id;
        this.hackId = hackId;
        this.imageUrl = imageUrl;
    }

    public Banners() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHackId() {
        return this.hackId;
    }

    public void setHackId(String hackId) {
        this.hackId = hackId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
