/*
 * Simple holder for one title string, read and written through its accessors.
 */
package io.cynetro.lifehacks_.models;

public class HacksItem {

    private String HacksTitle;

    public String getHacksTitle() {
        return HacksTitle;
    }

    public void setHacksTitle(String hacksTitle) {
        HacksTitle = hacksTitle;
    }


}
