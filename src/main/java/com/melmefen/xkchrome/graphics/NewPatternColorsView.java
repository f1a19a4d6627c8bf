/*
 * Lets the user build an ordered list of up to ten colours by picking hue and saturation on a
 * drawn gradient, and pushes that list into a wave pattern, a smart sensor pattern or a music
 * pattern object. Three child views share the outer fields. ColorGradient draws the gradient, sets
 * the shared sizes px and gradientHeight, and seeds three random colours when the list is empty.
 * SelectedColorPalette draws the slot strip, plus button and delete bar, and records totalPalette
 * and the delete button's bounds. ColorPickerMarker draws the marker and handles touches, whose
 * new markerCenter becomes the selected palette's colour when the marker redraws, while a
 * repeating timer spaces out animation refreshes of a Pattern target during drags.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melmefen.xkchrome.NewMusicMultiColorPattern;
import com.melmefen.xkchrome.NewPattern;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.SmartSensorPattern;
import com.melmefen.xkchrome.helper.PatternColorPalettes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Colour picker made of a hue/saturation gradient, a row of palette slots and a delete button.
 */
public class NewPatternColorsView extends BaseViewGroup {

    /**
     * Chooses how edits propagate: WavePattern targets receive the colour list through setColors,
     * while a MusicPattern target only gets enableSave and disableSave calls.
     */
    public enum PatternType {
        WavePattern,
        MusicPattern
    }
    PatternType patternType;
    /**
     * Colour and gradient location the next added palette will take; it colours the plus sign and
     * is rerolled to a random spot after each add and each gradient redraw.
     */
    PatternColorPalettes plusButtonInfo;
    PointF plusButtonCenter;
    /**
     * Bounds of the delete button, rewritten by SelectedColorPalette.onDraw and read by isDelete;
     * until that first draw both corners sit at the origin.
     */
    PointF deleteLeftTop , deleteRightBottom;
    float py;
    /**
     * Width shared by the children, set in the gradient and strip onDraw methods; hue maths
     * divides by it and random locations need it above zero, so it is only usable after a draw at
     * nonzero width.
     */
    float px;
    /**
     * Both heights come from one dimension, so the palette strip and the delete bar are equally
     * tall and the drawing code uses them interchangeably.
     */
    float paletteHeight;
    float deleteColorHeight;
    float gradientHeight;
    /**
     * Height of the triangular notch on the selected slot and half its base width; both come from
     * one dimension.
     */
    float angleHeight;
    float angleGap;
    NewPattern patternObj;
    /**
     * Number of equal-width slots in the strip: 0 when empty, 10 when full, otherwise size + 1 so
     * the last slot is the plus button; set while drawing the strip and read by checkPaletteInput.
     */
    int totalPalette;
    boolean isTapUp = true;
    /**
     * Set once a touch lands in or moves through the gradient and cleared on ACTION_UP; the timer
     * task uses it to choose between throttled refreshes and one final refresh.
     */
    boolean isMarkerDrag = false;
    /**
     * Null when no refresh timer runs; the touch handlers only start one when updateAnimationTimer
     * is null.
     */
    private Timer updateAnimationTimer = null;
    private UpdateAnimationTimerTask updateAnimationTimerTask = null;
    NewMusicMultiColorPattern musicPatternObj;
    /**
     * Last touch position, kept in fields so isDelete and checkPaletteInput can test it without
     * parameters.
     */
    float touchX;
    float touchY;
    ColorGradient colorGradient;
    ColorPickerMarker colorPickerMarker;
    SelectedColorPalette selectedColorPalette;
    /**
     * Marker position inside the gradient; the marker's onDraw turns it into the selected
     * palette's colour and location.
     */
    PointF markerCenter = new PointF();
    private Bitmap bitmap;
    /**
     * Last colour computed by getColorFromLocation, which stores it here as well as returning it;
     * SelectedColorPalette tints the delete bar with it.
     */
    int color;
    float markerRad;
    float markerStroke;
    float textSize;
    float plusStroke;
    float plusButtonLength;
    /**
     * Picks the wave target that receives setColors; only a Pattern target also gets setAnimation
     * and save toggles.
     */
    public enum SenderType {
        Pattern,
        SmartSensor,
    }
    SenderType senderType;
    SmartSensorPattern sensorPatternObj;
    /**
     * Held by reference after setColorPalettes, so adds, removes and colour changes here appear in
     * the caller's list; the code keeps it to at most ten entries.
     */
    List<PatternColorPalettes> colorPalettes = new ArrayList<>();
    /**
     * Index of the palette the marker edits, or -1 after the last palette has been deleted.
     */
    int selectedPaletteIndex = 0;
    Random random;
    /**
     * Sizes are read before the children are built because their init methods copy markerStroke,
     * textSize and plusStroke into paints; the gradient is added first, then the marker, then the
     * strip.
     */
    public NewPatternColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
        plusButtonInfo = new PatternColorPalettes();
        plusButtonCenter = new PointF();
        random = new Random();
        colorGradient = new ColorGradient(getContext());
        colorPickerMarker = new ColorPickerMarker(getContext());
        selectedColorPalette = new SelectedColorPalette(getContext());
        addView(colorGradient);
        addView(colorPickerMarker);
        addView(selectedColorPalette);
        deleteLeftTop = new PointF();
        deleteRightBottom=new PointF();
    }
    private void initDimensions(){
        paletteHeight = deleteColorHeight= getResources().getDimension(R.dimen.new_pattern_palette_delete_height);
        angleHeight = angleGap=getResources().getDimension(R.dimen.new_pattern_palette_angle_height_gap);
        markerRad = getResources().getDimension(R.dimen.new_pattern_palette_marker_rad);
        markerStroke = getResources().getDimension(R.dimen.new_pattern_palette_marker_stroke);
        textSize = getResources().getDimension(R.dimen.new_pattern_palette_text_size);
        plusStroke=getResources().getDimension(R.dimen.new_pattern_palette_plus_paint_stroke);
        plusButtonLength=getResources().getDimension(R.dimen.new_pattern_palette_plus_length);
    }
    /**
     * Afterwards only the music target's save state is driven; senderType keeps whatever value it
     * had.
     */
    public void setMusicInstance(NewMusicMultiColorPattern obj,PatternType pattern) {
        musicPatternObj = obj;
        patternType = pattern;
    }

    public void setPatternInstance(NewPattern obj,PatternType pattern) {
        patternObj = obj;
        patternType = pattern;
        senderType= SenderType.Pattern;
    }
    /**
     * Sensor targets always take the wave behaviour, so the pattern type is forced to WavePattern.
     */
    public void setSmartSensorInstance(SmartSensorPattern sensorPattern){
        sensorPatternObj=sensorPattern;
        patternType=PatternType.WavePattern;
        senderType= SenderType.SmartSensor;

    }

    /**
     * Keeps the caller's list itself. An empty list returns before any redraw, and ColorGradient's
     * next draw fills it with three random colours; otherwise the marker jumps to the last
     * palette's location, which the next gradient draw reselects anyway.
     */
    public void setColorPalettes(List<PatternColorPalettes> colorPalettes) {
        this.colorPalettes = colorPalettes;
        if(this.colorPalettes.size()<=0){
            return;
        }
        markerCenter = this.colorPalettes.get(this.colorPalettes.size() - 1).getLocation();

        colorGradient.invalidate();
        colorPickerMarker.invalidate();
        selectedColorPalette.invalidate();
    }

    /**
     * Returns the live list that this view edits, not a copy.
     */
    public List<PatternColorPalettes> getColorPalettes() {
        return colorPalettes;
    }
    /**
     * Picks x in [0, px) and y in the top 30% of the gradient, so random colours keep saturation
     * above 0.7; gradientHeight 500 gives y in [0, 150). Random.nextInt throws on a zero bound, so
     * both sizes must come from a drawn gradient.
     */
    private PointF getRandomGradientLocation() {
        float randomX = random.nextInt((int) px);
        float randomY = random.nextInt(((int) gradientHeight * 30) / 100);
        return new PointF(randomX, randomY);
    }

    /**
     * Maps a gradient point to HSV with value fixed at 1: hue grows linearly with x and saturation
     * falls from 1 at the top to 0 at the bottom. With px 1000 and gradientHeight 500, the point
     * (500, 125) gives hue 180 and saturation 0.75, a light cyan.
     */
    private int getColorFromLocation(PointF pointF) {
        float hue = 360 * pointF.x / px;
        float value = 1;
        float temp = pointF.y / gradientHeight;
        float saturation = 1 - temp;
        float[] hsvValue = new float[]{hue, saturation, value};
        color = Color.HSVToColor(hsvValue);
        return color;
    }
    /**
     * Inverse of getColorFromLocation: x = hue * px / 360 and y = (1 - saturation) *
     * gradientHeight, floored. Hue 180 and saturation 0.75 with px 1000 and gradientHeight 500
     * give (500, 125). Brightness is dropped, so a darker colour maps to the spot of its
     * full-brightness counterpart.
     */
    private PointF getLocationFromColor(int color){
        float[] hsv=new float[3];
        Color.colorToHSV(color,hsv);
        float locx=(hsv[0])/(360/px);
        float locY= - 1 + hsv[1];
        locY=Math.abs(locY*gradientHeight);
        locY=(float) Math.floor(locY);
        Log.i("Location from hsv","X : " + locx+ " | "+ "Y : "+ locY);
        return new PointF(locx,locY);
    }

    /**
     * Runs every 50 ms while the refresh timer is active. During a drag it calls setAnimation on a
     * Pattern target at most once per 200 ms, measured against the shared millis. Once the drag
     * has ended it schedules a one-shot task 100 ms later that refreshes once more and stops the
     * repeating timer, so the final colour is also animated.
     */
    private class UpdateAnimationTimerTask extends TimerTask {
        public void run() {
            if(isMarkerDrag){
                if (System.currentTimeMillis() - millis >= 200) {
                    if(senderType== SenderType.Pattern){
                        patternObj.setAnimation();
                    }

                    millis = System.currentTimeMillis();
                }
            }else{
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(senderType== SenderType.Pattern){
                            patternObj.setAnimation();
                        }
                        millis = System.currentTimeMillis();
                        stopUpdateAnimationTimer();
                    }
                },100);
            }

        }
    }

    /**
     * Cancels any running timer first so only one repeating task exists, then ticks immediately
     * and every 50 ms after that.
     */
    private void startAnimtionUpdateTimer() {
        stopUpdateAnimationTimer();
        updateAnimationTimer = new Timer();
        updateAnimationTimerTask = new UpdateAnimationTimerTask();
        if (updateAnimationTimer != null) {
            updateAnimationTimer.schedule(updateAnimationTimerTask, 0,
                    50);
        }

    }

    /**
     * Cancels both the Timer and its task and clears the fields, which lets the touch handlers
     * start a fresh timer later.
     */
    private void stopUpdateAnimationTimer() {
        if (updateAnimationTimer != null) {
            updateAnimationTimer.cancel();
            updateAnimationTimer = null;
        }
        if (updateAnimationTimerTask != null) {
            updateAnimationTimerTask.cancel();
            updateAnimationTimerTask = null;
        }
    }
    /**
     * Time of the last setAnimation call, shared by the timer task and its one-shot tasks to keep
     * calls 200 ms apart.
     */
    long millis = System.currentTimeMillis();
    /**
     * Draws the marker and handles touches for the whole widget, telling the gradient, palette
     * strip and delete bar apart by touchY.
     */
    private class ColorPickerMarker extends View {
        Paint markerPaint, markerOuterPaint;

        public ColorPickerMarker(Context context) {
            super(context);
            init();
        }

        private void init() {
            markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerPaint.setStyle(Paint.Style.FILL);
            markerOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerOuterPaint.setStyle(Paint.Style.STROKE);
            markerOuterPaint.setColor(Color.WHITE);
            markerOuterPaint.setStrokeWidth(markerStroke);
        }

        /**
         * Drawing commits the edit: the colour under markerCenter is written, with markerCenter as
         * location, into the selected palette, and the list is pushed to a wave target, so the
         * selected palette only changes after an invalidate leads here. A filled circle is then
         * drawn with a white ring over it.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            color = getColorFromLocation(markerCenter);
            markerPaint.setColor(color);
            if (colorPalettes.size() > 0 && selectedPaletteIndex>=0) {
                colorPalettes.get(selectedPaletteIndex).setColor(color);
                colorPalettes.get(selectedPaletteIndex).setLocation(markerCenter);
                if(NewPatternColorsView.this.patternType== PatternType.WavePattern) {
                    if (NewPatternColorsView.this.senderType == SenderType.Pattern) {
                        patternObj.setColors(colorPalettes);
                    } else {
                        sensorPatternObj.setColors(colorPalettes);
                    }
                }
            }
            canvas.drawCircle(markerCenter.x, markerCenter.y, markerRad,
                    markerPaint);
            canvas.drawCircle(markerCenter.x, markerCenter.y, markerRad,
                    markerOuterPaint);
        }

        /**
         * Parent interception is blocked for the gesture so drags in the gradient are not taken by
         * an enclosing view, and re-allowed on ACTION_UP.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            requestDisallowInterceptTouchEvent(true);
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getAction()) {
                // A press in the gradient only arms dragging; the marker moves on the first
                // ACTION_MOVE.
                case MotionEvent.ACTION_DOWN: {
                    if (isInGradient(touchX, touchY)) {
                        isMarkerDrag = true;
                    }
                    if(colorPalettes.size()>0&&selectedPaletteIndex!=-1){
                        // Deleting keeps the selection on the same index, or on the new last index
                        // if the removed palette was last: removing index 2 of [A, B, C] selects B
                        // at index 1. An empty list sets the selection to -1 and disables saving.
                        if(isDelete()){
                            Log.i("Selected index",""+selectedPaletteIndex);
                            colorPalettes.remove(selectedPaletteIndex);
                            if(colorPalettes.size()==0){
                                selectedPaletteIndex=-1;
                            }else{
                                if(selectedPaletteIndex>colorPalettes.size()-1){
                                    selectedPaletteIndex--;
                                }
                                if(selectedPaletteIndex!=-1){
                                    markerCenter=colorPalettes.get(selectedPaletteIndex).getLocation();
                                }
                            }
                            colorPickerMarker.invalidate();
                            selectedColorPalette.invalidate();
                            if(NewPatternColorsView.this.patternType== PatternType.WavePattern) {
                                if (NewPatternColorsView.this.senderType == SenderType.Pattern) {
                                    patternObj.setColors(colorPalettes);
                                } else {
                                    sensorPatternObj.setColors(colorPalettes);
                                }
                                if (updateAnimationTimer == null) {
                                    startAnimtionUpdateTimer();
                                }
                            }
                            if(colorPalettes.size()==0) {
                                if (NewPatternColorsView.this.patternType == PatternType.MusicPattern) {
                                    musicPatternObj.disableSave();
                                } else {
                                    if (senderType == SenderType.Pattern) {
                                        patternObj.disableSave();
                                    }
                                }
                            }
                            // Returning false from ACTION_DOWN declines the rest of the gesture,
                            // so no MOVE or UP from the delete tap reaches this handler.
                            return false;
                        }
                    }

                    if (colorPalettes.size() <= 10) {
                        checkPaletteInput();
                    }
                    return true;
                }
                // Moves inside the gradient put the marker under the finger and start the refresh
                // timer if it is idle. isTapUp has just been cleared, so the clamping branch below
                // runs only when isMarkerDrag is set; it keeps y between 1 and gradientHeight - 1,
                // so touchY -20 becomes 1.
                case MotionEvent.ACTION_MOVE: {
                    isTapUp = false;
                    if (isInGradient(touchX, touchY)) {
                        isMarkerDrag = true;
                        markerCenter = new PointF(touchX, touchY);
                        colorPickerMarker.invalidate();
                        selectedColorPalette.invalidate();
                            if (NewPatternColorsView.this.patternType == PatternType.WavePattern) {
                                    if (NewPatternColorsView.this.senderType == SenderType.Pattern) {
                                        patternObj.setColors(colorPalettes);
                                    } else {
                                        sensorPatternObj.setColors(colorPalettes);
                                    }
                                if (updateAnimationTimer == null) {
                                    startAnimtionUpdateTimer();
                                }
                        }
                    } else if (!isTapUp && isMarkerDrag) {
                        // Dragged out of the gradient: clamp the marker to its nearest edge
                        markerCenter = new PointF(Math.max(0, Math.min(touchX, px)),
                                (touchY < 0) ? 1 : (touchY > gradientHeight) ? gradientHeight - 1 : touchY);
                        colorPickerMarker.invalidate();
                        selectedColorPalette.invalidate();
                            if (NewPatternColorsView.this.patternType == PatternType.WavePattern) {
                                    if (senderType == SenderType.Pattern) {
                                        patternObj.setColors(colorPalettes);
                                    } else {
                                        sensorPatternObj.setColors(colorPalettes);
                                    }
                                if (updateAnimationTimer == null) {
                                    startAnimtionUpdateTimer();
                                }
                            }
                    }
                    return true;
                }
                // Clearing isMarkerDrag makes the next timer tick schedule the final refresh and
                // stop the timer.
                case MotionEvent.ACTION_UP: {
                    requestDisallowInterceptTouchEvent(false);
                    isTapUp = true;
                    isMarkerDrag = false;

                    return true;
                }
            }


            return super.onTouchEvent(event);
        }
        /**
         * Inclusive hit test against the delete bounds from the last strip draw.
         */
        private boolean isDelete(){
            if(touchX<deleteLeftTop.x || touchX>deleteRightBottom.x ||touchY<deleteLeftTop.y || touchY>deleteRightBottom.y){
                return false;
            }else{
                return true;
            }
        }

        /**
         * Tests a square of side 2 * markerRad around the marker rather than the circle, so a
         * touch offset by markerRad on both axes counts as inside.
         */
        private boolean isInMarker(float touchX, float touchY){
            float x = Math.abs(touchX - markerCenter.x);
            float y = Math.abs(touchY-markerCenter.y);
            if (x > markerRad) {
                return false;
            } else if (y > markerRad) {
                return false;
            } else {
                return true;
            }
        }
        /**
         * Only touches inside the palette strip count. The strip is split into totalPalette equal
         * slots and the first slot whose inclusive range holds touchX wins. Below ten palettes the
         * last slot is the plus button and adds; any other slot selects its palette. With 3
         * palettes and px 800 there are 4 slots of 200, so x 650 adds and x 250 selects index 1.
         */
        private void checkPaletteInput() {
            if (touchY < gradientHeight || touchY > (gradientHeight + paletteHeight)) {
                return;
            } else {
                // With an empty list totalPalette is still 0 from the last draw, so the loop below
                // does nothing and this add is the only action.
                if (colorPalettes.size() == 0) {
                    perfomAddPalette();
                }
                for (int i = 0; i < totalPalette; i++) {
                    if (touchX >= ((i * px) / totalPalette) && touchX <= (((i + 1) * px) / totalPalette)) {
                        if (colorPalettes.size() == 10) {
                            updateUI(i);
                            return;
                        } else {
                            if (i == totalPalette - 1) {
                                perfomAddPalette();
                                return;
                            } else {
                                updateUI(i);
                                return;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Selects palette i and moves the marker to its stored location; the marker's next draw
         * rewrites that palette from the same point.
         */
        private void updateUI(int i) {
            markerCenter = colorPalettes.get(i).getLocation();
            selectedPaletteIndex = i;
            colorPickerMarker.invalidate();
            selectedColorPalette.invalidate();
        }

        /**
         * Saving is enabled first for music and Pattern targets. The plus button's pending colour
         * is inserted just after the selected palette, or at the end when the selection is -1, and
         * becomes the selection: [A, B, C] with index 0 selected becomes [A, new, B, C] with index
         * 1 selected.
         */
        private void perfomAddPalette() {
            if (NewPatternColorsView.this.patternType == PatternType.MusicPattern) {
                musicPatternObj.enableSave();
            } else {
                if (senderType == SenderType.Pattern) {
                    patternObj.enableSave();
                }
            }
            if (colorPalettes.size() < 10) {
                PatternColorPalettes objColorPalette = new PatternColorPalettes();
                objColorPalette.setLocation(plusButtonInfo.getLocation());
                objColorPalette.setColor(plusButtonInfo.getColor());
                if (colorPalettes.size() == 0) {
                    colorPalettes.add(objColorPalette);
                    selectedPaletteIndex = colorPalettes.size() - 1;
                } else {
                    if (selectedPaletteIndex == -1) {
                        selectedPaletteIndex = colorPalettes.size() - 1;
                        }
                    colorPalettes.add(selectedPaletteIndex + 1, objColorPalette);
                    selectedPaletteIndex = selectedPaletteIndex + 1;
                }
                markerCenter = plusButtonInfo.getLocation();
                colorPickerMarker.invalidate();
                selectedColorPalette.invalidate();
                if(NewPatternColorsView.this.patternType== PatternType.WavePattern) {
                    if (NewPatternColorsView.this.senderType == SenderType.Pattern) {
                        patternObj.setColors(colorPalettes);
                        patternObj.setAnimation();
                    } else {
                        sensorPatternObj.setColors(colorPalettes);
                    }
                }
                // Rerolls the pending colour so the next add offers a different random colour.
                plusButtonInfo.setLocation(getRandomGradientLocation());
                plusButtonInfo.setColor(getColorFromLocation(plusButtonInfo.getLocation()));
            }
        }

        /**
         * Inclusive bounds, so x of 0 and px and y of 0 and gradientHeight all count as inside the
         * gradient.
         */
        private boolean isInGradient(float touchX, float touchY) {
            if (touchX < 0 || touchX > px) {
                return false;
            } else if (touchY < 0 || touchY > gradientHeight) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Draws the hue and saturation field and, on each draw, refreshes the shared sizes and the
     * palette state.
     */
    private class ColorGradient extends View {
        Paint gradientPaint;
        RectF gradRectF;

        public ColorGradient(Context context) {
            super(context);
            gradRectF = new RectF();
            // Enables the drawing cache so getDrawingCache can return the rendered view as a
            // bitmap.
            setDrawingCacheEnabled(true);
            init();
        }

        private void init() {
            gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradientPaint.setStyle(Paint.Style.FILL);
            gradientPaint.setDither(true);
            setLayerType(LAYER_TYPE_SOFTWARE, gradientPaint);
        }

        /**
         * Besides drawing, each pass fills or repairs the palette list, pushes it to a wave
         * target, reselects the last palette and rerolls the plus colour.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(Color.parseColor("#1F262D"));
            px = getMeasuredWidth();
            py = getMeasuredHeight();
            // The gradient takes what is left after the palette strip and delete bar: a 700 px
            // tall view with 100 px strips leaves 500.
            gradientHeight = py - (paletteHeight+ deleteColorHeight);
            // Seven evenly spaced stops from red back to red, so each sixth of the width spans 60
            // degrees of hue, matching hue = 360 * x / px in getColorFromLocation.
            int[] horizontalColors = new int[]{
                    Color.RED,
                    Color.YELLOW,
                    Color.GREEN,
                    Color.CYAN,
                    Color.BLUE,
                    Color.MAGENTA,
                    Color.RED,
            };
            Shader shader1 = new LinearGradient(0, 0, px, 0, horizontalColors, null, Shader.TileMode.CLAMP);
            int[] verticalColors = new int[]{
                    Color.TRANSPARENT,
                    Color.WHITE
            };
            // White fades in from transparent at the top to opaque at gradientHeight; DST_OVER
            // lays it over the hue ramp, giving pure hue at y 0 and white at the bottom, the
            // saturation = 1 - y / gradientHeight that getColorFromLocation assumes.
            Shader shader2 = new LinearGradient(0, 0, 0, gradientHeight, verticalColors, null, Shader.TileMode.CLAMP);
            Shader shader3 = new ComposeShader(shader2, shader1, PorterDuff.Mode.DST_OVER);
            gradientPaint.setShader(shader3);
            gradRectF.set(0, 0, px, gradientHeight);
            canvas.drawRect(gradRectF, gradientPaint);

            bitmap = getDrawingCache(true);
            // An empty list is seeded with three random colours from the upper gradient.
            if (colorPalettes.size() == 0) {
                for (int i = 0; i < 3; i++) {
                    PatternColorPalettes objColorPalette = new PatternColorPalettes();
                    objColorPalette.setLocation(getRandomGradientLocation());
                    objColorPalette.setColor(getColorFromLocation(objColorPalette.getLocation()));
                    colorPalettes.add(objColorPalette);
                }
            }else{
                for(PatternColorPalettes objColorPalette:colorPalettes){
                    // x == 999 marks a palette whose location still has to be derived from its colour
                    if(objColorPalette.getLocation().x==999){
                        objColorPalette.setLocation(getLocationFromColor(objColorPalette.getColor()));
                    }
                    }
            }

            if(patternType==PatternType.WavePattern) {
                if (senderType == SenderType.Pattern) {
                    patternObj.setColors(colorPalettes);
                } else {
                    sensorPatternObj.setColors(colorPalettes);
                }
            }
            // Every gradient redraw selects the last palette and moves the marker there; the
            // seeding above makes sure the list is not empty at this point.
            selectedPaletteIndex = colorPalettes.size() - 1;
            markerCenter = colorPalettes.get(selectedPaletteIndex).getLocation();
            plusButtonInfo.setLocation(getRandomGradientLocation());
            plusButtonInfo.setColor(getColorFromLocation(plusButtonInfo.getLocation()));
        }
    }

    /**
     * Draws the slot strip under the gradient, the plus button and the delete bar, and publishes
     * totalPalette and the delete bounds used by the touch code. It reads gradientHeight, which
     * only ColorGradient.onDraw sets.
     */
    private class SelectedColorPalette extends View {
        Paint palettePaint, paint, textPaint;
        Bitmap delete;
        Paint plusPaint;
        RectF paletteRectF = new RectF();

        public SelectedColorPalette(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            palettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            palettePaint.setStyle(Paint.Style.FILL);
            palettePaint.setDither(true);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.WHITE);
            Typeface tfRegular =
                    Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            textPaint.setTypeface(tfRegular);

            plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            plusPaint.setStyle(Paint.Style.STROKE);
            plusPaint.setStrokeWidth(plusStroke);
            delete = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
            delete = delete.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            setLayerType(LAYER_TYPE_HARDWARE, palettePaint);
            px = getMeasuredWidth();
            py = getMeasuredHeight();
            // Bottom of the palette strip and top of the delete bar.
            int height = (int) (py - deleteColorHeight);
            palettePaint.setColor(Color.parseColor("#30363C"));
            paletteRectF.set(0, gradientHeight, px, gradientHeight + paletteHeight);
            canvas.drawRect(paletteRectF, palettePaint);

            // The delete bar is drawn only while a palette is selected.
            if (colorPalettes.size() > 0 && selectedPaletteIndex>=0) {
                //Draw deletebutton

                int padding=30;
                String deleteString = getResources().getString(R.string.delete_color);
                Rect deleteSize= new Rect();
                textPaint.getTextBounds(deleteString, 0, deleteString.length(), deleteSize);
                // Button width is the icon width, a 30 px gap and the text width; the button is
                // centred and spans the full delete bar height, and these bounds are what isDelete
                // tests.
                float delete_width=delete.getWidth()+padding+deleteSize.width();
                deleteLeftTop=new PointF(px/2 -delete_width/2,py-deleteColorHeight);
                deleteRightBottom=new PointF(px/2 -delete_width/2 + delete_width,py);
                canvas.drawBitmap(delete,px/2 -delete_width/2,deleteColorHeight/2 - delete.getHeight()/2 + height,null);
                // The text baseline sits half the text height below the bar's middle so the text
                // is vertically centred; paletteHeight equals deleteColorHeight here.
                canvas.drawText(deleteString,px / 2 -delete_width/2 +delete.getWidth()+padding, paletteHeight /2 + height+ deleteSize.height()/2,  textPaint);


                // MULTIPLY with the marker's current colour tints the delete bar, including the
                // white text just drawn, toward that colour: white text under red becomes red.
                paint.setColor(color);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                canvas.drawRect(0, gradientHeight + paletteHeight, px, py, paint);

            }

            if (colorPalettes.size() == 0) {
                totalPalette = 0;
            } else if (colorPalettes.size() == 10) {
                totalPalette = colorPalettes.size();
            } else {
                totalPalette = colorPalettes.size() + 1;
            }

            // The plus sign sits in the last slot, at half a slot plus size slots: with 3 palettes
            // and px 800 that is 100 + 600 = 700. With an empty list the slot width would divide
            // by zero, so the centre is px / 2 instead.
            if (colorPalettes.size() < 10) {
                plusPaint.setColor(plusButtonInfo.getColor());
                Path plusPath = new Path();
                float localPx=px /totalPalette;
                float cx;
                if(totalPalette==0){
                    cx=px/2;
                }else{
                    cx=localPx/2+(colorPalettes.size()*localPx);
                }
                float cy=gradientHeight+(paletteHeight/2);
                plusButtonCenter=new PointF(cx,cy);
                plusPath.moveTo(cx-plusButtonLength/2,cy);
                plusPath.lineTo(cx+plusButtonLength/2,cy);
                // The path is drawn after each stroke, so the horizontal bar is drawn twice and
                // the vertical bar once.
                canvas.drawPath(plusPath,plusPaint);
                plusPath.moveTo(cx,cy-plusButtonLength/2);
                plusPath.lineTo(cx,cy+plusButtonLength/2);
                canvas.drawPath(plusPath,plusPaint);
            }

            // Each palette fills slot i from gradientHeight to height. The selected one gets
            // triangular notches at its slot centre, reaching angleHeight up into the gradient and
            // down into the delete bar with a base 2 * angleGap wide: slot 1 of 4 at px 800 spans
            // 200 to 400 with tips at x 300.
            for (int i = 0; i < colorPalettes.size(); i++) {
                palettePaint.setColor(colorPalettes.get(i).getColor());
                Path path = new Path();
                path.moveTo((px * i) / totalPalette, gradientHeight);//top left
                if (i == selectedPaletteIndex) {
                    path.lineTo(((px * (i + 1)) / totalPalette) - (px / totalPalette / 2)-angleGap, gradientHeight);
                    path.lineTo(((px * (i + 1)) / totalPalette) - (px / totalPalette / 2), gradientHeight-angleHeight);//tip of angle
                    path.lineTo(((px * (i + 1)) / totalPalette) - (px / totalPalette / 2) + angleGap, gradientHeight);
                }
                path.lineTo((px * (i + 1)) / totalPalette, gradientHeight);//top right
                path.lineTo((px * (i + 1)) / totalPalette, height);//bottom right
                if (i == selectedPaletteIndex) {
                    path.lineTo(((px * (i + 1)) / totalPalette) - (px / totalPalette / 2)-angleGap, height);
                    path.lineTo(((px * (i + 1)) / totalPalette) - (px / totalPalette / 2), angleHeight + height);//tip of angle
                    path.lineTo(((px * (i + 1)) / totalPalette) - (px / totalPalette / 2) + angleGap, height);
                }
                path.lineTo((px * i) / totalPalette, height);//bottom left
                path.close();
                canvas.drawPath(path, palettePaint);
            }
        }
    }
}
