/*
 * Shows a quarter-circle colour wheel in the bottom-right corner and lets the user drag markers
 * over it to pick each marker's colour, drop one marker on another to merge them into a group, and
 * pull sub-markers back out of an expanded group. Two child views share the enclosing view's
 * fields. ColorWheelView paints the hue sectors and a white radial wash and sets the shared wheel
 * radius. MarkerHandler draws the markers, the plus button and group zones, and turns touches into
 * marker moves. Both children translate to the bottom-right corner and flip both axes, so stored
 * positions have x growing leftwards and y growing upwards, and touches are mapped the same way
 * before any hit test. A marker's angle maps to hue and its distance beyond the plus button maps
 * to saturation; each move sends that colour to the MusicSingleColorPicker, and markers are loaded
 * from and written back to MelmeFenDBAdapter.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melmefen.xkchrome.MusicSingleColorPicker;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds all marker state in package fields that both inner views read and change directly, without
 * locking; the only work off the UI thread is the group timer setting enableMarkerGroup.
 */
public class MusicSingleColorPickerView extends BaseViewGroup {

    /**
     * Measured width and height of whichever child view drew last. They serve as the flipped
     * origin, and onTouchEvent uses them to map raw touches into flipped space, so they stay zero
     * until the first draw.
     */
    float px;
    float py;
    float plusButtonHalfLineLength;
    float plusButtonStrokeWidth;
    float sectorArcBorderWidth;
    float outerArcBorderWidth;
    float plusBtnCenterGap;
    float plusButtonArcRadius;
    /**
     * Static, so every instance shares it, and each call to setValues overwrites it with this
     * instance's resource value.
     */
    public static float markerRadius;
    float markerRadiusSelected;
    float markerBorderRadius;
    public static float markerTextSize;
    public static float markerTextSizeSelected;
    float markerBorderRadiusSelected;
    float markerStrokeWidth;
    float markerStrokeWidthUnSelected;
    float groupMarkerStrokeWidthUnSel;
    float groupMarkerStrokeWidth;
    float groupMarkerInnerStrokeWidth;
    float groupMarkerInnerStrokeWidthUnSel;
    float groupMarkerPaddingH;
    float groupMarkerPaddingV;
    float groupMarkerZoneRadius;
    float centerOfLine;
    /**
     * Full opacity, reapplied to every marker paint before each marker is drawn.
     */
    int activeAlpha;
    int inActiveAlpha;
    int groupMarkerActiveAlpha;
    int groupMarkerInActiveAlpha;
    float groupMarkerRadius;
    float groupMarkerRadiusSelected;
    float groupMarkerInBRad;
    float groupMarkerInBRadSel;
    float groupMarkerBorderRadius;
    float groupMarkerBorderRadiusSelected;
    /**
     * Marker list in draw order: later entries paint on top and are hit-tested first, which is why
     * a touched marker is moved to the end. selectedMarkerIndex, bottomMarkerIndex and
     * focusedMarkerToDrag are positions in this list, and they go stale whenever the list is
     * reordered or reloaded.
     */
    List<WheelMarker> wheelMarkers;
    /**
     * Set while the dragged marker overlaps another marker of the same wheel type;
     * bottomMarkerIndex holds that other marker's position.
     */
    boolean isCollisionDetected = false;
    /**
     * True from a handled lift until the next down or scroll; the merge-preview drawing pass in
     * setActiveMarker runs only while this is false.
     */
    boolean isTapUp = false;
    /**
     * Set by a long press on a grouped marker. While it is true, setActiveMarker draws the
     * selected group's zone and sub-markers, and isInMarker can pull a sub-marker out of its
     * group.
     */
    boolean expandGropuMarker = false;
    boolean isSubMarkerSelected = false;
    /**
     * Enables the merge preview. It is set when a collision is found and again by the group timer,
     * and cleared on a lift over a marker and when the overlap ends.
     */
    boolean enableMarkerGroup = false;
    /**
     * True while a plain bottom marker is temporarily wrapped in a placeholder group to preview a
     * merge. collisionNotDetected uses it to unwrap the marker, and collisionDetectedAndTapUp uses
     * it to make the wrap permanent.
     */
    boolean enableSingleMarkerGroup = false;
    /**
     * Once a hit in isInMarker sets this, later isInMarker calls return true without hit testing
     * until the finger lifts, so a drag keeps its marker even when the finger outruns it.
     */
    boolean isMarkerDragStarted = false;
    /**
     * Index of the marker being moved, or -1 for none. setMarkers resets it to the last index each
     * time the colour wheel draws.
     */
    int selectedMarkerIndex = -1;
    /**
     * Index of the marker under the dragged one; meaningful only while isCollisionDetected is
     * true.
     */
    int bottomMarkerIndex = -1;
    /**
     * Index of the marker a drag acts on, reset to -1 after a lift; moveMarkerAndItsSubMarker does
     * nothing while it is -1.
     */
    int focusedMarkerToDrag = -1;
    XKGColors.MonoWheelColor selectedColor;
    /**
     * Replaced on each wheel draw by the sector count for the Color wheel type.
     */
    int numberOfSectors = 15;
    /**
     * The wheel spans 0 to 90 degrees in the flipped canvas, which on screen is the quadrant up
     * and to the left of the bottom-right corner.
     */
    float startAnglePoint = 0;
    float arcSweepAngle = 90;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the view.
     */
    Handler handler = new Handler();
    Context mContext;
    Timer enableGroupTimer;
    Timer expandGroupTimer;
    Paint markerLineSpoke;
    ColorWheelView colorWheelView;
    MarkerHandler markerHandler;
    /**
     * Last touch point in flipped space: the finger's distance from the right edge and from the
     * bottom edge of the marker view.
     */
    float touchX;
    float touchY;
    MusicSingleColorPicker musicSingleColorPicker;
    MelmeFenDBAdapter db;

