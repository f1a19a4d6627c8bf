/*
 * Draws a speed or acceleration gauge as a quarter circle anchored at the view's bottom-right
 * corner, and turns touches into Motion calls. onSizeChanged fixes the corner centre and the scale
 * radius. onDraw then uses them for a translucent backdrop, the colour ring, ticks and labels, the
 * needle and the plus button, in that order, so the needle and button sit on top. Motion pushes
 * values in through the public fields and setters, each of which only requests a redraw; the
 * needle reads the current speed from Motion at draw time. When a drag ends, the new maximum is
 * handed back to Motion.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.tabs.Motion;

import java.util.Locale;

/**
 * Quarter-circle speedometer in the bottom-right corner of the view, like the music wheel. The
 * colour ring grows from the plus button out to the scale with the value Motion computes
 * (colorRingRad); the needle points at the current speed or acceleration on the scale. Tapping
 * the plus button opens the colour choice; dragging a point of the scale along the arc rescales
 * it, which changes the maximum speed or acceleration.
 */
public class MotionView extends View {

    /**
     * The scale runs from START_ANGLE (near the bottom edge) over SWEEP_ANGLE degrees, leaving
     * room for its labels inside the view.
     */
    private static final float START_ANGLE = 5f;
    /**
     * With START_ANGLE at 5, the scale spans canvas angles 185 to 265 degrees.
     */
    private static final float SWEEP_ANGLE = 80f;
    /**
     * MAJOR_TICKS * MINOR_TICKS gives 20 steps and 21 marks; every fifth mark is major, so labels
     * appear at 0, 1/4, 1/2, 3/4 and full scale.
     */
    private static final int MAJOR_TICKS = 4;
    private static final int MINOR_TICKS = 5;

    /**
     * Full scale of the speed (in the shown unit) and of the acceleration (in g).
     */
    public float maxValue = 120f;
    public float maxAccValue = 1f;
    /**
     * Shown by the needle only in acceleration mode; in speed mode the needle reads Motion's
     * current speed instead.
     */
    public float acceleration = 0f;
    /**
     * The ring's largest growth beyond the plus button, and its current outer radius (Motion adds
     * plusButtonArcRadius to it).
     */
    public float maxColorRingRad;
    public float colorRingRad;
    public float plusButtonArcRadius;

    private Motion motion;
    private boolean isSingleColor = true;
    private int[] singleColors = new int[]{Color.YELLOW, Color.RED};
    private int[] multiColors = new int[]{Color.YELLOW, Color.RED};
    /**
     * Used as the ring colour in multicolour mode; setMulticolor resets it to the last colour, and
     * setInterpolatedColor changes it without requesting a redraw.
     */
    private int interpolatedColor = Color.YELLOW;

    private float plusButtonHalfLineLength;
    private float plusBtnCenterGap;
    private float lengthOfMajorTicks;
    private float lengthOfMinorTicks;
    private float needleGap;
    private float textSize;
    private float scaleRad;
    /**
     * Set to the view's width and height, so the centre is the bottom-right corner and only the
     * quadrant from 180 to 270 degrees is visible.
     */
    private float cx, cy;

    private Paint backPaint, ringPaint, plusPaint, majorTickPaint, minorTickPaint, needlePaint, textPaint;
    private final RectF rectF = new RectF();

