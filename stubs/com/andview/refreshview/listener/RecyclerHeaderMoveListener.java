// Stand-in for XRefreshView's listener (com.andview.refreshview is not served).
package com.andview.refreshview.listener;

/** Told how far the pull has moved the list down (offsetY px; percent of the header height). */
public interface RecyclerHeaderMoveListener {
    void onHeaderMove(double headerMovePercent, int offsetY);
}
