// Stand-in for EaseIMKit's EaseImageView (renamed under sdk.im; not served under this name): an
// avatar image drawn as is (shape 0), as a circle (1) or as a rounded square (2), with an
// optional border.
package com.melmefen.xkchrome.sdk.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class EaseImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shapeType;
    private int borderWidth;

    public EaseImageView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads nothing from attrs beyond the base view, so shape, border width and colour
     * are set only through the setters; EaseIMKit's EaseImageView also takes them, and a corner
     * radius, from layout attributes.
     */
    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeType == 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(borderWidth / 2f, borderWidth / 2f);
        float radius = shapeType == 1 ? Math.min(bounds.width(), bounds.height()) / 2 : Math.min(bounds.width(), bounds.height()) / 8;
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }
}
