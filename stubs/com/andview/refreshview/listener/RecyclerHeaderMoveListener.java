// Stand-in for the XRefreshView pull-refresh library (com.andview.refreshview), which no registry
// serves; it holds just what this app calls.
package com.andview.refreshview.listener;

/**
 * Told how far the pull-refresh header has moved the list down, so views floating over the list
 * (the list video player) can follow it.
 */
public interface RecyclerHeaderMoveListener {
    /**
     * @param headerMovePercent offset / header height (1.0 = the header is fully shown)
     * @param offsetY           how many pixels the list is currently moved down (0 when back)
     */
    void onHeaderMove(double headerMovePercent, int offsetY);
}
