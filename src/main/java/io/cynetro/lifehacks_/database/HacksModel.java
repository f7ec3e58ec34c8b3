/*
 * Plain data holder for one row of the HacksModel table, shaped for greenDAO. HacksModelDao's
 * readEntity calls the all-arguments constructor with the fields in column order. The no-argument
 * constructor leaves every field at its Java default. Each field has a matching getter and setter.
 * ViewPagerAdapter receives the same object and splits images on "}". Reference fields may be
 * null, while the int and boolean fields are primitives mapped to NOT NULL columns.
 */
package io.cynetro.lifehacks_.database;

/**
 * A hack as the older screens keep it: server fields plus the local upvote, bookmark and new flags. Serializable, as it travels in intents and bundles.
 */
public class HacksModel implements java.io.Serializable {

    /**
     * Declared explicitly so Java serialization does not compute a version from the class's
     * members, which would shift whenever members change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until inserted; HacksModelDao then writes SQLite's row id here.
     */
    private Long id;
    private int S_no;
    /**
     * Stored in column hackID under a unique index, so two rows cannot share one non-null value.
     */
    private String hackId;
    private String body;
    private String hackOwner;
    private String category;
    private String hackType;
    private String tags;
    /**
     * Several image URLs joined with "}". ViewPagerAdapter splits this into one page per URL.
     */
    private String images;
    private String externalUrl;
    private String savedImage;
    /**
     * These are primitives, so a model built with the empty constructor carries 0 rather than
     * null.
     */
    private int upVotes;
    private int bookmarks;
    /**
     * Booleans are saved as integers 1 or 0 and read back as true for any non-zero value.
     */
    private boolean isNew;
    private boolean isFavorite;
    private boolean isBookmarked;
    private boolean isUpVoted;
    private boolean isApproved;

    /**
     * Argument order matches column order, which readEntity relies on. Swapping two arguments of
     * the same type here would still compile but mix up fields.
     */
    public HacksModel(Long id, int S_no, String hackId, String body, String hackOwner, String category, String hackType, String tags, String images, String externalUrl, String savedImage, int upVotes, int bookmarks, boolean isNew, boolean isFavorite, boolean isBookmarked, boolean isUpVoted, boolean isApproved) {
        this.id = id;
        this.S_no = S_no;
        this.hackId = hackId;
        this.body = body;
        this.hackOwner = hackOwner;
        this.category = category;
        this.hackType = hackType;
        this.tags = tags;
        this.images = images;
        this.externalUrl = externalUrl;
        this.savedImage = savedImage;
        this.upVotes = upVotes;
        this.bookmarks = bookmarks;
        this.isNew = isNew;
        this.isFavorite = isFavorite;
        this.isBookmarked = isBookmarked;
        this.isUpVoted = isUpVoted;
        this.isApproved = isApproved;
    }

    public HacksModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getS_no() {
        return this.S_no;
    }

    public void setS_no(int S_no) {
        this.S_no = S_no;
    }

    public String getHackId() {
        return this.hackId;
    }

    public void setHackId(String hackId) {
        this.hackId = hackId;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHackOwner() {
        return this.hackOwner;
    }

    public void setHackOwner(String hackOwner) {
        this.hackOwner = hackOwner;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHackType() {
        return this.hackType;
    }

    public void setHackType(String hackType) {
        this.hackType = hackType;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getImages() {
        return this.images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getExternalUrl() {
        return this.externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getSavedImage() {
        return this.savedImage;
    }

    public void setSavedImage(String savedImage) {
        this.savedImage = savedImage;
    }

    public int getUpVotes() {
        return this.upVotes;
    }

    public void setUpVotes(int upVotes) {
        this.upVotes = upVotes;
    }

    public int getBookmarks() {
        return this.bookmarks;
    }

    public void setBookmarks(int bookmarks) {
        this.bookmarks = bookmarks;
    }

    public boolean getIsNew() {
        return this.isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getIsFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsBookmarked() {
        return this.isBookmarked;
    }

    public void setIsBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public boolean getIsUpVoted() {
        return this.isUpVoted;
    }

    public void setIsUpVoted(boolean isUpVoted) {
        this.isUpVoted = isUpVoted;
    }

    public boolean getIsApproved() {
        return this.isApproved;
    }

    public void setIsApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

}
