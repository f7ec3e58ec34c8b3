/*
 * Stand-in for the OnLikeListener of the LikeButton library.
 * Behaviour: LikeButton calls liked() when a click turns it on and unLiked() when a click turns
 * it off. setLiked() does not call it.
 */
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
