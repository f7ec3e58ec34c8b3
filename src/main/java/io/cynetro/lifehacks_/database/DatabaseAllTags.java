/*
 * Holds one row of the DatabaseAllTags table: a nullable id that the DAO fills after insert, and a
 * tag string that is unique in that table when non-null.
 */
package io.cynetro.lifehacks_.database;

/**
 * One tag name, for the search suggestions.
 */
public class DatabaseAllTags {

    private Long id;
    private String tag;

    public DatabaseAllTags(Long id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public DatabaseAllTags() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
