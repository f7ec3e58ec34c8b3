/*
 * Stand-in for the SearchSuggestion model of the FloatingSearchView library.
 * Behaviour: a Parcelable suggestion whose getBody() is the text FloatingSearchView shows in
 * its suggestion list.
 */
package com.arlib.floatingsearchview.suggestions.model;

import android.os.Parcelable;

public interface SearchSuggestion extends Parcelable {

    String getBody();
}
