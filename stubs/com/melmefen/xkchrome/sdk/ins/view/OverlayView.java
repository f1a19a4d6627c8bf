// Stand-in for uCrop's OverlayView (library not served): dims everything outside a crop rectangle
// of the target aspect ratio, centred in the view, draws its frame and a 3x3 grid when asked, and
// reports the rectangle to its listener whenever it changes.
package com.melmefen.xkchrome.sdk.ins.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melmefen.xkchrome.sdk.ins.callback.OverlayViewChangeListener;

public class OverlayView extends View {
    private static final int DIMMED_COLOR = 0x8C000000;
    private final RectF cropViewRect = new RectF();
    private final Paint dimmedPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetAspectRatio;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private OverlayViewChangeListener overlayViewChangeListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dimmedPaint.setColor(DIMMED_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(density);
        gridPaint.setColor(Color.WHITE);
    }

    /** Sets out to the largest rectangle of the ratio (width / height) centred in width x height. */
    static void centeredRect(RectF out, int width, int height, float ratio) {
        float rectWidth = width;
        float rectHeight = width / ratio;
        if (rectHeight > height) {
            rectHeight = height;
            rectWidth = height * ratio;
        }
        float left = (width - rectWidth) / 2f;
        float top = (height - rectHeight) / 2f;
        out.set(left, top, left + rectWidth, top + rectHeight);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (getWidth() > 0 && getHeight() > 0) {
            updateCropRect();
        }
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        this.overlayViewChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            updateCropRect();
        }
    }

    private void updateCropRect() {
        if (targetAspectRatio <= 0) {
            return;
        }
        // The view's padding is ignored and the rectangle is centred in the full view, unlike
        // uCrop, which fits it inside the padded area.
        centeredRect(cropViewRect, getWidth(), getHeight(), targetAspectRatio);
        invalidate();
        if (overlayViewChangeListener != null) {
            overlayViewChangeListener.onCropRectUpdated(new RectF(cropViewRect));
        }
    }

    /**
     * The rectangle cannot be dragged or resized by touch, unlike uCrop's overlay, which allows
     * that in freestyle crop mode.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) {
            return;
        }
        RectF r = cropViewRect;
        canvas.drawRect(0, 0, getWidth(), r.top, dimmedPaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dimmedPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimmedPaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dimmedPaint);
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3f;
                float y = r.top + r.height() * i / 3f;
                canvas.drawLine(x, r.top, x, r.bottom, gridPaint);
                canvas.drawLine(r.left, y, r.right, y, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(r, framePaint);
        }
    }
}
