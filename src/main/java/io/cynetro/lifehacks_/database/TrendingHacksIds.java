/*
 * A record pairing a Long row id with the string id of a hack, registered with TrendingHacksIdsDao
 * in DaoSession.
 */
package io.cynetro.lifehacks_.database;

public class TrendingHacksIds {
    private Long id;
    private String hackId;
    public TrendingHacksIds(Long id, String hackId) {
        this.id = id;
        this.hackId = hackId;
    }
    public TrendingHacksIds() {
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
}
