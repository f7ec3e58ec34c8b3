/*
 * Holds a card's title and text strings, set once in the constructor and read back through two
 * getters.
 */
package io.cynetro.lifehacks_.utils.cardlibrary;

public class CardItem {

    public CardItem(String title, String text) {
        mTitleResource = title;
        mTextResource = text;
    }

    private String mTitleResource;

    private String mTextResource;

    public String getText() {
        return mTextResource;
    }

    public String getTitle() {
        return mTitleResource;
    }

}
