/*
 * Draws pairing progress around a phone image and an arrow, which it adds as children and places
 * itself. Callers drive it from outside: animateCircle sets the ripple radius,
 * setConnectionProgress fills the ring, setCircleValue grows the filled circle, and
 * connectionAnimationCompleted hides the arrow and fixes the circle at full size. Each of these
 * only stores its value and redraws. setCircleY moves the shared centre for both the drawing and
 * the layout of the children.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melmefen.xkchrome.R;

/**
 * Pairing screen of the connection wizard: a phone with an arrow pointing up, a ripple that keeps
 * growing from it, a ring that fills as the controller's signal gets closer to the pairing level,
 * and a green circle that grows once the controller is paired.
 */
public class ProximityView extends FrameLayout {

    ImageView phone;
    ImageView arrow;
    Paint ripplePaint;
    Paint ringPaint;
    Paint progressPaint;
    Paint connectedPaint;
    RectF ringRect = new RectF();

    /**
     * Starts at 0, so until setCircleY is called the drawing is centred on the top edge.
     */
    float circleY;
    int rippleRadius = 0;
    int connectionProgress = 0;
    int circleValue = 0;
    boolean isCompleted = false;

    public ProximityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this flag, FrameLayout would skip onDraw and no circles would appear.
        setWillNotDraw(false);

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(4);
        ripplePaint.setColor(getResources().getColor(R.color.keep_on_color));
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12);
        ringPaint.setColor(getResources().getColor(R.color.off_color));
        progressPaint = new Paint(ringPaint);
        progressPaint.setColor(getResources().getColor(R.color.keep_on_color));
        connectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        connectedPaint.setStyle(Paint.Style.FILL);
        connectedPaint.setColor(getResources().getColor(R.color.on_color));

        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.arrow);
        // Children draw after onDraw, so both images sit above the circles; the phone is added
        // last, so it draws over the arrow.
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        phone = new ImageView(context);
        phone.setImageResource(R.drawable.phone);
        addView(phone, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The phone sits on the circle centre and the arrow just above it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cx = getWidth() / 2;
        int cy = (int) circleY;
        // Example: a phone 100 px tall on circleY 400 gets a top at 350; an arrow 40 px tall then
        // ends at 330 and starts at 290, leaving a 20 px gap.
        int phoneTop = cy - phone.getMeasuredHeight() / 2;
        phone.layout(cx - phone.getMeasuredWidth() / 2, phoneTop,
                cx + phone.getMeasuredWidth() / 2, phoneTop + phone.getMeasuredHeight());
        int arrowBottom = phoneTop - arrow.getMeasuredHeight() / 2;
        arrow.layout(cx - arrow.getMeasuredWidth() / 2, arrowBottom - arrow.getMeasuredHeight(),
                cx + arrow.getMeasuredWidth() / 2, arrowBottom);
    }

    /**
     * How far the ripple grows; 0 until the view is laid out.
     */
    public int getMaxRadius() {
        return Math.min(getWidth(), getHeight()) / 2;
    }

    public void animateCircle(int radius) {
        rippleRadius = radius;
        invalidate();
    }

    public View getArrow() {
        return arrow;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
        // A layout pass is requested because the children's positions depend on circleY.
        requestLayout();
        invalidate();
    }

    /**
     * 0 to 100; 100 is the pairing level.
     */
    public void setConnectionProgress(int progress) {
        connectionProgress = progress;
        invalidate();
    }

    /**
     * 0 to 100, the size of the green circle after pairing.
     */
    public void setCircleValue(int value) {
        circleValue = value;
        invalidate();
    }

    public void connectionAnimationCompleted() {
        isCompleted = true;
        circleValue = 100;
        // Any animation still running on the arrow is stopped before the arrow is hidden.
        arrow.clearAnimation();
        arrow.setVisibility(View.GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // Example: a 600 x 900 view gives a ripple limit of 300 and a ring radius of 100.
        float ringRadius = getMaxRadius() / 3f;

        // The ripple shows only before pairing starts to fill the circle. The size check keeps the
        // alpha division from being by zero before layout.
        if (!isCompleted && circleValue == 0 && getMaxRadius() > 0) {
            // The ripple fades as it grows.
            ripplePaint.setAlpha(255 - Math.min(255, 255 * rippleRadius / getMaxRadius()));
            canvas.drawCircle(cx, circleY, rippleRadius, ripplePaint);
        }

        ringRect.set(cx - ringRadius, circleY - ringRadius, cx + ringRadius, circleY + ringRadius);
        canvas.drawCircle(cx, circleY, ringRadius, ringPaint);
        // The arc starts at the top (-90) and runs clockwise; a progress of 25 draws 90 degrees.
        canvas.drawArc(ringRect, -90, 360f * connectionProgress / 100, false, progressPaint);

        if (circleValue > 0) {
            // Example: a circleValue of 50 fills half the ring radius.
            canvas.drawCircle(cx, circleY, ringRadius * circleValue / 100, connectedPaint);
        }
    }
}
