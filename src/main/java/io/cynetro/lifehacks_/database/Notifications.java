/*
 * A record for one notification, holding the hack text, the hack's ID and a date stored as a plain
 * String under a Long id. DaoSession registers this class with NotificationsDao.
 */
package io.cynetro.lifehacks_.database;

public class Notifications {
    private Long id;
    private String hack;
    private String hackID;
    /**
     * No date format is enforced here; the value is stored exactly as given.
     */
    private String date;
    public Notifications(Long id, String hack, String hackID, String date) {
        this.id = id;
        this.hack = hack;
        this.hackID = hackID;
        this.date = date;
    }
    public Notifications() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getHack() {
        return this.hack;
    }
    public void setHack(String hack) {
        this.hack = hack;
    }
    public String getHackID() {
        return this.hackID;
    }
    public void setHackID(String hackID) {
        this.hackID = hackID;
    }
    public String getDate() {
        return this.date;
    }
    public void setDate(String date) {
        this.date = date;
    }
}
