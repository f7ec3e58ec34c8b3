/*
 * Holds one category title for a list row.
 */
package io.cynetro.lifehacks_.model;

public class HacksItem {
    private String HacksTitle;

    public String getHacksTitle() {
        return HacksTitle;
    }

    public void setHacksTitle(String hacksTitle) {
        HacksTitle = hacksTitle;
    }
}
