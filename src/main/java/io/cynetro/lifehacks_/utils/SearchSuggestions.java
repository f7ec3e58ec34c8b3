/*
 * Holds one search-suggestion text and a history flag for the floating search view, and is
 * Parcelable so it can be written out and rebuilt. The text constructor lowercases its input,
 * while the Parcel constructor restores the stored text as it was written.
 */
package io.cynetro.lifehacks_.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class SearchSuggestions implements SearchSuggestion {

    private String suggestion;
    private boolean mIsHistory = false;

    public SearchSuggestions(String text) {
        // Lowercasing uses the default locale; a null text throws NullPointerException.
        suggestion = text.toLowerCase();
    }

    /**
     * Reads in the same order that writeToParcel writes: the string first, then an int where any
     * nonzero value means history.
     */
    public SearchSuggestions(Parcel source) {
        suggestion = source.readString();
        mIsHistory = source.readInt() != 0;
    }

    @Override
    public String getBody() {
        return suggestion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(suggestion);
        dest.writeInt(mIsHistory ? 1 : 0);
    }

    public boolean getIsHistory() {
        return mIsHistory;
    }

    public void setIsHistory(boolean is_history) {
        mIsHistory = is_history;
    }

    /**
     * The Parcelable mechanism uses this static CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SearchSuggestions> CREATOR = new Parcelable.Creator<SearchSuggestions>() {
        @Override
        public SearchSuggestions createFromParcel(Parcel in) {
            return new SearchSuggestions(in);
        }

        @Override
        public SearchSuggestions[] newArray(int size) {
            return new SearchSuggestions[size];
        }
    };

}
