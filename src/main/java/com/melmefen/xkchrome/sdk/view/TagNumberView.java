/*
 * Draws one tag marker at a point given as fractions of a width x height area. onDraw reads
 * mIsFocus to pick the radius and fill colour each time it draws, while setFocus and reset change
 * that flag and invalidate. mNumber decides between a centred number and a small inner dot.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * A product tag marker on a post photo: a round dot at the tag's position, holding the tag's
 * number when the photo has several tags (number 0 draws a plain dot). A focused marker is larger
 * and filled with the theme's link colour. The view covers the photo and does not take touches.
 */
public class TagNumberView extends View {

    private final TagData mTagData;
    private final int mNumber;
    private final int mWidth;
    private final int mHeight;
    /**
     * Base radius of 10 dp in pixels; e.g. at density 2 it is 20 px, and a focused marker draws at
     * 26 px.
     */
    private final float mRadius;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsFocus;

    /**
     * @param number 0 for a lone tag, else its 1-based index
     * @param width  width of the photo area the tag's percentX refers to
     * @param height height of the photo area the tag's percentY refers to
     */
    public TagNumberView(Context context, TagData tagData, int number, int width, int height) {
        super(context);
        mTagData = tagData;
        mNumber = number;
        mWidth = width;
        mHeight = height;
        float density = getResources().getDisplayMetrics().density;
        mRadius = 10 * density;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1.5f * density);
        mStrokePaint.setColor(getResources().getColor(R.color.whiteColor));
        mTextPaint.setColor(getResources().getColor(R.color.whiteColor));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Returns the marker to its normal, unfocused look; with animate it pops in from its centre.
     */
    public void reset(boolean animate) {
        mIsFocus = false;
        invalidate();
        if (animate) {
            // The pivot is set in absolute pixels at the tag point, because the view spans the
            // whole photo and its own centre is not where the marker is.
            ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.ABSOLUTE, centerX(), Animation.ABSOLUTE, centerY());
            animation.setDuration(300);
            startAnimation(animation);
        }
    }

    public void setFocus(boolean isFocus) {
        // A repeat of the current state skips the redraw.
        if (mIsFocus != isFocus) {
            mIsFocus = isFocus;
            invalidate();
        }
    }

    private float centerX() {
        // percentX is a 0..1 fraction of the area width; e.g. 0.25 on an 800 px area puts the
        // centre at x 200.
        return mTagData.percentX * mWidth;
    }

    private float centerY() {
        return mTagData.percentY * mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = mIsFocus ? mRadius * 1.3f : mRadius;
        // The fill colour is read on every draw, so a change of theme link colour appears on the
        // next redraw.
        mFillPaint.setColor(mIsFocus ? ThemeRepository.getInstance().getLinkColor()
                : getResources().getColor(R.color.transparentBlack));
        // Fill is drawn first, then the white ring over its edge.
        canvas.drawCircle(centerX(), centerY(), radius, mFillPaint);
        canvas.drawCircle(centerX(), centerY(), radius, mStrokePaint);
        if (mNumber > 0) {
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean moves the
            // baseline to centre the glyphs vertically; e.g. ascent -10 and descent 3 put the
            // baseline 3.5 px below the centre.
            canvas.drawText(String.valueOf(mNumber), centerX(), centerY() - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        } else {
            // With no number, a white dot a third of the marker's radius marks the tag.
            canvas.drawCircle(centerX(), centerY(), radius / 3, mTextPaint);
        }
    }
}
