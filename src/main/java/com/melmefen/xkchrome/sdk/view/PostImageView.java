/*
 * Feeds every touch to a ScaleGestureDetector, and to a GestureDetector only while no pinch is in
 * progress. Taps, double taps and one pinch per gesture are turned into ImageCallback calls.
 * getImageArea gives the area that tap fractions and the reported size are based on. reportMeasure
 * is called from setImageCallback, setImageDrawable and onLayout, and sends the size once, on
 * whichever call first finds a callback, a laid-out view and a non-empty area. With no callback
 * set, touches fall back to plain ImageView handling.
 */
package com.melmefen.xkchrome.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo of a post. It reports taps as fractions of the image area, double taps, and a pinch
 * outwards (once per gesture), and reports the size of the image area once it is known.
 * <p>
 * In full-width mode the image fills the view (callers crop it), so the image area is the view.
 * Otherwise the image area is the rectangle where the drawable is actually drawn.
 */
public class PostImageView extends AppCompatImageView {

    /**
     * Total scale a pinch must reach before it counts as a zoom.
     */
    private static final float SCALE_THRESHOLD = 1.1f;

    /**
     * Setting it triggers the size report and also switches touch handling from plain ImageView to
     * gesture detection.
     */
    private ImageCallback mImageCallback;
    /**
     * Read each time the area is computed, so setting it before the first layout determines which
     * area is reported.
     */
    private boolean mIsFullWidth;
    /**
     * Never cleared, so later changes of drawable or size produce no second report.
     */
    private boolean mMeasureReported;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    /**
     * The product of a pinch's step factors, reset to 1 at the start of each pinch.
     */
    private float mTotalScale;
    /**
     * Stops a single pinch from reporting more than once.
     */
    private boolean mScaleReported;

    public PostImageView(@NonNull Context context) {
        this(context, null);
    }

    public PostImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the gesture through to the tap
                // it later confirms.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed single taps come only after the double-tap timeout has passed, so a
                // double tap never also sends onClick.
                RectF area = getImageArea();
                // Taps outside the drawn image, such as on letterbox bars, and taps while the area
                // is empty are dropped.
                if (mImageCallback != null && area.width() > 0 && area.height() > 0 && area.contains(e.getX(), e.getY())) {
                    // For example, an area from x 20 to 220 (width 200) with a tap at x 70 gives
                    // (70 - 20) / 200 = 0.25.
                    mImageCallback.onClick((e.getX() - area.left) / area.width(), (e.getY() - area.top) / area.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mImageCallback != null) {
                    mImageCallback.onDoubleClick();
                }
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Each pinch starts fresh, so a pinch outwards that follows one that already fired
                // can report again.
                mTotalScale = 1f;
                mScaleReported = false;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, steps of 1.05 and then 1.06 give 1.113, which passes 1.1 and
                // reports once; a pinch inwards keeps the product below 1 and never reports.
                mTotalScale *= detector.getScaleFactor();
                if (!mScaleReported && mTotalScale > SCALE_THRESHOLD && mImageCallback != null) {
                    mScaleReported = true;
                    mImageCallback.onScale(detector.getScaleFactor(), mTotalScale);
                }
                return true;
            }
        });
    }

    public void setImageCallback(ImageCallback imageCallback) {
        this.mImageCallback = imageCallback;
        // If the view is already laid out with its image, the size is reported right away to the
        // new callback.
        reportMeasure();
    }

    public void setIsFullWidth(boolean isFullWidth) {
        this.mIsFullWidth = isFullWidth;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // A drawable that arrives after layout can make the area non-empty for the first time.
        reportMeasure();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout is when the width and height first become non-zero, which is often the missing
        // condition.
        reportMeasure();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a callback the view handles touches like a plain ImageView.
        if (mImageCallback == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event so it can tell when a second finger starts a pinch.
        mScaleGestureDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector is left out, so finger movements
        // during the pinch are never read as taps.
        if (!mScaleGestureDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Every event is consumed, so parents don't get touches that land on the image while a
        // callback is set.
        return true;
    }

    /**
     * The view bounds in full-width mode (and when stretched to fit), else the drawn bounds of the
     * drawable (empty without one).
     */
    private RectF getImageArea() {
        // In both cases the drawable covers the whole view, so the view bounds are the image area.
        if (mIsFullWidth || getScaleType() == ScaleType.FIT_XY) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size, such as plain colours, give an empty area, which
        // stops taps and the size report.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new RectF();
        }
        RectF area = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix scales and shifts drawable coordinates into the content area: a 100x50
        // drawable at scale 2 maps to 200x100.
        getImageMatrix().mapRect(area);
        // The matrix works inside the padding, so the padding is added to get view coordinates,
        // which is what touch events use.
        area.offset(getPaddingLeft(), getPaddingTop());
        return area;
    }

    /**
     * Reports the image area size once, as soon as the view is laid out and the area is known.
     */
    private void reportMeasure() {
        // These cheap checks come before computing the area; any of them failing leaves the report
        // for a later call.
        if (mMeasureReported || mImageCallback == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF area = getImageArea();
        // The flag is set only when a usable size is actually sent, so an empty area leaves the
        // report for a later trigger.
        if (area.width() > 0 && area.height() > 0) {
            mMeasureReported = true;
            mImageCallback.onMeasureFinish(area.width(), area.height());
        }
    }

    public interface ImageCallback {
        /**
         * A single tap, as fractions (0..1) of the image area's width and height.
         */
        void onClick(float percentX, float percentY);

        void onDoubleClick();

        /**
         * A pinch outwards: the last step's factor and the gesture's total scale.
         */
        void onScale(float scale, float totalScale);

        /**
         * The image area's width and height in pixels, reported once.
         */
        void onMeasureFinish(float width, float height);
    }
}
