/*
 * Pairs a nullable local Long id with a hack id string; the no-argument constructor leaves both
 * null until set.
 */
package io.cynetro.lifehacks_.database;

/**
 * Id of a hack the user submitted.
 */
public class SubmittedHacks {

    private Long id;
    private String hackId;

    public SubmittedHacks(Long id, String hackId) {
        this.id = id;
        this.hackId = hackId;
    }

    public SubmittedHacks() {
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