    /**
     * Value under the finger when a scale drag started; -1 when no drag is going on.
     */
    private float dragValue = -1;

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        plusButtonArcRadius = getResources().getDimension(R.dimen.plus_button_arc_radius);
        plusButtonHalfLineLength = getResources().getDimension(R.dimen.plus_button_half_line_length);
        plusBtnCenterGap = getResources().getDimension(R.dimen.plus_button_center_gap);
        lengthOfMajorTicks = getResources().getDimension(R.dimen.lengthOfMajorTicks);
        lengthOfMinorTicks = getResources().getDimension(R.dimen.lengthOfMinorTicks);
        needleGap = getResources().getDimension(R.dimen.needle_gap);
        textSize = getResources().getDimension(R.dimen.motion_speed_indicator_text_size);
        // The ring starts at the plus button's edge, and drawColorRing draws nothing until it
        // grows past that edge.
        colorRingRad = plusButtonArcRadius;

        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(Color.BLACK);
        backPaint.setAlpha(30);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);
        setLayerType(View.LAYER_TYPE_SOFTWARE, ringPaint);

        plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        plusPaint.setStyle(Paint.Style.STROKE);
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeWidth(getResources().getDimension(R.dimen.plus_button_stroke_width));

        majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTickPaint.setColor(getResources().getColor(R.color.white));
        majorTickPaint.setStrokeWidth(getResources().getDimension(R.dimen.widthOfMajorTicks));

        minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTickPaint.setColor(getResources().getColor(R.color.transparent_white));
        minorTickPaint.setStrokeWidth(getResources().getDimension(R.dimen.widthOfMinorTicks));

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(getResources().getColor(R.color.redColor));
        needlePaint.setStrokeWidth(getResources().getDimension(R.dimen.widthOfMajorTicks));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMotionInstance(Motion motion) {
        this.motion = motion;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = w;
        cy = h;
        // The labels sit outside the scale, so the scale leaves them room inside the view.
        scaleRad = Math.min(w, h) - lengthOfMajorTicks - textSize * 3;
        // With the plus button radius at 60, the example gives a ring growth of 230; the value is
        // clamped at 0 for views too small to hold the scale.
        maxColorRingRad = Math.max(0, scaleRad - plusButtonArcRadius);
    }

    /**
     * Called once the motion mode is known: the scale follows it, and the speed bar's maximum is
     * raised to the view's maximum speed.
     */
    public void switchMotionType() {
        // maxValue is used here whatever the mode, rounded to a whole number.
        if (motion != null)
            motion.setMaxSpeed(Math.round(maxValue));
        postInvalidate();
    }

    public int[] getColors() {
        return isSingleColor ? singleColors : multiColors;
    }

    public void setInterpolatedColor(int color) {
        interpolatedColor = color;
    }

    public void setMulticolor(int[] colors) {
        isSingleColor = false;
        multiColors = colors;
        interpolatedColor = colors[colors.length - 1];
        postInvalidate();
    }

    public void setSingleColors(int[] colors) {
        isSingleColor = true;
        singleColors = colors;
        postInvalidate();
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
        postInvalidate();
    }

    public void changeSpeed() {
        postInvalidate();
    }

    public void changeNeedle() {
        postInvalidate();
    }

    public void invalidateViews() {
        postInvalidate();
    }

    private boolean isAccelerationMode() {
        return motion != null && motion.currentMotionMode == Motion.MotionMode.Acceleration;
    }

    private float getMax() {
        return isAccelerationMode() ? maxAccValue : maxValue;
    }

    /**
     * Canvas angle of a scale fraction: 180 points left along the bottom edge, 270 points up.
     */
    private double getAngle(float fraction) {
        // The fraction is clamped to 0..1, so a value past the maximum pins the needle at the end.
        // Example: fraction 0.5 gives 180 + 5 + 40 = 225 degrees, the up-left diagonal, because
        // canvas y grows downward.
        return Math.toRadians(180 + START_ANGLE + SWEEP_ANGLE * Math.max(0f, Math.min(1f, fraction)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // scaleRad stays 0 until onSizeChanged runs, so nothing is drawn before layout or when the
        // view is too small for the scale.
        if (scaleRad <= plusButtonArcRadius) return;

        rectF.set(cx - scaleRad, cy - scaleRad, cx + scaleRad, cy + scaleRad);
        // useCenter true fills the whole pie slice rather than only the arc.
        canvas.drawArc(rectF, 180, 90, true, backPaint);

        drawColorRing(canvas);
        drawScale(canvas);
        drawNeedle(canvas);
        drawPlusButton(canvas);
    }

    private void drawColorRing(Canvas canvas) {
        // Clamped so the ring never reaches past the scale, even if Motion sets a larger value.
        float radius = Math.min(colorRingRad, scaleRad);
        if (radius <= plusButtonArcRadius) return;
        // Transparent at the plus button's edge, full colour at the ring's edge.
        float[] stops = new float[]{plusButtonArcRadius / radius, 1f};
        if (isSingleColor && singleColors.length > 1) {
            // The mask runs from transparent (0x0) to opaque white (-1); with SRC_IN, the sweep
            // colours show only as far as the mask is opaque.
            Shader mask = new RadialGradient(cx, cy, radius, new int[]{0x0, -1}, stops, Shader.TileMode.CLAMP);
            // The quadrant spans 0.5..0.75 of a turn around the corner.
            float[] positions = new float[singleColors.length];
            for (int k = 0; k < positions.length; k++)
                positions[k] = 0.5f + 0.25f * k / (positions.length - 1);
            Shader sweep = new SweepGradient(cx, cy, singleColors, positions);
            ringPaint.setShader(new ComposeShader(mask, sweep, PorterDuff.Mode.SRC_IN));
        } else {
            // One single colour, or multicolour mode, falls back to a plain radial fade into a
            // single colour.
            int color = isSingleColor ? singleColors[0] : interpolatedColor;
            ringPaint.setShader(new RadialGradient(cx, cy, radius, new int[]{0x0, color}, stops, Shader.TileMode.CLAMP));
        }
        rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(rectF, 180, 90, true, ringPaint);
    }

    private void drawScale(Canvas canvas) {
        float max = getMax();
        int steps = MAJOR_TICKS * MINOR_TICKS;
        for (int i = 0; i <= steps; i++) {
            // Marks 0, 5, 10, 15 and 20 are major.
            boolean isMajor = i % MINOR_TICKS == 0;
            double angle = getAngle(i * 1f / steps);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float outer = scaleRad + (isMajor ? lengthOfMajorTicks : lengthOfMinorTicks);
            canvas.drawLine(cx + scaleRad * cos, cy + scaleRad * sin, cx + outer * cos, cy + outer * sin,
                    isMajor ? majorTickPaint : minorTickPaint);
            if (isMajor) {
                // Example: a maximum of 120 gives the labels 0, 30, 60, 90 and 120; an
                // acceleration maximum of 1 gives 0.00, 0.25, 0.50, 0.75 and 1.00.
                float value = max * i / steps;
                String label = isAccelerationMode() ? String.format(Locale.US, "%.2f", value) : String.valueOf(Math.round(value));
                // Labels are centred one and a half text sizes beyond the end of the major ticks;
                // the textSize / 3 shift brings the baseline down so the text sits roughly centred
                // on that point.
                float labelRad = scaleRad + lengthOfMajorTicks + textSize * 1.5f;
                canvas.drawText(label, cx + labelRad * cos, cy + labelRad * sin + textSize / 3, textPaint);
            }
        }
    }

    private void drawNeedle(Canvas canvas) {
        if (motion == null) return;
        float value = isAccelerationMode() ? acceleration : motion.getCurrentSpeed();
        // Example: a speed of 60 on a 120 scale gives fraction 0.5, so the needle points at 225
        // degrees.
        double angle = getAngle(value / getMax());
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // The needle runs from just outside the plus button to just inside the scale, leaving
        // needleGap on each side.
        float inner = plusButtonArcRadius + needleGap;
        float outer = scaleRad - needleGap;
        canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, needlePaint);
    }

    private void drawPlusButton(Canvas canvas) {
        rectF.set(cx - plusButtonArcRadius, cy - plusButtonArcRadius, cx + plusButtonArcRadius, cy + plusButtonArcRadius);
        canvas.drawArc(rectF, 180, 90, false, plusPaint);
        // The plus sign sits on the diagonal, inside the arc.
        float center = plusButtonArcRadius / 2f - plusBtnCenterGap;
        float x = cx - center;
        float y = cy - center;
        canvas.drawLine(x - plusButtonHalfLineLength, y, x + plusButtonHalfLineLength, y, plusPaint);
        canvas.drawLine(x, y - plusButtonHalfLineLength, x, y + plusButtonHalfLineLength, plusPaint);
    }

    /**
     * Scale fraction under a touch point, from the angle around the corner.
     */
    private float getTouchFraction(float x, float y) {
        // atan2 here gives 0 degrees for a point straight left of the corner and 90 for one
        // straight above it, which is the canvas angle minus 180. A point at 45 degrees gives (45
        // - 5) / 80 = 0.5; points outside the scale give fractions below 0 or above 1.
        double degrees = Math.toDegrees(Math.atan2(cy - y, cx - x));
        return (float) ((degrees - START_ANGLE) / SWEEP_ANGLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (motion == null) return super.onTouchEvent(event);
        float dx = cx - event.getX();
        float dy = cy - event.getY();
        double radiusFromCenter = Math.sqrt(dx * dx + dy * dy);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The button is pressed on ACTION_DOWN itself; there is no wait for the finger to
                // lift.
                if (radiusFromCenter <= plusButtonArcRadius) {
                    motion.plusButtonPressed();
                    return true;
                }
                // A drag starts on the scale band, and not too near its zero, where the value
                // under the finger says nothing about the scale.
                float fraction = getTouchFraction(event.getX(), event.getY());
                // The band has no outer limit, so any touch beyond scaleRad minus a major tick
                // counts as a touch on the scale.
                if (radiusFromCenter >= scaleRad - lengthOfMajorTicks && fraction >= 0.1f && fraction <= 1f) {
                    // Example: grabbing at fraction 0.5 on a 120 scale holds a value of 60.
                    dragValue = fraction * getMax();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragValue < 0) return false;
                // The grabbed value follows the finger: moving it towards zero raises the maximum.
                float newMax = dragValue / Math.max(0.1f, getTouchFraction(event.getX(), event.getY()));
                if (isAccelerationMode())
                    maxAccValue = Math.max(0.25f, Math.min(3f, newMax));
                else
                    maxValue = Math.max(10f, Math.min(300f, Math.round(newMax)));
                // Only this view redraws during the drag; Motion is told about the change when the
                // finger lifts.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift that did not end a scale drag, such as one after a plus press, is not
                // consumed.
                if (dragValue < 0) return false;
                dragValue = -1;
                // setMaxSpeed runs before saveMaxSpeedAccelValue and setCurrentSpeed, so the new
                // maximum is in place when those run. Only maxValue is passed, even in
                // acceleration mode.
                motion.setMaxSpeed(Math.round(maxValue));
                motion.saveMaxSpeedAccelValue();
                motion.setCurrentSpeed();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
