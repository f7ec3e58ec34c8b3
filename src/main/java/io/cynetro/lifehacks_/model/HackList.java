package io.cynetro.lifehacks_.model;

/**
 * A hack row of the older SQLite tables: its id, category and text.
 */
public class HackList {

    private int id;
    private String category;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
