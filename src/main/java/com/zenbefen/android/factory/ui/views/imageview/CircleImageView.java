package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：把图片按中心裁剪缩放后画在以 View 中心为圆心的圆内
 */
public class CircleImageView extends ImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    private Drawable mCachedDrawable;
    private Bitmap mBitmap;
    private int mCachedWidth;
    private int mCachedHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Bitmap getBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        if (w <= 0 || h <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        if (drawable != mCachedDrawable || mBitmap == null
                || mCachedWidth != contentWidth || mCachedHeight != contentHeight) {
            mBitmap = getBitmap(drawable, contentWidth, contentHeight);
            mCachedDrawable = drawable;
            mCachedWidth = contentWidth;
            mCachedHeight = contentHeight;
            if (mBitmap == null) {
                return;
            }
            BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Center crop the bitmap into the content box.
            float bw = mBitmap.getWidth();
            float bh = mBitmap.getHeight();
            float scale = Math.max(contentWidth / bw, contentHeight / bh);
            float dx = getPaddingLeft() + (contentWidth - bw * scale) / 2f;
            float dy = getPaddingTop() + (contentHeight - bh * scale) / 2f;
            mShaderMatrix.reset();
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(dx, dy);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
        }
        if (mBitmap == null) {
            return;
        }
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        canvas.drawCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f, radius, mBitmapPaint);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mCachedDrawable = null;
        mBitmap = null;
        invalidate();
    }
}
