/*
 * A record linking a stored favorite to a hack by its string hackId, with a Long row id that
 * FavoriteHacksDao fills in after insert.
 */
package io.cynetro.lifehacks_.database;

public class FavoriteHacks {
    private Long id;
    private String hackId;

    public FavoriteHacks(Long id, String hackId) {
        this.id = id;
        this.hackId = hackId;
    }

    public FavoriteHacks() {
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
