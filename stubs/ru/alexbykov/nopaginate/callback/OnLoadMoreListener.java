/*
 * Stand-in for the OnLoadMoreListener of the NoPaginate library.
 * Behaviour: NoPaginate calls onLoadMore() when the list is scrolled close to its end.
 */
package ru.alexbykov.nopaginate.callback;

public interface OnLoadMoreListener {

    void onLoadMore();
}
