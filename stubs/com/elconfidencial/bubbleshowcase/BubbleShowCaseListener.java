/*
 * Stand-in for the BubbleShowCaseListener of the BubbleShowCase library.
 * Behaviour: BubbleShowCase calls one of these for a tap on the highlighted target, on the
 * bubble, on the dimmed background or on the bubble's close mark. The showcase stays up until
 * the listener calls dismiss() (with no listener any tap dismisses it).
 */
package com.elconfidencial.bubbleshowcase;

public interface BubbleShowCaseListener {

    void onTargetClick(BubbleShowCase bubbleShowCase);

    void onCloseActionImageClick(BubbleShowCase bubbleShowCase);

    void onBackgroundDimClick(BubbleShowCase bubbleShowCase);

    void onBubbleClick(BubbleShowCase bubbleShowCase);
}
