/*
 * Draws a rounded line of fixed width and height along the bottom of the view, centered under a
 * title and moved between titles as the pager scrolls. Title bounds arrive through
 * onTitlePositions; each onPageScrolled recomputes the line rectangle and invalidates so onDraw
 * paints it. The two interpolators move the left and right ends separately, so the line can
 * stretch and shrink during a swipe.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题底部居中、宽 lineWidth 的线；翻页时左端按 startInterpolator、右端按 endInterpolator 移向下一个标题。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** 固定宽度居中于标题：唯一的模式（栏目条和号的标题都用它） */
    public static final int MODE_EXACTLY = 2;

    private float mLineHeight, mLineWidth, mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * Copy of the latest title bounds; empty until the navigator's first layout, and while empty
     * no line is drawn.
     */
    private List<Rect> mTitleBounds = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    /** 线的颜色（用第一个） */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }

    @Override
    public void onTitlePositions(List<Rect> titleBounds) {
        mTitleBounds = new ArrayList<>(titleBounds);
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        mLineRect.setEmpty();
        // With no titles the rectangle stays empty.
        int last = mTitleBounds.size() - 1;
        if (last >= 0) {
            // Both indices are clamped to the last title, so on the last page the distance is 0
            // and the line stays under it.
            float from = mTitleBounds.get(Math.min(position, last)).exactCenterX();
            float distance = mTitleBounds.get(Math.min(position + 1, last)).exactCenterX() - from;
            // E.g. centers 100 and 300, width 40, offset 0.5 and linear interpolators: distance
            // 200, so the line spans 180 to 220.
            mLineRect.set(from - mLineWidth / 2 + distance * mStartInterpolator.getInterpolation(offset), getHeight() - mLineHeight,
                    from + mLineWidth / 2 + distance * mEndInterpolator.getInterpolation(offset), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
