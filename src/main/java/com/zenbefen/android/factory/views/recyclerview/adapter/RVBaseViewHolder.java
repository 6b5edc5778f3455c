/*
 * Wraps one list row and sets properties on its child Views by resource id. Each setter looks the
 * child up with findViewById on every call, and the text, color, image resource, click and
 * visibility setters do nothing when the id is not found.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/** 通用 ViewHolder：按 id 找子 View 并设置；找不到的 id 被忽略 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    public View retrieveView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setTextView(int viewId, String text) {
        // A null lookup result passes the cast and is skipped by the check; a View of another type
        // would throw ClassCastException.
        TextView view = (TextView) retrieveView(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setImageView(int viewId, String url, int width, int height) {
        // Uses ImageLoaderUtil.loading_50 as the placeholder shown while the image loads.
        setImageView(viewId, url, width, height, ImageLoaderUtil.loading_50);
    }

    public void setImageView(int viewId, String url, int width, int height, int placeholder) {
        // Hands the row's Context, the url, the looked-up ImageView, the placeholder and the size
        // to ImageLoaderUtil.loadingImg, which does the loading.
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) retrieveView(viewId), placeholder, width, height);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = (ImageView) retrieveView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void setTexColor(int viewId, int color) {
        TextView view = (TextView) retrieveView(viewId);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** true: VISIBLE, false: GONE */
    public void setVisibility(int viewId, boolean visible) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