    /**
     * setValues must run before init, because the child views size their paints from these
     * dimensions when they are constructed.
     */
    public MusicSingleColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeAlpha = 255;
        inActiveAlpha = 65;
        groupMarkerActiveAlpha = 220;
        groupMarkerInActiveAlpha = 80;
        mContext = context;
        setValues();
        init(context);

    }

    /**
     * Reads every size from resources, in pixels. Each call overwrites the static marker and text
     * sizes for all instances.
     */
    public void setValues() {
        markerRadius = getResources().getDimension(R.dimen.marker_radius);
        markerRadiusSelected = getResources().getDimension(R.dimen.marker_radius_selected);
        markerBorderRadius = getResources().getDimension(R.dimen.marker_border_radius);
        markerBorderRadiusSelected = getResources().getDimension(R.dimen.marker_border_radius_selected);
        markerStrokeWidthUnSelected = getResources().getDimension(R.dimen.marker_stroke_width_unselected);
        markerStrokeWidth = getResources().getDimension(R.dimen.marker_stroke_width);
        groupMarkerRadius = getResources().getDimension(R.dimen.group_marker_radius);
        groupMarkerBorderRadius = getResources().getDimension(R.dimen.group_marker_border_radius);
        groupMarkerRadiusSelected = getResources().getDimension(R.dimen.group_marker_radius_selected);
        groupMarkerBorderRadiusSelected = getResources().getDimension(R.dimen.group_marker_border_radius_selected);
        groupMarkerPaddingH = getResources().getDimension(R.dimen.group_marker_padding_horizontal);
        groupMarkerPaddingV = getResources().getDimension(R.dimen.group_marker_padding_vertical);
        groupMarkerStrokeWidth = getResources().getDimension(R.dimen.group_marker_stroke_width);
        groupMarkerStrokeWidthUnSel = getResources().getDimension(R.dimen.group_marker_stroke_width_unselected);
        groupMarkerInnerStrokeWidth = getResources().getDimension(R.dimen.group_marker_inner_stroke_width);
        groupMarkerInnerStrokeWidthUnSel = getResources().getDimension(R.dimen.group_marker_inner_stroke_width_unselected);
        groupMarkerZoneRadius = getResources().getDimension(R.dimen.group_marker_zone_radius);
        groupMarkerInBRad = getResources().getDimension(R.dimen.group_marker_inner_border_radius);
        groupMarkerInBRadSel = getResources().getDimension(R.dimen.group_marker_inner_border_radius_selected);
        plusButtonArcRadius = getResources().getDimension(R.dimen.plus_button_arc_radius);
        plusButtonHalfLineLength = getResources().getDimension(R.dimen.plus_button_half_line_length);
        plusButtonStrokeWidth = getResources().getDimension(R.dimen.plus_button_stroke_width);
        plusBtnCenterGap = getResources().getDimension(R.dimen.plus_button_center_gap);
        outerArcBorderWidth = getResources().getDimension(R.dimen.outer_arc_border_width);
        sectorArcBorderWidth = getResources().getDimension(R.dimen.sector_arc_border_width);
        markerTextSize = getResources().getDimension(R.dimen.marker_text_size);
        markerTextSizeSelected = getResources().getDimension(R.dimen.marker_text_size_selected);
    }

    /**
     * Touch handling calls stopWriteColor, writeColors and finish on this picker, so it has to be
     * set before the first touch reaches MarkerHandler.
     */
    public void setInstance(MusicSingleColorPicker musicSingleColorPicker) {
        this.musicSingleColorPicker = musicSingleColorPicker;
    }

    /**
     * Loads the stored markers, then adds the wheel before the marker view so the markers draw
     * over it. Unplaced markers are positioned between the two additions, before anything is
     * measured or drawn, so they use whatever ColorWheel.wheelRadius holds at that moment.
     */
    private void init(Context context) {
        db = new MelmeFenDBAdapter(context);
        wheelMarkers = db.getWheelMarkers();
        colorWheelView = new ColorWheelView(getContext());
        markerHandler = new MarkerHandler(getContext());

        addView(colorWheelView);
        setMarkerLocation();
        addView(markerHandler);
    }

    /**
     * Reloading replaces every in-memory marker object; markers still sitting on an axis are then
     * placed, and only the marker layer is redrawn.
     */
    public void updateMarkers() {
        wheelMarkers = db.getWheelMarkers();
        setMarkerLocation();
        markerHandler.invalidate();
    }

    /**
     * Gives each marker whose stored centre has x or y equal to zero a random spot halfway out on
     * the wheel, plus the colour of that spot. A marker lying exactly on either axis is therefore
     * moved too. An empty list returns at once.
     */
    private void setMarkerLocation() {
        if (wheelMarkers.size() == 0)
            return;
        for (WheelMarker wheelMarker : wheelMarkers) {
            if (wheelMarker.getCenter().x == 0 || wheelMarker.getCenter().y == 0) {
                int angle = getRandomAngle();
                float[] hsv = new float[3];
                Color.colorToHSV(Color.YELLOW, hsv);
                // Hue is yellow's hue shifted by the angle's share of the 90-degree sweep, wrapped
                // to 0..1. For angle 30 that is (60/360 + 30/90) % 1 = 0.5, a hue of 180 degrees.
                float hue = (hsv[0] / 360 + (float) angle / 90) % 1;
                PointF point = getPointFromAngle(angle, ColorWheel.wheelRadius / 2);
                // Saturation is how far the point lies beyond the plus button, as a share of the
                // ring width, clamped to 0..1. With wheel radius 400 and plus radius 100, a point
                // at radius 200 gives (200 - 100) / 300 = 0.33.
                float dist = (float) Math.min(1, Math.max(0, (Math.sqrt(point.x * point.x + point.y * point.y) - plusButtonArcRadius) / (ColorWheel.wheelRadius - plusButtonArcRadius)));
                int color = Color.HSVToColor(255, new float[]{hue * 360, dist, 1});
                wheelMarker.setColor(color);
                wheelMarker.setCenter(point);
            }
        }
    }

    /**
     * Whole degrees from 0 to 89, since nextInt excludes its bound of 90.
     */
    private int getRandomAngle() {
        Random random = new Random();
        return random.nextInt((int) arcSweepAngle);
    }

    /**
     * Polar to Cartesian about the flipped origin, with the angle in degrees.
     */
    private PointF getPointFromAngle(double angle, float radius) {
        float x = (float) (0 + radius * Math.cos(Math.toRadians(angle)));
        float y = (float) (0 + radius * Math.sin(Math.toRadians(angle)));
        return new PointF(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Runs on every colour-wheel draw. Each Kelvin marker is placed and coloured from its base
     * colour brightness. That brightness sets a temperature, the temperature's UI colour gives hue
     * and saturation, and both are inverted back into a wheel position. Afterwards the last marker
     * becomes selected, overriding any earlier selection.
     */
    private void setMarkers() {
        for (WheelMarker wheelMarker : wheelMarkers) {
            if (wheelMarker.getWheelType() == XKGColors.WheelType.Kelvin) {
                float[] hsv = new float[3];
                Color.colorToHSV(Color.YELLOW, hsv);
                float hueFixedAngleInOriginal = hsv[0];
                // The temperature is built from 8000 plus the base brightness times a factor that
                // uses the Kelvin sector count.
                int uiColor = XKGColors.kelvinToUIColor(8000 + (float) (-6000 / XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Kelvin) - 1) * wheelMarker.getBaseColorBrightness());
                float[] uiHvs = new float[3];
                Color.colorToHSV(uiColor, uiHvs);
                float hue = uiHvs[0];
                float dist = uiHvs[1];
                int color = Color.HSVToColor(255, new float[]{hue, dist, 1});
                // Inverse of the angle-to-hue mapping: the hue's offset from yellow as a fraction
                // of a full turn, kept positive by adding 1 before the modulo. A hue of 150 gives
                // (150 - 60) / 360 = 0.25.
                float nominalRadian = (float) (((hue - hueFixedAngleInOriginal) / 360.0 + 1.0) % 1.0);
                // Inverse of the saturation mapping: saturation 0 sits on the plus button's edge
                // and 1 on the wheel rim.
                float wheelRadiusIncludingControlWheel = plusButtonArcRadius + dist * (ColorWheel.wheelRadius - plusButtonArcRadius);
                // The fraction times pi/2 radians gives the angle, so 0.25 lands at 22.5 degrees
                // of the 90-degree sweep.
                PointF point = new PointF((float) (wheelRadiusIncludingControlWheel * Math.cos((float) (Math.PI * nominalRadian / 2))), (float) (wheelRadiusIncludingControlWheel * Math.sin((float) (Math.PI * nominalRadian / 2))));
                wheelMarker.setColor(color);
                wheelMarker.setCenter(point);
            }
        }
        // Selection falls to the last, top-most marker, and selectedColor takes that marker's base
        // colour.
        if (wheelMarkers.size() > 0) {
            selectedMarkerIndex = wheelMarkers.size() - 1;
            selectedColor = wheelMarkers.get(selectedMarkerIndex).getMarkerBaseColor();
        }
    }

    /**
     * Top child view that draws the marker layer and turns touches into marker moves, merges and
     * splits. Its paints are shared across all markers, so the drawing code resets alpha, stroke
     * width and text size before each use.
     */
    private class MarkerHandler extends View {
        Paint outerArcPaint;
        Paint plusButtonArcPaint;
        Paint plusButtonSignPaint;
        Paint markerPaint;
        Paint markerOuterCirclePaint;
        Paint markerOuterCirclePaintUnSelectedAct;
        Paint markerOuterCirclePaintUnSelectedInAct;
        Paint groupMarkerOuterCirclePaint;
        Paint groupMarkerInnerCirclePaint;
        Paint spokePaint;
        Paint textPaint;
        Paint groupZonePaint;
        RectF outerArcRectF = new RectF();
        RectF plusButtonArcRectF = new RectF();
        RectF ovalRectF = new RectF();
        /**
         * Down, scroll and long-press go to MyGestureListener; onTouchEvent handles the lift only
         * when the detector does not consume it.
         */
        GestureDetector gestureDetector = new GestureDetector(mContext, new MyGestureListener());
        /**
         * Persists the list by clearing the table and inserting each marker in list order. It then
         * reloads the list, so later edits work on the freshly read objects. It is posted after
         * each lift that reaches onTouchEvent.
         */
        final Runnable updateMarkers = new Runnable() {
            @Override
            public void run() {
                db.deleteAllWheelMarkers();
                for (WheelMarker wheelMarker : wheelMarkers) {
                    db.addWheelMarker(wheelMarker);
                }
                wheelMarkers = db.getWheelMarkers();
            }
        };

        public MarkerHandler(Context context) {
            super(context);
            init(context);
        }

        /**
         * Builds the paints once; stroke widths come from the dimensions setValues read before
         * this view was created.
         */
        private void init(Context context) {

            outerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outerArcPaint.setColor(Color.WHITE);
            outerArcPaint.setStyle(Paint.Style.STROKE);
            outerArcPaint.setStrokeWidth(outerArcBorderWidth);

            markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerPaint.setStyle(Paint.Style.FILL);
            markerPaint.setColor(Color.BLUE);

            markerOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerOuterCirclePaint.setStyle(Paint.Style.STROKE);
            markerOuterCirclePaint.setColor(Color.WHITE);
            markerOuterCirclePaint.setStrokeWidth(markerStrokeWidth);

            markerOuterCirclePaintUnSelectedAct = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerOuterCirclePaintUnSelectedAct.setStyle(Paint.Style.STROKE);
            markerOuterCirclePaintUnSelectedAct.setColor(Color.WHITE);
            markerOuterCirclePaintUnSelectedAct.setStrokeWidth(markerStrokeWidthUnSelected);

            markerOuterCirclePaintUnSelectedInAct = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerOuterCirclePaintUnSelectedInAct.setStyle(Paint.Style.STROKE);
            markerOuterCirclePaintUnSelectedInAct.setColor(Color.WHITE);
            markerOuterCirclePaintUnSelectedInAct.setStrokeWidth(markerStrokeWidthUnSelected);
            markerOuterCirclePaintUnSelectedInAct.setAlpha(inActiveAlpha);

            groupMarkerOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            groupMarkerOuterCirclePaint.setStyle(Paint.Style.STROKE);
            groupMarkerOuterCirclePaint.setColor(Color.WHITE);
            groupMarkerOuterCirclePaint.setStrokeWidth(groupMarkerStrokeWidth);

            groupMarkerInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            groupMarkerInnerCirclePaint.setStyle(Paint.Style.STROKE);
            groupMarkerInnerCirclePaint.setColor(Color.WHITE);
            groupMarkerInnerCirclePaint.setStrokeWidth(groupMarkerInnerStrokeWidth);
            groupMarkerInnerCirclePaint.setAlpha(groupMarkerActiveAlpha);
            groupMarkerInnerCirclePaint.setShadowLayer(0.5f, 0.0f, 0.0f, Color.GRAY);

            spokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            spokePaint.setColor(Color.WHITE);

            // Half-transparent white for the wedge drawn from a selected marker back to the
            // corner.
            spokePaint.setAlpha(127);
            spokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            spokePaint.setStrokeWidth(4);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(markerTextSize);
            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setShadowLayer(0.5f, 0.0f, 0.0f, Color.GRAY);

            groupZonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            groupZonePaint.setColor(Color.BLACK);
            groupZonePaint.setStyle(Paint.Style.FILL);
            // Translucent black fill behind an expanded group.
            groupZonePaint.setAlpha(80);

            plusButtonArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            plusButtonArcPaint.setStyle(Paint.Style.FILL);
            plusButtonArcPaint.setColor(Color.WHITE);

            plusButtonSignPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            plusButtonSignPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            plusButtonSignPaint.setColor(Color.parseColor("#3DC8FC"));
            plusButtonSignPaint.setStrokeWidth(plusButtonStrokeWidth);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Records this view's size; the wheel view writes the same fields and onTouchEvent
            // reads them.
            px = getMeasuredWidth();
            py = getMeasuredHeight();

            // Moves the origin to the bottom-right corner and flips both axes, so +x points left
            // and +y points up, and the 0 to 90 degree arcs open into the view.
            canvas.translate(px, py);
            canvas.scale(-1, -1);

            //set rectF properties for outer arc
            outerArcRectF.set(-ColorWheel.wheelRadius, -ColorWheel.wheelRadius,
                    ColorWheel.wheelRadius, ColorWheel.wheelRadius);

            //draw arc
            canvas.drawArc(outerArcRectF, startAnglePoint, arcSweepAngle, false, outerArcPaint);

            // Markers draw after the outer rim but before the plus button, so the button covers
            // any marker pushed against its edge.
            setActiveMarker(canvas);

            //draw plus button arc
            plusButtonArcRectF.set(0 - plusButtonArcRadius, 0 - plusButtonArcRadius,
                    0 + plusButtonArcRadius, 0 + plusButtonArcRadius);
            // A filled wedge with useCenter true forms the quarter-disc plus button at the corner.
            canvas.drawArc(plusButtonArcRectF, startAnglePoint, arcSweepAngle, true, plusButtonArcPaint);

            //draw plus sign
            canvas.save();
            // The sign is centred at (c, c) with c = radius / 2 - gap; a button radius of 60 and a
            // gap of 6 put it at (24, 24).
            centerOfLine = plusButtonArcRadius / 2 - plusBtnCenterGap;
            // Two perpendicular lines rotated 45 degrees about their crossing point; save and
            // restore keep the rotation from affecting later drawing.
            canvas.rotate(45, centerOfLine, centerOfLine);
            canvas.drawLine(centerOfLine + plusButtonHalfLineLength, centerOfLine, centerOfLine - plusButtonHalfLineLength, centerOfLine, plusButtonSignPaint);
            canvas.drawLine(centerOfLine, centerOfLine + plusButtonHalfLineLength, centerOfLine, centerOfLine - plusButtonHalfLineLength, plusButtonSignPaint);
            canvas.restore();

        }

        /**
         * Draws every non-Mono marker in at most one of two passes. The first is the normal view,
         * used when no collision is pending and no group is expanded. The second runs while a
         * merge is previewed before the lift, or while a group is expanded, and also draws the
         * highlighted group's zone and sub-markers. Mono markers still advance markerIndex, so the
         * index stays equal to the list position.
         */
        private void setActiveMarker(Canvas canvas) {

            int markerIndex = 0;
            if (!isCollisionDetected && !expandGropuMarker) {
                for (WheelMarker wheelMarker : wheelMarkers) {
                    if (wheelMarker.getWheelType() == XKGColors.WheelType.Mono) {
                        markerIndex++;
                        continue;
                    }
                    float radius = markerRadius;
                    float borderRadius = markerBorderRadius;
                    float gmRad = groupMarkerRadius;
                    float gmBordRad = groupMarkerBorderRadius;
                    float groupMarkerBR = groupMarkerInBRad;
                    // The selected marker gets the wedge toward the corner drawn beneath it, and
                    // the larger radii.
                    if (markerIndex == selectedMarkerIndex) {
                        drawShadowFromMarkerToArcCenter(wheelMarker, markerBorderRadiusSelected, canvas);
                        radius = markerRadiusSelected;
                        borderRadius = markerBorderRadiusSelected;
                        gmRad = groupMarkerRadiusSelected;
                        gmBordRad = groupMarkerBorderRadiusSelected;
                        groupMarkerBR = groupMarkerInBRadSel;
                    }
                    // The paints are shared across markers and passes, so each attribute is set
                    // again here before drawing.
                    markerPaint.setColor(wheelMarker.getColor());
                    markerPaint.setAlpha(activeAlpha);
                    markerOuterCirclePaint.setAlpha(activeAlpha);
                    groupMarkerOuterCirclePaint.setAlpha(activeAlpha);
                    groupMarkerOuterCirclePaint.setStrokeWidth(groupMarkerStrokeWidth);
                    groupMarkerInnerCirclePaint.setAlpha(groupMarkerActiveAlpha);
                    groupMarkerInnerCirclePaint.setStrokeWidth(groupMarkerInnerStrokeWidth);
                    textPaint.setAlpha(activeAlpha);
                    textPaint.setTextSize(markerIndex == selectedMarkerIndex ? markerTextSizeSelected : markerTextSize);
                    // A marker with sub-markers draws as a filled disc with inner and outer rings
                    // and no label. A single marker draws a disc, a border that depends on
                    // selection, and its zone id.
                    if (wheelMarker.getGroupMarkers().size() > 0) {
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, gmRad, markerPaint);
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, groupMarkerBR, groupMarkerInnerCirclePaint);
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, gmBordRad, groupMarkerOuterCirclePaint);
                    } else {
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, radius, markerPaint);
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, borderRadius, markerIndex == selectedMarkerIndex ? markerOuterCirclePaint : markerOuterCirclePaintUnSelectedAct);

                        drawTextOnCircle(canvas, wheelMarker);
                    }
                    markerIndex++;
                }
            }
            markerIndex = 0;
            // Neither pass runs while a collision is pending but the preview is not enabled, or
            // after the lift, so no markers are drawn in that state.
            if ((isCollisionDetected && enableMarkerGroup && !isTapUp) || expandGropuMarker) {
                for (WheelMarker wheelMarker : wheelMarkers) {
                    if (wheelMarker.getWheelType() == XKGColors.WheelType.Mono) {
                        markerIndex++;
                        continue;
                    }
                    float radius = markerRadius;
                    float borderRadius = markerBorderRadius;
                    float gmRad = groupMarkerRadius;
                    float gmBordRad = groupMarkerBorderRadius;
                    float groupMarkerBR = groupMarkerInBRad;
                    // The highlighted marker is the selected one while a group is expanded, and
                    // otherwise the bottom marker under the drag.
                    if(markerIndex == (expandGropuMarker ? selectedMarkerIndex : bottomMarkerIndex)){

                        drawShadowFromMarkerToArcCenter(wheelMarker, groupMarkerBorderRadiusSelected,canvas);
                        radius = markerRadiusSelected;
                        borderRadius = markerBorderRadiusSelected;
                        gmRad = groupMarkerRadiusSelected;
                        gmBordRad = groupMarkerBorderRadiusSelected;
                        groupMarkerBR = groupMarkerInBRadSel;
                        textPaint.setTextSize(markerTextSizeSelected);
                        markerOuterCirclePaint.setStrokeWidth(markerStrokeWidth);
                    } else {
                        textPaint.setTextSize(markerTextSize);
                        markerOuterCirclePaint.setStrokeWidth(markerStrokeWidthUnSelected);
                    }
                    markerPaint.setColor(wheelMarker.getColor());
                    markerPaint.setAlpha(activeAlpha);
                    markerOuterCirclePaint.setAlpha(activeAlpha);
                    groupMarkerOuterCirclePaint.setAlpha(activeAlpha);
                    groupMarkerOuterCirclePaint.setStrokeWidth(groupMarkerStrokeWidth);
                    groupMarkerInnerCirclePaint.setAlpha(groupMarkerActiveAlpha);
                    groupMarkerInnerCirclePaint.setStrokeWidth(groupMarkerInnerStrokeWidth);
                    textPaint.setAlpha(activeAlpha);
                    textPaint.setTextSize(markerIndex == selectedMarkerIndex ? markerTextSizeSelected : markerTextSize);
                    if (wheelMarker.getGroupMarkers().size() > 0) {
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, gmRad, markerPaint);
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, groupMarkerBR, groupMarkerInnerCirclePaint);
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, gmBordRad, groupMarkerOuterCirclePaint);
                        // Only the highlighted group shows its zone and sub-markers.
                        if(markerIndex == (expandGropuMarker ? selectedMarkerIndex : bottomMarkerIndex)){
                            //draw group zone
                            drawGroupZone(canvas, wheelMarker);
                            //for sub marker
                            textPaint.setTextSize(markerTextSize);
                            // Sub-markers draw unselected: a fill one pixel larger than
                            // markerRadius in the parent's colour, a thin border, and each
                            // sub-marker's own zone id.
                            markerOuterCirclePaint.setStrokeWidth(markerStrokeWidthUnSelected);
                            for (WheelMarker tempMarker : wheelMarker.getGroupMarkers()) {
                                radius = markerRadius + 1;
                                canvas.drawCircle(tempMarker.getCenter().x, tempMarker.getCenter().y, radius, markerPaint);
                                canvas.drawCircle(tempMarker.getCenter().x, tempMarker.getCenter().y, markerBorderRadius, markerOuterCirclePaint);
                                drawTextOnCircle(canvas, tempMarker);
                            }
                        }
                    } else {
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, radius, markerPaint);
                        canvas.drawCircle(wheelMarker.getCenter().x, wheelMarker.getCenter().y, borderRadius, markerOuterCirclePaint);
                        drawTextOnCircle(canvas, wheelMarker);
                    }

                    markerIndex++;
                }

            }
        }

        /**
         * Draws the zone id centred on the marker. The canvas is flipped, so the text is rotated
         * 180 degrees about the centre to read upright. Moving the baseline by minus half of
         * descent plus ascent centres the glyphs vertically.
         */
        private void drawTextOnCircle(Canvas canvas, WheelMarker wheelMarker) {
            String text = String.valueOf(wheelMarker.getZoneId());
            int bottom = (int) (wheelMarker.getCenter().y - (textPaint.descent() + textPaint.ascent()) / 2);
            canvas.save();
            canvas.rotate(180, wheelMarker.getCenter().x, wheelMarker.getCenter().y);
            canvas.drawText(text, wheelMarker.getCenter().x, bottom, textPaint);
            canvas.restore();
        }

        /**
         * Draws the rounded backdrop of an expanded group, from the parent to past its last
         * sub-marker. The side test matches setMarkerAndSubmarkersLocation: a parent within 2 *
         * paddingH + stroke of x = 0, the right screen edge, has its row along +x, so the zone
         * stretches along x; otherwise the row and zone run along +y. The only caller passes
         * markers with at least one sub-marker.
         */
        private void drawGroupZone(Canvas canvas, WheelMarker bottomMarker) {
            PointF mainMarkerPoint = bottomMarker.getCenter();
            float right;
            float bottom;
            float left;
            float top;
            if (bottomMarker.getCenter().x - 2 * groupMarkerPaddingH - groupMarkerStrokeWidth <= 0) {
                right = bottomMarker.getGroupMarkers().get(bottomMarker.getGroupMarkers().size() - 1).getCenter().x + 2 * groupMarkerPaddingV + markerBorderRadius;
                bottom = mainMarkerPoint.y + markerBorderRadius + groupMarkerPaddingH;
                left = mainMarkerPoint.x - groupMarkerBorderRadiusSelected - groupMarkerPaddingV;
                top = mainMarkerPoint.y - markerBorderRadius - groupMarkerPaddingH;
            } else {
                right = mainMarkerPoint.x + groupMarkerBorderRadiusSelected + groupMarkerPaddingH;
                bottom = bottomMarker.getGroupMarkers().get(bottomMarker.getGroupMarkers().size() - 1).getCenter().y + 2 * groupMarkerPaddingV + markerBorderRadius;
                left = mainMarkerPoint.x - groupMarkerBorderRadiusSelected - groupMarkerPaddingH;
                top = mainMarkerPoint.y - groupMarkerBorderRadiusSelected - groupMarkerPaddingV;
            }
            ovalRectF.set(left, top, right, bottom);
            canvas.drawRoundRect(ovalRectF,
                    groupMarkerZoneRadius, groupMarkerZoneRadius, groupZonePaint);
        }

        /**
         * Fills a triangle from the corner origin to two points beside the marker. alpha = asin(r
         * / d) is half the angle the marker subtends at the origin. One point lies at distance d
         * at angle theta - alpha, the other at the tangent length sqrt(d² - r²) at theta + alpha.
         * With d = 100 and r = 50, alpha is 30 degrees and the second length is about 86.6. When r
         * exceeds d, asin returns NaN, and so do the path points.
         */
        private void drawShadowFromMarkerToArcCenter(WheelMarker wheelMarker, float radius, Canvas canvas) {
            double distance = Math.sqrt(wheelMarker.getCenter().x * wheelMarker.getCenter().x + wheelMarker.getCenter().y * wheelMarker.getCenter().y);

            double centerLinetheta = Math.atan2(wheelMarker.getCenter().y, wheelMarker.getCenter().x);
            // Converts to degrees and straight back to radians, which leaves the value unchanged
            // apart from rounding.
            double centerLineAngle = centerLinetheta * 180 / Math.PI;

            double centerLineAngleRadians = Math.toRadians(centerLineAngle);
            double alpha = Math.asin(radius / distance);

            double leftlineX = distance * Math.cos(centerLineAngleRadians - alpha);
            double leftLineY = distance * Math.sin(centerLineAngleRadians - alpha);

            double rightLineDistance = Math.sqrt(distance * distance - radius * radius);
            double rightlineX = rightLineDistance * Math.cos(centerLineAngleRadians + alpha);
            double rightLineY = rightLineDistance * Math.sin(centerLineAngleRadians + alpha);

            PointF leftLineEndPoint = new PointF((float) leftlineX, (float) leftLineY);
            PointF rightLineEndPoint = new PointF((float) rightlineX, (float) rightLineY);

            Path path = new Path();
            path.moveTo(leftLineEndPoint.x, leftLineEndPoint.y);
            path.lineTo(rightLineEndPoint.x, rightLineEndPoint.y);
            path.lineTo(0, 0);

            canvas.drawPath(path, spokePaint);
        }

        /**
         * Maps the raw touch into flipped space first, because both the gesture callbacks and the
         * lift handling read touchX and touchY.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            //translate touch points with arc point
            touchX = Math.abs(px - event.getX());
            // Absolute values fold every touch onto the non-negative quadrant, so later atan2
            // calls yield angles from 0 to 90 degrees.
            touchY = Math.abs(py - event.getY());
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }

            // On a lift: stop colour writes and mark the tap as up. If the finger is on a marker,
            // complete a pending merge or undo a temporary wrap. The drag state is cleared and the
            // list persisted whether or not a marker was hit.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                musicSingleColorPicker.stopWriteColor();
                isTapUp = true;
                isSubMarkerSelected = false;
                // During a drag, isInMarker returns true without a hit test, so a merge completes
                // wherever the finger lifts.
                if (isInMarker(touchX, touchY)) {
                    if (isCollisionDetected) {
                        collisionDetectedAndTapUp();
                    } else {
                        collisionNotDetected();
                    }
                    enableMarkerGroup = false;

                    markerHandler.invalidate();
                }
                isMarkerDragStarted = false;
                focusedMarkerToDrag = -1;
                // Persisting is posted rather than run inline, so it happens after this touch
                // event returns.
                handler.post(updateMarkers);
            }
            return true;
        }

        private boolean isMarkerGroupOpen() {
            return expandGropuMarker;
        }

        private void closeMarkerGroup() {
            expandGropuMarker = false;
            markerHandler.invalidate();
        }


        /**
         * Maps a flipped touch point to the colour under it: angle to hue as in setMarkerLocation,
         * radius beyond the plus button to saturation, value 1. A touch at 45 degrees gives
         * (60/360 + 45/90) % 1 × 360 = 240 degrees of hue. Touches beyond the rim clamp to
         * saturation 1.
         */
        private int getMarkerColor(int index, float touchX, float touchY) {
            double theta = Math.atan2(touchY, touchX);
            double angle = theta * 180 / Math.PI;
            float[] hsv = new float[3];
            Color.colorToHSV(Color.YELLOW, hsv);
            float hueFixedAngleInOriginal = hsv[0];
            float hue = (hueFixedAngleInOriginal / 360 + (float) angle / 90) % 1;

            double radiusVector = Math.sqrt(touchX * touchX + touchY * touchY);
            float dist = (float) Math.min(1, Math.max(0, (radiusVector - plusButtonArcRadius) / (ColorWheel.wheelRadius - plusButtonArcRadius)));
            return Color.HSVToColor(255, new float[]{hue * 360, dist, 1});
        }

        /**
         * Moves the selected marker to follow the finger and recolours it and its sub-markers. It
         * needs focusedMarkerToDrag set and selectedMarkerIndex valid. Inside the plus-button zone
         * the marker is pushed out to radius plusButtonArcRadius + markerRadiusSelected at the
         * same angle. Beyond the rim it rides the rim; otherwise it sits under the finger.
         * Sub-marker positions are then recomputed from the new centre.
         */
        private void moveMarkerAndItsSubMarker() {
            if (focusedMarkerToDrag == -1 || wheelMarkers.size() == 0) {
                return;
            }
            // A marker being dragged takes the selected radius and text size, which collision and
            // hit tests then use.
            wheelMarkers.get(selectedMarkerIndex).setTextSize(markerTextSizeSelected);
            wheelMarkers.get(selectedMarkerIndex).setRadius(markerRadiusSelected);
            double theta = Math.atan2(touchY, touchX);
            double angle = theta * 180 / Math.PI;
            int color = getMarkerColor(0, touchX, touchY);
            // The picker receives the colour dimmed by the marker's brightness, while the marker
            // and its sub-markers keep the colour as read from the wheel.
            int finalColor = XKGColors.getColorWithBrightness(wheelMarkers.get(selectedMarkerIndex).getBrightness(), color);
            wheelMarkers.get(selectedMarkerIndex).setColor(color);
            if (wheelMarkers.get(selectedMarkerIndex).getGroupMarkers().size() > 0) {
                for (WheelMarker wheelMarker : wheelMarkers.get(selectedMarkerIndex).getGroupMarkers()) {
                    wheelMarker.setColor(color);
                }
            }

            musicSingleColorPicker.writeColors(finalColor, wheelMarkers.get(selectedMarkerIndex));

            if (isInWheel(touchX, touchY)) {
                if (isInPlusButtonWheel(touchX, touchY)) {
                    PointF tempPoint = getPointFromAngle(angle, plusButtonArcRadius + markerRadiusSelected);
                    wheelMarkers.get(selectedMarkerIndex).setCenter(tempPoint);
                } else {
                    wheelMarkers.get(selectedMarkerIndex).setCenter(new PointF(touchX, touchY));
                }
            } else {
                // While the finger is down outside the wheel, the marker is held on the rim at the
                // finger's angle.
                if (!isTapUp && focusedMarkerToDrag != -1 && !isInWheel(touchX, touchY)) {
                    moveMarkerOnCircumference(angle);
                }
            }

            setMarkerAndSubmarkersLocation(selectedMarkerIndex);
            markerHandler.invalidate();

        }

        /**
         * Places the selected marker on the rim at the given angle in degrees.
         */
        private void moveMarkerOnCircumference(double angle) {

            PointF tempPoint = getPointFromAngle(angle, ColorWheel.wheelRadius);
            float x = tempPoint.x;
            float y = tempPoint.y;
            wheelMarkers.get(selectedMarkerIndex).setCenter(new PointF(x, y));

        }


        /**
         * The same polar-to-Cartesian conversion as the outer class: degrees, about the flipped
         * origin.
         */
        private PointF getPointFromAngle(double angle, float radius) {
            float x = (float) (0 + radius * Math.cos(Math.toRadians(angle)));
            float y = (float) (0 + radius * Math.sin(Math.toRadians(angle)));
            return new PointF(x, y);
        }

        /**
         * Undoes enableMarkerGroupForSingleMarker. The first sub-marker still flagged as not a
         * group member is moved to its placeholder parent's centre and put in the placeholder's
         * slot, which drops the placeholder. It acts only while enableSingleMarkerGroup is set,
         * and stops after the first such sub-marker.
         */
        private void collisionNotDetected() {
            if (enableSingleMarkerGroup) {
                int markerIndex = 0;
                for (WheelMarker wheelMarker : wheelMarkers) {
                    for (WheelMarker tempMarker : wheelMarker.getGroupMarkers()) {
                        if (!tempMarker.getIsGroupMarker()) {
                            tempMarker.setCenter(wheelMarker.getCenter());
                            tempMarker.setIsGroupMarker(false);
                            wheelMarkers.set(markerIndex, tempMarker);
                            enableSingleMarkerGroup = false;
                            return;
                        }
                    }
                    markerIndex++;
                }

            }

        }

        /**
         * Lays out one marker's sub-markers in a row from its centre, along +x near x = 0 and
         * along +y otherwise. The first sits 2 * groupMarkerBorderRadiusSelected + paddingV from
         * the centre. Each later one sits 2 * markerBorderRadius + unselected stroke + paddingV
         * past the previous. With border radii 30 and 20, stroke 2 and padding 8, the offsets are
         * 68, 118 and 168. An index of -1 is ignored.
         */
        private void setMarkerAndSubmarkersLocation(int markerIndex) {
            if (markerIndex == -1)
                return;

            float x;
            float y;
            if (wheelMarkers.get(markerIndex).getCenter().x - 2 * groupMarkerPaddingH - groupMarkerStrokeWidth <= 0) {
                y = wheelMarkers.get(markerIndex).getCenter().y;
                double spacing = 2 * markerBorderRadius + markerStrokeWidthUnSelected;
                for (int j = 0; j < wheelMarkers.get(markerIndex).getGroupMarkers().size(); j++) {
                    if (j == 0) {
                        x = wheelMarkers.get(markerIndex).getCenter().x + ((j + 1) * groupMarkerBorderRadiusSelected * 2) + groupMarkerPaddingV * (j + 1);
                    } else {
                        x = (float) (wheelMarkers.get(markerIndex).getGroupMarkers().get(j - 1).getCenter().x + spacing + groupMarkerPaddingV);
                    }

                    PointF newPoint = new PointF(x, y);
                    wheelMarkers.get(markerIndex).getGroupMarkers().get(j).setCenter(newPoint);
                }

            } else {
                x = wheelMarkers.get(markerIndex).getCenter().x;
                double spacing = 2 * markerBorderRadius + markerStrokeWidthUnSelected;
                for (int j = 0; j < wheelMarkers.get(markerIndex).getGroupMarkers().size(); j++) {
                    if (j == 0) {
                        y = wheelMarkers.get(markerIndex).getCenter().y + ((j + 1) * groupMarkerBorderRadiusSelected * 2) + groupMarkerPaddingV * (j + 1);
                    } else {
                        y = (float) (wheelMarkers.get(markerIndex).getGroupMarkers().get(j - 1).getCenter().y + spacing + groupMarkerPaddingV);
                    }

                    PointF newPoint = new PointF(x, y);
                    wheelMarkers.get(markerIndex).getGroupMarkers().get(j).setCenter(newPoint);

                }
            }
        }

        /**
         * Completes a merge on lift. A copy of the dragged marker is flagged as a group member and
         * given the bottom marker's colour, base brightness, animation and speed. Its brightness
         * becomes 1, because it is read after the bottom copy's brightness is set to 1. The copy
         * goes first among the bottom copy's sub-markers. The bottom copy takes the dragged
         * marker's slot and the old bottom slot is removed, so both indexes are looked up again
         * with indexOf. Needs valid selectedMarkerIndex and bottomMarkerIndex.
         */
        private void collisionDetectedAndTapUp() {
            WheelMarker updatedWheelMarker = new WheelMarker(wheelMarkers.get(selectedMarkerIndex));
            updatedWheelMarker.setIsGroupMarker(true);
            updatedWheelMarker.setRadius(markerRadiusSelected);
            updatedWheelMarker.setTextSize(markerTextSizeSelected);
            WheelMarker bottomMarker = new WheelMarker(wheelMarkers.get(bottomMarkerIndex));
            bottomMarker.setWheelType(updatedWheelMarker.getWheelType());
            bottomMarker.setBrightness(1f);
            updatedWheelMarker.setColor(bottomMarker.getColor());
            updatedWheelMarker.setBaseColorBrightness(bottomMarker.getBaseColorBrightness());
            updatedWheelMarker.setAnimationType(bottomMarker.getAnimationType());
            updatedWheelMarker.setSpeed(bottomMarker.getSpeed());
            updatedWheelMarker.setBrightness(bottomMarker.getBrightness());
            //adding selected marker to the bottom group marker
            bottomMarker.getGroupMarkers().add(0, updatedWheelMarker);
            wheelMarkers.set(selectedMarkerIndex, bottomMarker);
            //removing bottom marker from its old position
            wheelMarkers.remove(bottomMarkerIndex);
            selectedMarkerIndex = wheelMarkers.indexOf(bottomMarker);
            focusedMarkerToDrag = wheelMarkers.indexOf(bottomMarker);

            // If the bottom marker was a temporary wrapper, its wrapped marker is flagged as a
            // group member, so collisionNotDetected no longer unwraps it.
            if (enableSingleMarkerGroup) {
                for (WheelMarker wheelMarker : wheelMarkers) {
                    for (WheelMarker tempMarker : wheelMarker.getGroupMarkers()) {
                        if (!tempMarker.getIsGroupMarker()) {
                            tempMarker.setIsGroupMarker(true);
                        }
                    }
                }
            }

            // selectedMarkerIndex now points at the merged group, whose sub-markers are laid out
            // from its centre.
            setMarkerAndSubmarkersLocation(selectedMarkerIndex);

            isCollisionDetected = false;
            enableSingleMarkerGroup = false;
        }

        /**
         * Previews a merge onto a plain marker by wrapping it. A new placeholder copies its
         * centre, colours, brightness, type, device address, animation and speed, and takes its
         * list slot. The original becomes the placeholder's only sub-marker, flagged as not a
         * group member and shifted out along the group's row. collisionNotDetected reverses this.
         */
        private void enableMarkerGroupForSingleMarker() {
            WheelMarker bottomMarker = wheelMarkers.get(bottomMarkerIndex);
            bottomMarker.setIsGroupMarker(false);
            bottomMarker.setRadius(markerRadiusSelected);
            bottomMarker.setTextSize(markerTextSizeSelected);
            WheelMarker emptyWheelMarker = new WheelMarker();
            emptyWheelMarker.setCenter(bottomMarker.getCenter());
            emptyWheelMarker.setRadius(markerRadiusSelected);
            emptyWheelMarker.setMarkerBaseColor(bottomMarker.getMarkerBaseColor());
            emptyWheelMarker.setColor(bottomMarker.getColor());
            emptyWheelMarker.setBaseColorBrightness(bottomMarker.getBaseColorBrightness());
            emptyWheelMarker.setWheelType(bottomMarker.getWheelType());
            emptyWheelMarker.setDeviceAddress(bottomMarker.getDeviceAddress());
            emptyWheelMarker.setAnimationType(bottomMarker.getAnimationType());
            emptyWheelMarker.setSpeed(bottomMarker.getSpeed());
            emptyWheelMarker.setBrightness(bottomMarker.getBrightness());

            //adding top arc height with padding, radius in each side of rectangle
            float veticalArcHeight = 2 * markerBorderRadius + 2 * groupMarkerPaddingV + (groupMarkerBorderRadiusSelected - markerBorderRadius);

            if (bottomMarker.getCenter().x - 2 * groupMarkerPaddingH - groupMarkerStrokeWidth <= 0) {
                bottomMarker.setCenter(new PointF(bottomMarker.getCenter().x + veticalArcHeight, bottomMarker.getCenter().y));
            } else {
                bottomMarker.setCenter(new PointF(bottomMarker.getCenter().x, bottomMarker.getCenter().y + veticalArcHeight));
            }

            emptyWheelMarker.getGroupMarkers().add(bottomMarker);
            wheelMarkers.set(bottomMarkerIndex, emptyWheelMarker);
            enableSingleMarkerGroup = true;
            enableMarkerGroup = true;
            isCollisionDetected = true;
        }

        /**
         * The bottom marker already has sub-markers, so nothing is wrapped; only the preview flags
         * are set and the layer redrawn.
         */
        private void enableMarkerGroupForGroupMarker() {
            enableMarkerGroup = true;
            isCollisionDetected = true;
            enableSingleMarkerGroup = false;
            markerHandler.invalidate();
        }


        /**
         * After 1.5 seconds, sets enableMarkerGroup from the timer's own thread. Each call creates
         * a new Timer and overwrites the field.
         */
        private void startGroupTimer() {
            enableGroupTimer = new Timer();
            enableGroupTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    enableMarkerGroup = true;
                }
            }, 1500);
        }

        /**
         * Cancels the latest group timer and clears the preview flag. Before any timer exists it
         * does nothing, and the flag is left as it is.
         */
        private void stopGroupTimer() {
            if (enableGroupTimer != null) {
                enableGroupTimer.cancel();
                enableMarkerGroup = false;
            }
        }

        /**
         * Finds the first other marker of the same wheel type that the dragged marker overlaps,
         * using each marker's stored radius. It records that marker as the bottom marker and
         * starts the merge preview, wrapping the bottom marker if it is single. A dragged marker
         * that already has sub-markers never starts a merge.
         */
        private void checkForEnableMarkerGroup() {
            WheelMarker touchedMarker = wheelMarkers.get(selectedMarkerIndex);
            if (touchedMarker.getGroupMarkers().size() > 0) {
                return;
            }
            int markerCount = wheelMarkers.size();
            for (int i = 0; i < markerCount; i++) {
                if (i == selectedMarkerIndex) {
                    continue;
                }
                WheelMarker tempMarker = wheelMarkers.get(i);
                if (tempMarker.getWheelType() != touchedMarker.getWheelType()) {
                    continue;
                }
                if (checkForMarkerCollision(touchedMarker.getCenter(), touchedMarker.getRadius(), tempMarker.getCenter(), tempMarker.getRadius())) {
                    bottomMarkerIndex = i;
                    isCollisionDetected = true;
                    if (wheelMarkers.get(bottomMarkerIndex).getGroupMarkers().size() > 0) {
                        enableMarkerGroupForGroupMarker();
                    } else {
                        enableMarkerGroupForSingleMarker();
                    }
                    startGroupTimer();
                    System.out.println("Colllision detected");
                    return;
                }
            }

        }

        /**
         * Circles overlap when the squared centre distance is below the squared sum of radii,
         * which avoids a square root; exactly touching does not count. Radii 10 and 10 with
         * centres 15 apart give 400 - 225 = 175 > 0, a collision.
         */
        private boolean checkForMarkerCollision(PointF point1, float radius1, PointF point2, float radius2) {
            float distanceBetweenCenter;
            float minRadiusToTouch;
            float penetrationDistance;

            distanceBetweenCenter = (point2.x - point1.x) * (point2.x - point1.x) + (point2.y - point1.y) * (point2.y - point1.y);
            minRadiusToTouch = (radius1 + radius2);
            minRadiusToTouch *= minRadiusToTouch;
            penetrationDistance = minRadiusToTouch - distanceBetweenCenter;

            if (penetrationDistance > 0) {
                return true;
            }
            return false;

        }

        /**
         * Hit test with side effects: it selects the hit marker and starts a drag. Top-most
         * markers, at the end of the list, are tested first. With a group expanded, a hit on a
         * sub-marker removes it from its group and appends it as a selected top-level marker. If
         * that leaves one sub-marker, that marker is promoted to top level at the parent's centre
         * and the parent is removed.
         */
        private boolean isInMarker(float touchX, float touchY) {
            boolean isInMarker = false;
            int size = wheelMarkers.size();
            if (size == 0) {
                return isInMarker;
            }
            // Once a drag has begun, and no group is expanded, every point counts as on the
            // marker.
            if (isMarkerDragStarted && !expandGropuMarker) {
                isInMarker = true;
            } else {
                for (int i = wheelMarkers.size() - 1; i >= 0; i--) {
                    WheelMarker wheelMarker = wheelMarkers.get(i);
                    if (checkMarkerZone(wheelMarker, touchX, touchY)) {
                        selectedMarkerIndex = i;
                        focusedMarkerToDrag = i;
                        isInMarker = true;
                        isMarkerDragStarted = true;
                        break;
                    }
                    if (expandGropuMarker) {
                        int j = 0;
                        for (WheelMarker tempMarker : wheelMarker.getGroupMarkers()) {
                            if (checkMarkerZone(tempMarker, touchX, touchY)) {
                                wheelMarkers.get(i).getGroupMarkers().remove(j);
                                // Promotion appends the last sub-marker first and then removes the
                                // parent at index i, which shifts later entries down by one.
                                if (wheelMarkers.get(i).getGroupMarkers().size() == 1) {
                                    WheelMarker tempMarker0 = wheelMarkers.get(i).getGroupMarkers().get(0);
                                    tempMarker0.setCenter(wheelMarkers.get(i).getCenter());
                                    tempMarker0.setParentId(0);
                                    wheelMarkers.add(tempMarker0);
                                    wheelMarkers.remove(i);
                                }
                                tempMarker.setParentId(0);
                                wheelMarkers.add(tempMarker);
                                isSubMarkerSelected = true;
                                focusedMarkerToDrag = wheelMarkers.size() - 1;
                                selectedMarkerIndex = wheelMarkers.size() - 1;
                                return true;
                            }
                            j++;
                        }
                    }
                }
            }


            return isInMarker;
        }

        /**
         * Square hit box: the touch must be within the marker's stored radius of its centre on
         * both axes, edges included. Points in the box's corners, slightly outside the circle,
         * still hit.
         */
        private boolean checkMarkerZone(WheelMarker wheelMarker, float touchX, float touchY) {

            float diffX;
            float diffY;

            diffX = Math.abs(touchX - wheelMarker.getCenter().x);
            if (diffX > wheelMarker.getRadius()) {
                return false;
            }
            diffY = Math.abs(touchY - wheelMarker.getCenter().y);
            if (diffY > wheelMarker.getRadius()) {
                return false;
            }
            return true;
        }

        /**
         * True within the plus button's radius of the corner; onDown treats such a press as a
         * request to close the picker.
         */
        private boolean closeButtonPressed(float touchX, float touchY) {
            boolean isInPlusButton = false;

            float distanceBetweenCenter;
            float centerX = 0;
            float centerY = 0;
            //logic to check whether point is inside circle or not
            distanceBetweenCenter = (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY);
            distanceBetweenCenter = (float) Math.sqrt(distanceBetweenCenter);
            if (distanceBetweenCenter <= plusButtonArcRadius) {
                isInPlusButton = true;
            }
            return isInPlusButton;
        }

        /**
         * True on or inside the rim, measured from the corner origin.
         */
        private boolean isInWheel(float touchX, float touchY) {
            boolean isInWheel = false;

            float distanceBetweenCenter;
            float centerX = 0;
            float centerY = 0;
            distanceBetweenCenter = (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY);
            distanceBetweenCenter = (float) Math.sqrt(distanceBetweenCenter);
            if (distanceBetweenCenter <= ColorWheel.wheelRadius) {
                isInWheel = true;
            }
            return isInWheel;
        }

        /**
         * The plus-button zone widened by a selected marker's radius; moveMarkerAndItsSubMarker
         * keeps a dragged marker outside this ring.
         */
        private boolean isInPlusButtonWheel(float touchX, float touchY) {
            boolean isInWheel = false;

            float distanceBetweenCenter;
            float centerX = 0;
            float centerY = 0;
            distanceBetweenCenter = (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY);
            distanceBetweenCenter = (float) Math.sqrt(distanceBetweenCenter);
            if (distanceBetweenCenter <= plusButtonArcRadius + markerRadiusSelected) {
                isInWheel = true;
            }
            return isInWheel;
        }

        /**
         * The callbacks read touchX and touchY, which onTouchEvent sets before it forwards the
         * event.
         */
        class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                isTapUp = false;
                if (!closeButtonPressed(outerPicker().touchX, touchY) &&
                        (isInWheel(outerPicker().touchX, touchY) || isInMarker(outerPicker().touchX, touchY))) {
                    if (isInMarker(outerPicker().touchX, touchY) || isInWheel(outerPicker().touchX, touchY)) {

                        // Clamps an index left past the end after the list shrank or was reloaded.
                        if (selectedMarkerIndex >= wheelMarkers.size()) {
                            selectedMarkerIndex = wheelMarkers.size() - 1;
                        }
                        if (selectedMarkerIndex == -1 || wheelMarkers.size() == 0) {
                            return false;
                        }
                        WheelMarker wheelMarker = wheelMarkers.get(selectedMarkerIndex);
                        wheelMarker.setRadius(markerRadiusSelected);
                        wheelMarker.setTextSize(markerTextSizeSelected);
                        // Removing and re-adding puts the marker last: on top when drawing and
                        // first when hit testing.
                        wheelMarkers.remove(selectedMarkerIndex);
                        wheelMarkers.add(wheelMarker);
                        //setting index of marker in order to keep active marker on top
                        focusedMarkerToDrag = selectedMarkerIndex = wheelMarkers.size() - 1;
                        moveMarkerAndItsSubMarker();
                        markerHandler.invalidate();
                    }

                    if (isMarkerGroupOpen()) {
                        closeMarkerGroup();
                    }
                } else {
                    musicSingleColorPicker.finish();
                    return false;
                }
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                if (isInMarker(e.getX(), e.getY())) {
                    if (wheelMarkers.get(selectedMarkerIndex).getGroupMarkers().size() > 0) {
                        expandGropuMarker = true;
                        setMarkerAndSubmarkersLocation(outerPicker().selectedMarkerIndex);
                        markerHandler.invalidate();
                    }
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                isTapUp = false;
                if (selectedMarkerIndex != -1) {
                    moveMarkerAndItsSubMarker();
                }
                if (isInMarker(touchX, touchY) && isInWheel(outerPicker().touchX, touchY) && !isInPlusButtonWheel(outerPicker().touchX, touchY)) {
                    if (selectedMarkerIndex == -1)
                        return false;
                    WheelMarker wheelMarker = wheelMarkers.get(selectedMarkerIndex);
                    if (!isCollisionDetected) {
                        checkForEnableMarkerGroup();
                    } else {
                        // check for go back and between two wheels
                        if (!checkForMarkerCollision(wheelMarker.getCenter(), wheelMarker.getRadius(), wheelMarkers.get(bottomMarkerIndex).getCenter(), wheelMarkers.get(bottomMarkerIndex).getRadius())) {
                            // The dragged marker has left the bottom marker. Any temporary wrap is
                            // undone, the preview flags are cleared, bottomMarkerIndex is reset to
                            // 0 and the group timer is cancelled.
                            collisionNotDetected();
                            enableMarkerGroup = false;
                            isCollisionDetected = false;
                            bottomMarkerIndex = 0;
                            stopGroupTimer();
                            System.out.println("Collision not detected");
                        }
                    }

                    markerHandler.invalidate();
                }
                return false;
            }
        }

        /**
         * Gives nested code explicit access to the enclosing view; its fields are the same ones
         * read unqualified elsewhere.
         */
        final MusicSingleColorPickerView outerPicker() {
            return MusicSingleColorPickerView.this;
        }
    }

    /**
     * Bottom child view that paints the dimmed background and the coloured quarter wheel. On each
     * draw it also sets the shared wheel radius and the Kelvin marker positions that the marker
     * layer relies on.
     */
    public class ColorWheelView extends View {
        Paint piePaint;
        Paint sectorArcPaint;
        Paint radialGradientPaint;
        RectF wheelRadRectF = new RectF();

        public ColorWheelView(Context context) {
            super(context);
            init();
        }


        private void init() {

            piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            piePaint.setColor(Color.WHITE);
            piePaint.setStyle(Paint.Style.FILL);

            sectorArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sectorArcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            sectorArcPaint.setStrokeWidth(sectorArcBorderWidth);

            markerLineSpoke = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerLineSpoke.setStyle(Paint.Style.FILL_AND_STROKE);
            markerLineSpoke.setStrokeWidth(20);
            markerLineSpoke.setColor(Color.WHITE);
            markerLineSpoke.setAlpha(60);

            radialGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            radialGradientPaint.setStyle(Paint.Style.FILL);


            // Draws into a hardware layer; sectorArcPaint is the paint used when that layer is
            // composited.
            setLayerType(View.LAYER_TYPE_HARDWARE, sectorArcPaint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Dims the whole view with black at alpha 180 of 255 before the wheel is drawn.
            canvas.drawColor(Color.argb(180, 0, 0, 0));

            px = getMeasuredWidth();
            py = getMeasuredHeight();
            canvas.translate(px, py);

            canvas.scale(-1, -1);

            // The wheel radius is 0.853 of this view's width, so a 1000-pixel-wide view gets a
            // radius of 853. This static value also drives marker placement and the touch tests.
            ColorWheel.wheelRadius = px * 0.853f;
            // Kelvin markers are placed again with the new radius, and the selection resets to the
            // last marker.
            setMarkers();

            //set rectF properties for wheel radius
            wheelRadRectF.set(0 - ColorWheel.wheelRadius, 0 - ColorWheel.wheelRadius,
                    ColorWheel.wheelRadius + 0, ColorWheel.wheelRadius + 0);

            numberOfSectors = XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Color);
            drawColorWheel(canvas, wheelRadRectF);
        }

        /**
         * Paints a white quarter disc, then numberOfSectors equal wedges of fully saturated hues
         * stepping from yellow, then ten smaller and smaller translucent white wedges that fade
         * the colours toward the corner.
         */
        private void drawColorWheel(Canvas canvas, RectF wheelRect) {

            //drawing empty pie
            canvas.drawArc(wheelRect, startAnglePoint, arcSweepAngle, true, piePaint);

            //draw coloring sector
            float start = startAnglePoint;
            float[] hsv = new float[3];
            Color.colorToHSV(Color.YELLOW, hsv);
            float hueFixedAngleInOriginal = hsv[0];

            //fill arc with default colors
            //save canvas
            canvas.save();
            for (int i = 0; i < numberOfSectors; i++) {
                // Sector i has hue (60/360 + i/N) % 1 of a turn, matching the angle-to-hue mapping
                // at the sector's start edge. With 15 sectors, sector 5 gets 1/6 + 1/3 = 0.5, a
                // hue of 180, and spans 30 to 36 degrees.
                int fixedAngleInOriginal = Color.HSVToColor(255, new float[]{((hueFixedAngleInOriginal / 360 + (float) i / numberOfSectors) % 1) * 360, 1, 1});
                sectorArcPaint.setColor(fixedAngleInOriginal);
                canvas.drawArc(wheelRect, start, arcSweepAngle / numberOfSectors, true, sectorArcPaint);
                start += arcSweepAngle / numberOfSectors;
            }

            //fill arc with transparent white colors radially
            for (int i = 0; i < 10; i++) {
                // Alpha rises from 51 at i = 0 to 96 at i = 9, which is 255 × 0.38 truncated.
                piePaint.setColor(Color.argb((int) (255 * (0.2 + 0.02 * i)), 255, 255, 255));
                float scale = (float) (0.9 - 0.01 * i);
                // The scaling accumulates, so the white wedges shrink to 0.9, then 0.9 × 0.89 ≈
                // 0.80 of the wheel, and so on. The layered white is densest near the corner,
                // which whitens the inner wheel.
                canvas.scale(scale, scale);
                canvas.drawArc(wheelRect, startAnglePoint, arcSweepAngle, true, piePaint);
            }
            //restore canvas
            canvas.restore();
        }


    }
}
