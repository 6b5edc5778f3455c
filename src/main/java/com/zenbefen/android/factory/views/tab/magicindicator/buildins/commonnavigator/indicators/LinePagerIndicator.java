package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标题底部的线。翻页时线的左端按 startInterpolator、右端按 endInterpolator 移向下一个标题。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** 与标题同宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 与标题文字同宽 */
    public static final int MODE_WRAP_CONTENT = 1;
    /** 固定宽度 lineWidth，居中于标题 */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<Rect> mTitleBounds = new ArrayList<>();
    private List<Rect> mContentBounds = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    /**
     * 线的颜色；多个颜色时按页依次使用，翻页中渐变。
     */
    public void setColors(Integer... colors) {
        mColors = colors == null ? new ArrayList<Integer>() : new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onTitlePositions(List<Rect> titleBounds, List<Rect> contentBounds) {
        mTitleBounds = new ArrayList<>(titleBounds);
        mContentBounds = new ArrayList<>(contentBounds);
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        if (mTitleBounds.isEmpty()) {
            mLineRect.setEmpty();
            invalidate();
            return;
        }
        int last = mTitleBounds.size() - 1;
        int current = Math.max(0, Math.min(position, last));
        int next = Math.max(0, Math.min(position + 1, last));
        float[] from = lineRange(current);
        float[] to = lineRange(next);
        float left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(offset);
        float right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(offset);
        float bottom = getHeight();
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        mPaint.setColor(blendColor(current, next, offset));
        invalidate();
    }

    /** 第 index 个标题下线的左右端 */
    private float[] lineRange(int index) {
        Rect bounds = mMode == MODE_WRAP_CONTENT && index < mContentBounds.size()
                ? mContentBounds.get(index) : mTitleBounds.get(index);
        if (mMode == MODE_EXACTLY) {
            float center = bounds.exactCenterX();
            return new float[]{center - mLineWidth / 2f, center + mLineWidth / 2f};
        }
        return new float[]{bounds.left, bounds.right};
    }

    private int blendColor(int current, int next, float offset) {
        if (mColors.isEmpty()) {
            return Color.WHITE;
        }
        int from = mColors.get(current % mColors.size());
        int to = mColors.get(next % mColors.size());
        if (from == to) {
            return from;
        }
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * offset),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * offset),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * offset),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * offset));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLineRect.isEmpty()) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }
}
