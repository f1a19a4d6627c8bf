/*
 * Draws a quarter-circle colour picker anchored at the bottom-right corner and lets the user drag
 * markers across it. Each marker holds a colour, brightness, animation type and speed for one or
 * more device zones, and these values are written out through the Palette. Three inner views share
 * this object's fields: ColorWheelView paints the Mono, Kelvin or hue/saturation wheel and sets
 * wheelRadius, MarkerHandler paints markers and the plus button and receives touches, and Slider
 * paints the brightness or speed arc. Touches go from MarkerHandler through a GestureDetector to
 * MyGestureListener, which selects, moves, merges and splits markers and drives the slider. Timer
 * tasks repeat or throttle colour and animation writes, and after a gesture or favourite selection
 * the marker list is rewritten to the database and reloaded from it.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AddDefaultFavoriteColors;
import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.helper.ZoneColorPair;
import com.melmefen.xkchrome.tabs.Palette;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGColors.MonoWheelColor;
import com.melmefen.xkchrome.util.XKGColors.WheelType;
import com.melmefen.xkchrome.util.XKGPreference;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The child views are inner classes and read and write this object's fields directly. Static
 * fields such as wheelRadius, the plus-button sizes, the slider sizes, sliderType and
 * animationType are shared by every instance.
 */
public class ColorWheel extends BaseViewGroup {

    public static final int k1 = 8000;
    public static final int k2 = 2000;
    private final String TAG = "ColorWheel";
    /**
     * Index into wheelMarkers of the marker being edited, or -1 for none. After a reload the last
     * entry is usually made the selection, and onDown moves the touched marker to the end so it is
     * drawn on top.
     */
    public int selectedMarkerIndex = -1;
    /**
     * Static, so every instance shares the slider mode and animation type. changeSliderType keeps
     * sliderType in step with animationType: Solid gives Brightness, and Breath and Strobe give
     * Speed.
     */
    static public SliderType sliderType = SliderType.Brightness;
    static public AnimationType animationType = AnimationType.Solid;
    /**
     * A marker whose getGroupMarkers() is non-empty is a group holder, and its members are drawn
     * beside it when the group is expanded. The field is replaced wholesale by
     * db.getWheelMarkers() after every persist, so any reference held across such a call still
     * points at the old list. As a CopyOnWriteArrayList, its iterators work on a snapshot while
     * timers and ChangeWheelThread read or replace it from other threads.
     */
    CopyOnWriteArrayList<WheelMarker> wheelMarkers;
    MelmeFenDBAdapter db;
    /**
     * Sizes are read from dimension resources in setColorWheelValues. The Selected variants are
     * used for the marker being edited and, through setRadius, also enlarge its hit box.
     */
    float markerRadius;
    float markerBorderRadius;
    float markerRadiusSelected;
    float markerBorderRadiusSelected;
    float markerStrokeWidth;
    float markerStrokeWidthUnSelected;
    float markerTextSizeSelected;
    float markerTextSize;

    //Group marker properties
    float groupMarkerRadius;
    float groupMarkerBorderRadius;
    float groupMarkerBorderRadiusSelected;
    float groupMarkerRadiusSelected;
    float groupMarkerPaddingV;
    float groupMarkerPaddingH;
    float groupMarkerStrokeWidth;
    float groupMarkerStrokeWidthUnSel;
    float groupMarkerInnerStrokeWidth;
    float groupMarkerInnerStrokeWidthUnSel;
    float groupMarkerZoneRadius;
    float groupMarkerInBRad;
    float groupMarkerInBRadSel;

    //Plus button properties
    static public float plusButtonArcRadius;
    /**
     * Radius of the quarter wheel in pixels, set to 0.853 of the measured width on every
     * ColorWheelView draw. It stays 0 until that first draw. Touch tests, slider geometry and
     * marker snapping all read it.
     */
    static public float wheelRadius;
    static public float plusButtonHalfLineLength;
    static public float plusButtonStrokeWidth;
    static public float plusBtnCenterGap;

    float sectorArcBorderWidth;
    float outerArcBorderWidth;
    //slider properties
    static public float sliderStokeWidth;
    /**
     * Extra distance beyond wheelRadius at which the slider arc and its handle sit.
     */
    static public float sliderRadPlus;

    /**
     * px and py hold the measured width and height; each child's onDraw rewrites them and uses
     * them as the translation to the corner. touchX and touchY are the last touch converted into
     * that corner-based frame.
     */
    float px,py,touchX,touchY;
    Paint markerLineSpoke;
    float centerOfLine;
    /**
     * Base colour the Mono wheel is shaded from, taken from the selected marker; drawMonoWheel
     * scales it per sector.
     */
    XKGColors.MonoWheelColor selectedColor;
    Palette palette;

    Slider slider;
    ColorWheelView colorWheelView;
    MarkerHandler markerHandler;
    Timer enableGroupTimer;
    Timer expandGroupTimer;


    /**
     * Drag and grouping state. isCollisionDetected is set while a dragged single marker overlaps
     * another marker of the same wheel type (bottomMarkerIndex). enableSingleMarkerGroup records
     * that the overlapped marker was a single one, temporarily wrapped in a new holder.
     * expandGropuMarker is set by a long press so that a holder's members are shown.
     */
    boolean isCollisionDetected = false;
    boolean isTapUp = false;
    boolean expandGropuMarker = false;
    boolean enableMarkerGroup = false;
    boolean enableSingleMarkerGroup = false;
    boolean isMarkerDragStarted = false;
    int bottomMarkerIndex = -1;
    /**
     * Index of the marker following the finger, or -1 when no drag is active;
     * moveMarkerAndItsSubMarker does nothing while it is -1.
     */
    int focusedMarkerToDrag = -1;

    Context mContext;
    /**
     * Slice count of the wheel currently drawn. It starts at 15 and is reset from
     * WheelType.getTotalNumberOfSectors each time ColorWheelView draws.
     * getMonoSectorForColorFromAngle subtracts it, so mono sectors depend on which wheel was drawn
     * last.
     */
    int numberOfSectors = 15;
    /**
     * The wheel spans arcSweepAngle degrees from startAnglePoint, a quarter turn from 0 to 90.
     * Every angle-to-sector or angle-to-hue mapping divides by this 90.
     */
    float startAnglePoint = 0f;
    float arcSweepAngle = 90f;
    WheelType wheelType= WheelType.Color;
    /**
     * Alpha values run from 0 to 255. Markers of the displayed wheel type draw opaque and those of
     * other types at 65, so they fade behind; holder inner rings use their own pair.
     */
    int activeAlpha = 255;
    int inActiveAlpha = 65;
    int groupMarkerActiveAlpha = 220;
    int groupMarkerInActiveAlpha = 80;

    /**
     * Handle position in the corner frame. It is null until initiateSlider runs, which
     * Slider.onDraw triggers on demand.
     */
    PointF sliderHandle = null;
    boolean isSliderButtonPressed = false;
    /**
     * The slider arc covers 26 to 76 degrees. changeSliderValue maps that span onto 0..1 as (angle
     * - 26) * 0.02, so 51 degrees gives 0.5.
     */
    float sliderStartAngle = 26f;
    float sliderSweepAngle = 50f;
    /**
     * Half the slider stroke width, set in Slider.onDraw and used as the half-size of the handle's
     * square hit box.
     */
    float sliderButtonRadius;
    /**
     * Created on the constructing thread, so updateMarkers posted to it runs on that thread's
     * looper.
     */
    Handler handler = new Handler();
    /**
     * MarkerHandler.onTouchEvent feeds every event here before its own ACTION_UP handling;
     * callbacks go to MyGestureListener.
     */
    GestureDetector gestureDetector = new GestureDetector(mContext, new MyGestureListener());

    // Persists the current markers and reloads them from the database
    Runnable updateMarkers = new Runnable() {
        @Override
        public void run() {
            // Deleting every row and then re-adding every marker makes the table match the list
            // exactly, including removed markers and regrouped members. The reload then swaps the
            // list for the database's copies.
            db.deleteAllWheelMarkers();
            for (WheelMarker markersDB : wheelMarkers) {
                db.addWheelMarker(markersDB);
            }
            wheelMarkers = db.getWheelMarkers();
        }
    };

    public void setPaletteInstance(Palette paletteInstance){
        palette = paletteInstance;
    }
    /**
     * Returns the marker at selectedMarkerIndex, or null when the list is empty or nothing is
     * selected.
     */
    public WheelMarker getSelectedZone(){
        if (wheelMarkers.size() > 0 && selectedMarkerIndex != -1){
            return wheelMarkers.get(selectedMarkerIndex);
        }
        return null;
    }

    public enum SliderType {
        Speed,
        Brightness
    }

    /**
     * Reloads markers from the database and makes the last one the selection, copying its wheel
     * type, mono base colour and animation type into the view state. The slider mode follows the
     * animation type as in changeSliderType, but the handle is not moved. With no markers it only
     * schedules a redraw and leaves selectedMarkerIndex as it was.
     */
    public void updateWheelMarkers(){
        wheelMarkers = db.getWheelMarkers();
        Log.d("wheelMarkers", String.valueOf(wheelMarkers.size()));
        if (wheelMarkers.size() == 0){
            colorWheelView.postInvalidate();
            return;
        }
        selectedMarkerIndex = wheelMarkers.size() - 1;
        wheelType = wheelMarkers.get(selectedMarkerIndex).getWheelType();
        selectedColor = wheelMarkers.get(selectedMarkerIndex).getMarkerBaseColor();
        animationType = wheelMarkers.get(selectedMarkerIndex).getAnimationType();
        if (animationType == AnimationType.Solid){
            sliderType = SliderType.Brightness;
        }else {
            sliderType = SliderType.Speed;
        }
        colorWheelView.invalidate();
    }

    public enum AnimationType {
        Solid,
        Breath,
        Strobe
    }

    /**
     * Applies the new animation type to the selected marker and each member of its group, then
     * updates that one marker in the database. The slider mode and handle are updated even when
     * nothing is selected.
     */
    public void changeAnimationType(AnimationType adjustedType){
        animationType = adjustedType;
        if (wheelMarkers.size() > 0 && selectedMarkerIndex != -1 && selectedMarkerIndex < wheelMarkers.size()){
            wheelMarkers.get(selectedMarkerIndex).setAnimationType(adjustedType);
            for (WheelMarker marker : wheelMarkers.get(selectedMarkerIndex).getGroupMarkers()){
                marker.setAnimationType(adjustedType);
            }
            db.updateWheelMarker(wheelMarkers.get(selectedMarkerIndex));
        }
        changeSliderType(adjustedType);
    }
    

    /**
     * Maps the animation type to the slider mode, recomputes the handle from the selected marker's
     * brightness or speed through initiateSlider, and schedules a slider redraw.
     */
    public void changeSliderType(AnimationType adjustedType){
        animationType = adjustedType;
        switch (adjustedType){
            case Solid:
                sliderType = SliderType.Brightness;
                break;
            case Breath:
                sliderType = SliderType.Speed;
                break;
            case Strobe:
                sliderType = SliderType.Speed;
                break;
        }
        initiateSlider();
        slider.postInvalidate();
    }

    public ColorWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * Dimensions are loaded first because each child view's Paint setup reads stroke widths and
     * text sizes in its constructor. The last stored marker becomes the selection. Children are
     * added as wheel, slider, markers, so the markers view is topmost and drawn last.
     */
    private void init(Context context){
        setColorWheelValues();
        db = new MelmeFenDBAdapter(context);
        wheelMarkers = db.getWheelMarkers();
        if (wheelMarkers.size() > 0 ){
            selectedMarkerIndex = wheelMarkers.size() -1;
            wheelType = wheelMarkers.get(selectedMarkerIndex).getWheelType();
            selectedColor = wheelMarkers.get(selectedMarkerIndex).getMarkerBaseColor();
        }
        colorWheelView = new ColorWheelView(getContext());
        markerHandler = new MarkerHandler(getContext());
        slider = new Slider(getContext());
        addView(colorWheelView);
        addView(slider);
        addView(markerHandler);
    }

    private void setColorWheelValues(){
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

        sliderStokeWidth = getResources().getDimension(R.dimen.slider_stroke_width);

        TypedValue outValue = new TypedValue();

        outerArcBorderWidth = getResources().getDimension(R.dimen.outer_arc_border_width);
        sectorArcBorderWidth = getResources().getDimension(R.dimen.sector_arc_border_width);

        markerTextSize = getResources().getDimension(R.dimen.marker_text_size);
        markerTextSizeSelected = getResources().getDimension(R.dimen.marker_text_size_selected);

        sliderRadPlus = getResources().getDimension(R.dimen.slider_rad_plus);
    }

    /**
     * Called on every wheel redraw. Once a wheel type is remembered in AppGlobal, each non-Mono
     * marker is refreshed: Kelvin markers move onto the rim at their current angle and take the
     * Kelvin sector for it, with group members following, and every non-Mono marker and its
     * members are recoloured by getMarkerColor for their own type. The colour uses the centre read
     * before snapping; for Kelvin the colour depends only on the angle, which snapping keeps. The
     * first call only records the current wheel type.
     */
    private void setWheeltypeOnStart(){
        if (AppGlobal.lastSelectedWheelType != null){
            for (WheelMarker marker: wheelMarkers) {
                if (marker.getWheelType() == WheelType.Mono){
                    continue;
                }
                float cx = marker.getCenter().x;
                float cy = marker.getCenter().y;
                if (marker.getWheelType() == WheelType.Kelvin){
                    // atan2 gives the marker's angle from the corner; for example, centre (100,
                    // 100) yields 45 degrees.
                    double angleInDegrees = Math.atan2(cy,cx) * 180 / Math.PI;
                    marker.setCenter(XKGUtil.getPointFromAngle(angleInDegrees,wheelRadius));
                    marker.setBaseColorBrightness(getKelvinSectorForColorFromAngle(angleInDegrees));
                    for (WheelMarker marker1 : marker.getGroupMarkers()){
                        marker1.setCenter(marker.getCenter());
                        marker1.setBaseColorBrightness(getKelvinSectorForColorFromAngle(angleInDegrees));
                    }
                }
                marker.setColor(getMarkerColor(null,marker.getWheelType(),cx,cy));
                for (WheelMarker marker1 : marker.getGroupMarkers()){
                    marker1.setColor(marker.getColor());
                }

            }
        }else {
            AppGlobal.lastSelectedWheelType = wheelType;
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public List<WheelMarker> getWheelMarkers() {
        return wheelMarkers;
    }

    /**
     * Switches the displayed wheel and remembers it globally. Only the wheel view is invalidated
     * here; its onDraw then redraws the markers and the slider.
     */
    public void changeWheelType(WheelType adjustedWheel){
        wheelType = adjustedWheel;
        AppGlobal.lastSelectedWheelType = wheelType;
        colorWheelView.postInvalidate();
    }

    /**
     * Places a picked colour on the hue/saturation wheel by inverting getMarkerColor. The distance
     * from the corner is plusButtonArcRadius plus the saturation share of the band up to
     * wheelRadius. The angle is the hue's offset from yellow as a fraction of the quarter turn.
     * The colour's value is dropped, and the marker colour is stored at full value.
     */
    public void setColorFromCamera(int selectedColor){
        float hsv[] = new float[3];
        // Yellow's hue, 60, sits at angle 0, matching drawColorWheel and getMarkerColor.
        Color.colorToHSV(Color.YELLOW,hsv);
        float startHue = hsv[0];

        float colorHSV[] = new float[3];
        Color.colorToHSV(selectedColor,colorHSV);
        float colorHue = colorHSV[0];
        // The picked color is used with its hue and saturation at full value
        int wheelColor = Color.HSVToColor(255, new float[]{colorHue, colorHSV[1], 1.0f});
        float radius = plusButtonArcRadius;
        // Saturation 0 puts the point on the plus-button edge and 1 on the rim. With radii 100 and
        // 500, saturation 0.5 gives 100 + 400 * 0.5 = 300.
        radius += (wheelRadius-plusButtonArcRadius) * colorHSV[1];
        // Adding 1.0 before the modulo keeps the fraction positive for hues below 60. Hue 30 gives
        // (-30/360 + 1) % 1 ≈ 0.917, about 82.5 degrees. Hue 240 gives 0.5, i.e. 45 degrees.
        float hueAngle =  (float) (((colorHSV[0] - startHue)/360.0 + 1.0) % 1.0 );
        float hueRadians = (float) (hueAngle * Math.PI / 2.0);
        PointF newCenter =  new PointF((float) (radius * Math.cos(hueRadians)),(float) (radius * Math.sin(hueRadians)));

        PointF centerGot = new PointF(newCenter.x,newCenter.y);
        WheelMarker colorMarker = null;
        // Every Kelvin or Color marker, together with its group, is converted to the Color type.
        // The loop keeps the last such marker, and that one receives the picked colour.
        for (WheelMarker marker: wheelMarkers){
            if (marker.getWheelType()==WheelType.Kelvin || marker.getWheelType()==WheelType.Color ){
                for (WheelMarker groupMarker : marker.getGroupMarkers()){
                    groupMarker.setWheelType(WheelType.Color);
                }
                marker.setWheelType(WheelType.Color);
                colorMarker = marker;
            }

        }

        if (colorMarker != null){
            selectedMarkerIndex = wheelMarkers.indexOf(colorMarker);
            if (selectedMarkerIndex != -1){
                // A new WheelMarker built from the entry replaces it in the list, carrying the new
                // colour and centre. Its group members get the same colour, but their positions
                // are not changed here.
                WheelMarker updatedMarker = new WheelMarker(wheelMarkers.get(selectedMarkerIndex));
                for (WheelMarker groupMarker : updatedMarker.getGroupMarkers()) {
                    groupMarker.setColor(wheelColor);
                }
                updatedMarker.setColor(wheelColor);
                updatedMarker.setCenter(centerGot);
                wheelMarkers.set(selectedMarkerIndex, updatedMarker);
                if (wheelType != WheelType.Color){
                    wheelType = WheelType.Color;
                    AppGlobal.lastSelectedWheelType = wheelType;
                    colorWheelView.postInvalidate();
                }
            }
        }

        // Same delete, re-add and reload as updateMarkers, run synchronously here.
        db.deleteAllWheelMarkers();
        for (WheelMarker markersDB : wheelMarkers) {
            db.addWheelMarker(markersDB);
        }
        wheelMarkers = db.getWheelMarkers();
    }
    /**
     * Acts only on an actual change. ChangeWheelThread then reloads, recolours and writes the
     * non-Mono markers off the UI thread, pausing 50 ms per marker, and redraws the wheel at the
     * end.
     */
    public void changeWheelTypeOnSelection(WheelType wheelTypeSelected){
        if (wheelType != wheelTypeSelected){
            wheelType = wheelTypeSelected;
            AppGlobal.lastSelectedWheelType = wheelType;
            new ChangeWheelThread().start();
        }
    }




    /**
     * Applies a stored favourite circle to the current markers: Mono markers for a Mono favourite,
     * all other markers for RGB and Kelvin. Those markers are sorted by zone id and take favourite
     * entries round-robin, marker i taking entry i % count, so 5 markers and 2 favourites take
     * entries 0, 1, 0, 1, 0. The updated markers are queued in favoriteMarkers for the 50 ms write
     * timer. The list is then persisted and reloaded, the last marker is selected, and the slider
     * and wheel are refreshed. Nothing changes when either side has no markers.
     */
    public void changeMarkersOnFavWheelSelection(Context context,int selectedFavoriteId){
        FavoriteCircle circle = db.getFavoriteCircleById(selectedFavoriteId);
        List<WheelMarker> favoriteMarkers1 = circle.getMarkers();
        List<WheelMarker> wheelMarkers1 = new ArrayList<>();

        if (wheelMarkers.size() == 0 || favoriteMarkers1.size() == 0){
            return;
        }
        WheelType updatedWheel = null;

        switch (circle.getFavoriteCircleType()){
            // Works on copies of the Mono markers. The entries in wheelMarkers change only when
            // the copies are written back by indexOf below.
            case Mono:
                updatedWheel = WheelType.Mono;
                for (WheelMarker marker : wheelMarkers){
                    if (marker.getWheelType() == WheelType.Mono){
                        WheelMarker m = new WheelMarker(marker);
                        wheelMarkers1.add(m);
                    }
                }
                CustomComparator customComparator = new CustomComparator();
                Collections.sort(wheelMarkers1,customComparator);

                // The Mono base colour comes from the stored MonoLedColor preference, or White
                // when it is absent. valueOf throws IllegalArgumentException for a stored name
                // that is not a MonoWheelColor constant.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE);
                String monoColor = sharedPreferences.getString("MonoLedColor", null);
                XKGColors.MonoWheelColor mono ;
                if (monoColor == null){
                    mono = XKGColors.MonoWheelColor.White;
                }else {
                    mono = XKGColors.MonoWheelColor.valueOf(monoColor);
                }

                for (int i = 0; i < wheelMarkers1.size() ;i++){
                    int currentIndex = i%favoriteMarkers1.size();
                    WheelMarker updatedMarker = wheelMarkers1.get(i);
                    updatedMarker.setMarkerBaseColor(mono);
                    updatedMarker.setCenter(favoriteMarkers1.get(currentIndex).getCenter());
                    updatedMarker.setAnimationType(favoriteMarkers1.get(currentIndex).getAnimationType());
                    updatedMarker.setBrightness(favoriteMarkers1.get(currentIndex).getBrightness());
                    updatedMarker.setBaseColorBrightness(favoriteMarkers1.get(currentIndex).getBaseColorBrightness());
                    float bottomMarkerStartX = updatedMarker.getCenter().x;
                    float bottomMarkerStartY = updatedMarker.getCenter().y;
                    // The colour is recomputed from the favourite's centre angle, so it matches
                    // the slice the marker lands on.
                    int color = getMarkerColor(updatedMarker,WheelType.Mono,bottomMarkerStartX,bottomMarkerStartY);
                    updatedMarker.setColor(color);

                    if(updatedMarker.getGroupMarkers().size()>0){
                        for (WheelMarker m : updatedMarker.getGroupMarkers()){
                            m.setMarkerBaseColor(mono);
                            m.setCenter(favoriteMarkers1.get(currentIndex).getCenter());
                            m.setAnimationType(favoriteMarkers1.get(currentIndex).getAnimationType());
                            m.setBrightness(favoriteMarkers1.get(currentIndex).getBrightness());
                            m.setBaseColorBrightness(favoriteMarkers1.get(currentIndex).getBaseColorBrightness());
                        }
                    }
                    wheelMarkers1.set(i,updatedMarker);
                }
                // Queued for WriteFavoriteColorTimerTask, which writes and removes one marker
                // every 50 ms.
                favoriteMarkers.addAll(wheelMarkers1);


                // indexOf finds the matching entry in wheelMarkers by WheelMarker equality and
                // replaces it with the updated copy. A copy that matches nothing is not written
                // back.
                for (WheelMarker favMarker : wheelMarkers1){
                    int index = wheelMarkers.indexOf(favMarker);
                    if (index != -1){
                        wheelMarkers.set(index,favMarker);
                    }
                }

                break;
            case RGB:
                updatedWheel = WheelType.Color;
                // Here the markers themselves are converted to Color and collected, so the updates
                // below change wheelMarkers directly. The write-back loop then sets each marker at
                // the index it already has.
                for (WheelMarker marker : wheelMarkers){
                    if (marker.getWheelType()!= WheelType.Mono){
                        marker.setWheelType(WheelType.Color);
                        wheelMarkers1.add(marker);
                    }
                }

                CustomComparator customComparator2 = new CustomComparator();
                Collections.sort(wheelMarkers1,customComparator2);

                for (int i = 0; i < wheelMarkers1.size() ;i++){
                    int currentIndex = i%favoriteMarkers1.size();
                    WheelMarker updatedMarker = wheelMarkers1.get(i);
                    int baseColorBrightness = favoriteMarkers1.get(currentIndex).getColor();
                    updatedMarker.setColor(baseColorBrightness);
                    updatedMarker.setCenter(favoriteMarkers1.get(currentIndex).getCenter());
                    updatedMarker.setAnimationType(favoriteMarkers1.get(currentIndex).getAnimationType());
                    updatedMarker.setBrightness(favoriteMarkers1.get(currentIndex).getBrightness());
                    updatedMarker.setBaseColorBrightness(favoriteMarkers1.get(currentIndex).getBaseColorBrightness());


                    if(updatedMarker.getGroupMarkers().size()>0){
                        for (WheelMarker m : updatedMarker.getGroupMarkers()){
                            m.setColor(baseColorBrightness);
                            m.setCenter(favoriteMarkers1.get(currentIndex).getCenter());
                            m.setAnimationType(favoriteMarkers1.get(currentIndex).getAnimationType());
                            m.setBrightness(favoriteMarkers1.get(currentIndex).getBrightness());
                            m.setBaseColorBrightness(favoriteMarkers1.get(currentIndex).getBaseColorBrightness());
                        }
                    }

                    wheelMarkers1.set(i,updatedMarker);
                }
                // Unlike the Mono and Kelvin branches, which append, this branch replaces the
                // queue, so writes still pending from an earlier selection are discarded.
                favoriteMarkers = new ArrayList<>(wheelMarkers1);
                for (WheelMarker favMarker : wheelMarkers1){
                    int index = wheelMarkers.indexOf(favMarker);
                    if (index != -1){
                        wheelMarkers.set(index,favMarker);
                    }
                }


                break;
            // Non-Mono markers become Kelvin type. Each takes its favourite's colour, centre,
            // animation and brightness. Its Kelvin sector and its members' rim position come from
            // the angle of the centre the marker had before this update.
            case Kelvin:
                updatedWheel = WheelType.Kelvin;
                for (WheelMarker marker : wheelMarkers){
                    if (marker.getWheelType() != WheelType.Mono){
                        marker.setWheelType(WheelType.Kelvin);
                        wheelMarkers1.add(marker);
                    }
                }

                CustomComparator customComparator3 = new CustomComparator();
                Collections.sort(wheelMarkers1,customComparator3);


                for (int i = 0; i < wheelMarkers1.size() ;i++){
                    int currentIndex = i%favoriteMarkers1.size();
                    WheelMarker updatedMarker = wheelMarkers1.get(i);
                    int baseColorBrightness = favoriteMarkers1.get(currentIndex).getColor();
                    float cx = updatedMarker.getCenter().x;
                    float cy = updatedMarker.getCenter().y;
                    double angleInDegrees = Math.atan2(cy,cx) * 180 / Math.PI;


                    updatedMarker.setColor(baseColorBrightness);
                    updatedMarker.setCenter(favoriteMarkers1.get(currentIndex).getCenter());
                    updatedMarker.setBaseColorBrightness(getKelvinSectorForColorFromAngle(angleInDegrees));
                    updatedMarker.setAnimationType(favoriteMarkers1.get(currentIndex).getAnimationType());
                    updatedMarker.setBrightness(favoriteMarkers1.get(currentIndex).getBrightness());

                    if(updatedMarker.getGroupMarkers().size()>0){
                        for (WheelMarker m : updatedMarker.getGroupMarkers()){
                            PointF centerPt = XKGUtil.getPointFromAngle(angleInDegrees,wheelRadius);
                            m.setColor(baseColorBrightness);
                            m.setCenter(centerPt);
                            m.setBaseColorBrightness(getKelvinSectorForColorFromAngle(angleInDegrees));
                            m.setAnimationType(favoriteMarkers1.get(currentIndex).getAnimationType());
                            m.setBrightness(favoriteMarkers1.get(currentIndex).getBrightness());
                        }
                    }

                    wheelMarkers1.set(i,updatedMarker);
                }
                favoriteMarkers.addAll(wheelMarkers1);

                for (WheelMarker favMarker : wheelMarkers1){
                    int index = wheelMarkers.indexOf(favMarker);
                    if (index != -1){
                        wheelMarkers.set(index,favMarker);
                    }
                }


                break;
        }

        // Switches the displayed wheel to the favourite's type and remembers it globally.
        if (updatedWheel != null && wheelType != updatedWheel){
            wheelType = updatedWheel;
            AppGlobal.lastSelectedWheelType = wheelType;
        }

        db.deleteAllWheelMarkers();
        for (WheelMarker markersDB : wheelMarkers) {
            db.addWheelMarker(markersDB);
        }
        wheelMarkers = db.getWheelMarkers();


        // The reloaded list's last marker becomes the selection; an empty list gives -1.
        selectedMarkerIndex = wheelMarkers.size() -1;
        // The write timer starts only if it is not already running; it stops itself once
        // favoriteMarkers is empty.
        if (writeFavoriteColorTimer == null){
            startFavoriteColorTimer();
        }
        initiateSlider();
        colorWheelView.postInvalidate();
    }


    Timer writeFavoriteColorTimer = null;
    WriteFavoriteColorTimerTask favoriteColorTimerTask = null;
    List<WheelMarker> favoriteMarkers = new ArrayList<>();
    /**
     * Runs the favourite writer immediately and then every 50 ms on a Timer thread.
     */
    private void startFavoriteColorTimer(){
        writeFavoriteColorTimer = new Timer();
        favoriteColorTimerTask = new WriteFavoriteColorTimerTask();
        writeFavoriteColorTimer.schedule(favoriteColorTimerTask, 0, 50);
    }

    /**
     * Called by the timer task itself when the queue empties. Clearing both references lets the
     * next favourite selection start a fresh timer.
     */
    private void stopFavoriteColorTimer(){
        if (writeFavoriteColorTimer != null) {
            writeFavoriteColorTimer.cancel();
            writeFavoriteColorTimer = null;
            favoriteColorTimerTask.cancel();
            favoriteColorTimerTask = null;
        }
    }

    /**
     * Places the slider handle from the selected marker's value: brightness in Solid mode, speed
     * otherwise, each in 0..1. The value is turned into an angle by dividing by 0.02 (value times
     * 50) and added to the 26 degree start, so brightness 0.4 puts the handle at 46 degrees on the
     * arc of radius wheelRadius + sliderRadPlus. A holder in Solid mode whose members all have
     * brightness 0 gets the start position. With no valid selection the handle goes to the far end
     * at 76 degrees.
     */
    public void initiateSlider(){
        float angleToOccupy = 0;
        float sliderBarAngle = 0;
        if (wheelMarkers.size() > 0 && selectedMarkerIndex != -1 && selectedMarkerIndex < wheelMarkers.size()){
            List<WheelMarker> groupMarkers = wheelMarkers.get(selectedMarkerIndex).getGroupMarkers();
            if (groupMarkers.size() > 0){
                boolean isAllBrightnessZero = true;
                for (WheelMarker marker : groupMarkers){
                    if (marker.getBrightness() > 0){
                        isAllBrightnessZero = false;
                        break;
                    }
                }
                if (animationType == AnimationType.Solid){
                    if (isAllBrightnessZero == false){
                        sliderBarAngle = wheelMarkers.get(selectedMarkerIndex).getBrightness();
                        angleToOccupy = sliderBarAngle / 0.02f;
                    }
                }else {
                    sliderBarAngle = wheelMarkers.get(selectedMarkerIndex).getSpeed();
                    angleToOccupy = sliderBarAngle / 0.02f;
                }
            }else {
                if (animationType == AnimationType.Solid){
                    sliderBarAngle = wheelMarkers.get(selectedMarkerIndex).getBrightness();
                }else {
                    sliderBarAngle = wheelMarkers.get(selectedMarkerIndex).getSpeed();
                }
                angleToOccupy = sliderBarAngle / 0.02f;
            }
        }else {
            angleToOccupy = 50;
        }
        PointF newPt = XKGUtil.getPointFromAngle(sliderStartAngle + angleToOccupy,wheelRadius + ColorWheel.sliderRadPlus);
        sliderHandle = new PointF(newPt.x, newPt.y);
    }

    /**
     * Moves the handle to the touch and applies the value, then makes sure the matching writer
     * timer runs. That is the 150 ms colour writer in Brightness mode and the 150 ms animation
     * writer in Speed mode. Each starts at most once until its stop method clears it.
     */
    private void startSlider(){
        changeSliderValue();
        if (sliderType == SliderType.Brightness){
            if (writeZoneColorTimer == null){
                startSliderChangeTimer();
            }
        }else {
            if (writeAnimaton == null){
                startWriteAnimationTimer();
            }
        }
    }

    /**
     * Clamps the touch angle to the arc, so a touch at 90 degrees becomes 76, then moves the
     * handle there and converts the angle to a 0..1 value. In Solid mode the value is brightness:
     * zone enable flags are updated, the marker and its group take the value, and the marker's
     * colour scaled by it is pushed to the front of zoneColorPairList for the writer timer. In
     * other modes it is stored as the speed of the marker and its group.
     */
    private void changeSliderValue(){
        double angleInDegrees = Math.atan2(touchY,touchX) * 180 / Math.PI;
        if (angleInDegrees < sliderStartAngle){
            angleInDegrees = sliderStartAngle;
        }else if(angleInDegrees > sliderStartAngle + sliderSweepAngle){
            angleInDegrees = sliderStartAngle + sliderSweepAngle;
        }

        PointF sphericalHandle = XKGUtil.getPointFromAngle(angleInDegrees,wheelRadius + ColorWheel.sliderRadPlus);
        float cx = sphericalHandle.x;
        float cy = sphericalHandle.y;
        sliderHandle = new PointF(cx,cy);
        slider.postInvalidate();

        if (wheelMarkers.size() > 0 ){
            // (angle - 26) * 2 / 100: 26 degrees gives 0, 38.5 gives 0.25 and 76 gives 1.
            float val = ((float) angleInDegrees - sliderStartAngle) * 2.0f / 100.0f;
            if (animationType == AnimationType.Solid){
                checkForZone(val);
                Log.i(TAG, "Brightness : " + val);
                wheelMarkers.get(selectedMarkerIndex).setBrightness(val);
                for (WheelMarker marker : wheelMarkers.get(selectedMarkerIndex).getGroupMarkers()){
                    marker.setBrightness(val);
                }
                PointF centerPt = wheelMarkers.get(selectedMarkerIndex).getCenter();

                // Markers on the Color wheel take the colour at their centre; Kelvin and Mono
                // markers take kelvinToUIColor of their stored sector value.
                int color = wheelMarkers.get(selectedMarkerIndex).getWheelType() == WheelType.Color ? getMarkerColor(null,WheelType.Color,centerPt.x,centerPt.y) : XKGColors.kelvinToUIColor(wheelMarkers.get(selectedMarkerIndex).getBaseColorBrightness());
                int baseColorBrightness = XKGColors.getColorWithBrightness(val, color);
                List<WheelMarker> groupMarkers = wheelMarkers.get(selectedMarkerIndex).getGroupMarkers();
                // Inserting at index 0 makes the writer always send the newest pair; older pairs
                // stay behind it in the list.
                zoneColorPairList.add(0,new ZoneColorPair(baseColorBrightness,wheelMarkers.get(selectedMarkerIndex)));
            }else {
                Log.i(TAG, "Speed " + val);
                wheelMarkers.get(selectedMarkerIndex).setSpeed(val);
                for (WheelMarker marker : wheelMarkers.get(selectedMarkerIndex).getGroupMarkers()){
                    marker.setSpeed(val);
                }
            }

        }

    }

    /**
     * Newest-first list of brightness changes; WriteZoneColorsPairTimerTask reads only the head.
     */
    List<ZoneColorPair> zoneColorPairList = new ArrayList<>();
    Timer writeAnimaton = null;
    WriteAnimationTimerTask animationTimerTask = null;

    /**
     * Runs WriteAnimationTimerTask immediately and then every 150 ms.
     */
    private void startWriteAnimationTimer(){
        writeAnimaton = new Timer();
        animationTimerTask = new WriteAnimationTimerTask();
        if (writeAnimaton != null) {
            writeAnimaton.schedule(animationTimerTask, 0, 150);
        }
    }

    /**
     * Sends the local NotifyAdapter broadcast at once. The animation timer and its task are
     * cancelled 100 ms later on a separate one-shot Timer, so a tick falling in that window can
     * still run. palette must already have been set through setPaletteInstance, because it is
     * dereferenced here.
     */
    private void stopWriteAnimationTimer(){
        LocalBroadcastManager.getInstance(palette.getActivity()).sendBroadcast(new Intent("NotifyAdapter"));


        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (writeAnimaton != null){
                    writeAnimaton.cancel();
                    writeAnimaton = null;
                }
                if (animationTimerTask != null){
                    animationTimerTask.cancel();
                    animationTimerTask = null;
                }
            }
        },100);

    }

    /**
     * Re-sends the current animation type to the palette on each tick. Any type other than Breath,
     * Solid included, is sent as Strobe.
     */
    private class WriteAnimationTimerTask extends TimerTask {

        @Override
        public void run() {
            palette.setAnimation(animationType==AnimationType.Breath?AnimationType.Breath:AnimationType.Strobe);

        }
    }




    Timer writeZoneColorTimer = null;
    WriteZoneColorsPairTimerTask writeZoneColorsPairTimerTask = null;

    /**
     * Runs the colour writer immediately and then every 150 ms.
     */
    private void startSliderChangeTimer(){
        writeZoneColorTimer = new Timer();
        writeZoneColorsPairTimerTask = new WriteZoneColorsPairTimerTask();
        writeZoneColorTimer.schedule(writeZoneColorsPairTimerTask, 0, 150);
    }

    /**
     * After a 100 ms delay, cancels the colour writer, asks the activity to refresh its adapter
     * and cancels this one-shot task. The cast requires the palette's activity to be a
     * MainActivity.
     */
    private void stopSliderChangeTimer() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (writeZoneColorTimer != null){
                    writeZoneColorTimer.cancel();
                    writeZoneColorTimer = null;
                }
                if (writeZoneColorsPairTimerTask != null){
                    writeZoneColorsPairTimerTask.cancel();
                    writeZoneColorsPairTimerTask = null;
                }

                MainActivity activity = (MainActivity) palette.getActivity();
                if (activity != null){
                    activity.notifyAdapter();
                }

                cancel();
            }
        },100);

    }

    /**
     * Turns device zones on or off for the selected marker: brightness 0 disables a zone and any
     * other value enables it. For a holder, each member is matched to the global controllers by
     * device address, zone type 1 or 2 picks setEnableZone1 or setEnableZone2, and matched members
     * also take the brightness. A single marker is matched the same way by its own address. The
     * selected marker's brightness is set in both cases.
     */
    private void checkForZone(float brightness){
        if (selectedMarkerIndex < -1 || selectedMarkerIndex >= wheelMarkers.size()){
            return;
        }
        WheelMarker selectedMarker = wheelMarkers.get(selectedMarkerIndex);

        if (selectedMarker.getGroupMarkers().size() > 0){
            for (WheelMarker offlineEnabledMarker : selectedMarker.getGroupMarkers()){
                for (MelmeFenController melmefenController : AppGlobal.melmefenControllers){
                    if (offlineEnabledMarker.getDeviceAddress().equals(melmefenController.getBluetoothDevice().getAddress())){
                        if (offlineEnabledMarker.getZoneType() == 1){
                            melmefenController.setEnableZone1(brightness != 0);
                        }
                        if (offlineEnabledMarker.getZoneType() == 2){
                            melmefenController.setEnableZone2(brightness != 0);
                        }

                        offlineEnabledMarker.setBrightness(brightness);
                    }

                }
            }
        }else {
            for (MelmeFenController melmefenController : AppGlobal.melmefenControllers){
                if (melmefenController.getBluetoothDevice().getAddress().equals(selectedMarker.getDeviceAddress())){
                    if (selectedMarker.getZoneType() == 1){
                        melmefenController.setEnableZone1(brightness != 0);
                    }
                    if (selectedMarker.getZoneType() == 2){
                        melmefenController.setEnableZone2(brightness != 0);
                    }
                }

            }
        }

        selectedMarker.setBrightness(brightness);

    }

    /**
     * Runs on the Timer thread and sends the newest queued colour and marker to the palette on
     * each tick. It resends the same pair until a newer one is queued.
     */
    private class WriteZoneColorsPairTimerTask extends TimerTask {
        @Override
        public void run () {

            if (zoneColorPairList.size() > 0){
                ZoneColorPair zoneColorsPair = zoneColorPairList.get(0);
                palette.writeColors(zoneColorsPair.color,zoneColorsPair.marker);
            }
        }
    }


    /**
     * Each tick writes the colour of the oldest queued favourite marker and dequeues it, so 4
     * queued markers take four ticks, about 200 ms. Kelvin markers send their sector's colour
     * scaled by the selected marker's brightness, or 1 when it is animated. Color markers send
     * their own colour scaled by their own brightness, and that value is also stored on the
     * selected marker. Mono markers send 255 * (N - sector) / N, so with 15 sectors sector 5 sends
     * 170.
     */
    private class WriteFavoriteColorTimerTask extends TimerTask {
        @Override
        public void run () {
            if (favoriteMarkers.size() == 0){
                stopFavoriteColorTimer();
                return;
            }
            WheelMarker colorMarker = favoriteMarkers.get(0);
            int writeColor = -1;
            if (colorMarker.getWheelType() == WheelType.Kelvin){
                int baseColorBrightness = XKGColors.getColorWithBrightness(wheelMarkers.get(selectedMarkerIndex).getAnimationType() == AnimationType.Solid ? wheelMarkers.get(selectedMarkerIndex).getBrightness() : 1  , XKGColors.kelvinToUIColor(colorMarker.getBaseColorBrightness()));
                writeColor = baseColorBrightness;
            }
            else if (colorMarker.getWheelType() == WheelType.Color){
                int baseColor = XKGColors.getColorWithBrightness(colorMarker.getAnimationType() == AnimationType.Solid ? colorMarker.getBrightness() : 1 , colorMarker.getColor());
                wheelMarkers.get(selectedMarkerIndex).setColor(baseColor);
                writeColor = baseColor;
            }else {
                int baseColor = (int)(255.0f * (XKGColors.WheelType.getTotalNumberOfSectors(WheelType.Mono) -colorMarker.getBaseColorBrightness())/XKGColors.WheelType.getTotalNumberOfSectors(WheelType.Mono));
                writeColor = baseColor;
            }
            palette.writeColors(writeColor,colorMarker);

            favoriteMarkers.remove(0);
        }
    }

    /**
     * Makes the displayed wheel follow the selected marker's type, re-placing the slider handle
     * and redrawing. For Mono it also switches when the marker's base colour differs from the one
     * the mono wheel is drawn with. Nothing happens on an empty list or an index past the end.
     */
    private void checkForWheelStatus(){
        if (wheelMarkers.size() == 0 || selectedMarkerIndex > wheelMarkers.size() - 1){
            return;
        }
        WheelMarker selectedMarker = wheelMarkers.get(selectedMarkerIndex);
        switch (selectedMarker.getWheelType()){
            case Mono:
                if (wheelType == WheelType.Mono && selectedColor == wheelMarkers.get(selectedMarkerIndex).getMarkerBaseColor()){
                    break;
                }
                selectedColor = wheelMarkers.get(selectedMarkerIndex).getMarkerBaseColor();
                initiateSlider();
                changeWheelType(WheelType.Mono);
                slider.postInvalidate();
                break;
            case Kelvin:
                if (wheelType != WheelType.Kelvin){
                    initiateSlider();
                    changeWheelType(WheelType.Kelvin);
                    slider.postInvalidate();
                }
                break;
            case Color:
                if (wheelType != WheelType.Color){
                    initiateSlider();
                    changeWheelType(WheelType.Color);
                    slider.postInvalidate();
                }
                break;
        }
    }


    /**
     * Computes the display colour for a point in the corner frame from its angle, and on the Color
     * wheel also from its distance. Mono uses the marker's base colour at brightness sector / N,
     * so marker must be non-null there. Kelvin maps the sector to 8000 + (-6000 / N - 1) * sector:
     * with 15 sectors, sector 3 gives 8000 - 401 * 3 = 6797, matching drawKelvinWheel's slice
     * colours. Color returns the hue and saturation mapping at full value.
     */
    public int getMarkerColor(WheelMarker marker, WheelType wheelType,float cx,float cy){
        double angleInDegrees = Math.atan2(cy,cx) * 180 / Math.PI;

        int color = 0;
        switch (wheelType){
            case Mono:
                int monoSector = getMonoSectorForColorFromAngle(angleInDegrees);
                color = MonoWheelColor.getUIColorForBrightness(marker.getMarkerBaseColor(), (float) monoSector / XKGColors.WheelType.getTotalNumberOfSectors(WheelType.Mono));
                break;
            case Kelvin:
                int sector1 = getKelvinSectorForColorFromAngle(angleInDegrees);
                int difference = (-6000)/XKGColors.WheelType.getTotalNumberOfSectors(WheelType.Kelvin);
                float kelvinValue = (float) (difference - 1) * sector1 + 8000;
                color = XKGColors.kelvinToUIColor(kelvinValue);
                break;
            case Color:
                float hsv1[] = new float[3];
                Color.colorToHSV(Color.YELLOW,hsv1);
                float startHue = (hsv1[0]);

                // Hue goes through one full turn over the 90 degree arc, starting at yellow. Angle
                // 0 gives 60, and angle 45 gives (0.5 + 60/360) % 1 * 360 = 240.
                float colorHue = ((float) angleInDegrees/90 + startHue/360)%1.0f * 360;
                // Saturation rises linearly from 0 at the plus-button edge to 1 at the rim and is
                // clamped, so points inside the plus button read 0 and points past the rim read 1.
                // With radii 100 and 500, a distance of 200 gives 0.25.
                float saturation = (float) Math.sqrt(cx*cx + cy*cy);
                saturation -= plusButtonArcRadius;
                saturation /= (wheelRadius-plusButtonArcRadius);
                saturation = (float) Math.max(0.0,Math.min(1.0,saturation));
                float colorHSV[] = new float[3];
                colorHSV[0] = colorHue;
                colorHSV[1] = saturation;
                colorHSV[2] = 1;
                color = Color.HSVToColor(255, colorHSV);
                break;
        }
        return color;
    }

    /**
     * Applies the current touch to the selected marker while a drag is active. Mono and Kelvin
     * markers take the colour and sector of the touched angle and are pinned to the rim. Color
     * markers take the colour of the touched point and move freely between the plus button and the
     * rim. Each branch writes the new colour to the palette at once, then the group members are
     * laid out again and the markers view redrawn.
     */
    private void moveMarkerAndItsSubMarker(){
        if (focusedMarkerToDrag == -1){
            return;
        }

        if (wheelMarkers.size() == 0 || selectedMarkerIndex >= wheelMarkers.size()){
            return;
        }


        if (selectedMarkerIndex < 0){
            return;
        }

        // Enlarging the radius also enlarges the box isInMarker hit-tests for this marker.
        wheelMarkers.get(selectedMarkerIndex).setTextSize(markerTextSizeSelected);
        wheelMarkers.get(selectedMarkerIndex).setRadius(markerRadiusSelected);
        double angleInDegrees = Math.atan2(touchY,touchX) * 180 / Math.PI;
        PointF centerPt;
        Log.d("movemarker", String.format("%f",(float) angleInDegrees));
        switch (wheelMarkers.get(selectedMarkerIndex).getWheelType()){
            case Mono:
                if (isTapUp == true || focusedMarkerToDrag == -1){
                    break;
                }

                int monoColor = getMarkerColor(wheelMarkers.get(selectedMarkerIndex),WheelType.Mono,touchX,touchY);
                int sector = getMonoSectorForColorFromAngle(angleInDegrees);
                wheelMarkers.get(selectedMarkerIndex).setColor(monoColor);
                wheelMarkers.get(selectedMarkerIndex).setBaseColorBrightness(sector);

                for(WheelMarker marker : wheelMarkers.get(selectedMarkerIndex).getGroupMarkers()){
                    marker.setColor(monoColor);
                    marker.setBaseColorBrightness(sector);
                }

                // The Mono output level falls as the sector rises: (N - sector) * 255 / N. With 15
                // sectors, sector 15 at angle 0 sends 0 and sector 1 sends 238.
                int brightnessValue = (int)((XKGColors.WheelType.getTotalNumberOfSectors(WheelType.Mono)-sector) * 255.0f / XKGColors.WheelType.getTotalNumberOfSectors(WheelType.Mono));
                moveMarkerOnCircumference(angleInDegrees);
                checkForMonoZone(sector);

                palette.writeColors(brightnessValue,wheelMarkers.get(selectedMarkerIndex));

                break;
            case Kelvin:
                if (isTapUp == true || focusedMarkerToDrag == -1){
                    break;
                }
                int color = getMarkerColor(null,WheelType.Kelvin,touchX,touchY);
                sector = getKelvinSectorForColorFromAngle(angleInDegrees);

                wheelMarkers.get(selectedMarkerIndex).setColor(color);
                wheelMarkers.get(selectedMarkerIndex).setBaseColorBrightness(sector);

                int kelvinColor = XKGColors.kelvinToUIColor(sector);
                // Animated markers are written at full brightness; only Solid markers use their
                // stored brightness.
                float brightness = 1;
                if (wheelMarkers.get(selectedMarkerIndex).getAnimationType() == AnimationType.Solid){
                    brightness = wheelMarkers.get(selectedMarkerIndex).getBrightness();
                }
                kelvinColor = XKGColors.getColorWithBrightness(brightness, kelvinColor);
                for(WheelMarker marker : wheelMarkers.get(selectedMarkerIndex).getGroupMarkers()){
                    marker.setColor(color);
                    marker.setBaseColorBrightness(sector);
                }
                palette.writeColors(kelvinColor,wheelMarkers.get(selectedMarkerIndex));
                moveMarkerOnCircumference(angleInDegrees);
                break;
            case Color:

                color = getMarkerColor(null,WheelType.Color,touchX,touchY);

                brightness = 1;
                if (wheelMarkers.get(selectedMarkerIndex).getAnimationType() == AnimationType.Solid){
                    brightness = wheelMarkers.get(selectedMarkerIndex).getBrightness();
                }
                int baseColorBrightness = XKGColors.getColorWithBrightness(brightness, color);

                wheelMarkers.get(selectedMarkerIndex).setColor(color);
                for(WheelMarker marker : wheelMarkers.get(selectedMarkerIndex).getGroupMarkers()){
                    marker.setColor(color);
                }
                palette.writeColors(baseColorBrightness,wheelMarkers.get(selectedMarkerIndex));

                // Past the rim the marker is snapped onto it at the touch angle. Within the plus
                // button plus one selected-marker radius, it is pushed out to that radius so it
                // stays off the button. Elsewhere it follows the finger.
                if (!isInWheel(touchX,touchY)){
                    if (!isTapUp && focusedMarkerToDrag != -1 && !isInWheel(touchX,touchY)){
                        moveMarkerOnCircumference(angleInDegrees);
                    }
                }else if (isInPlusButtonWheel(touchX,touchY)){
                    centerPt = XKGUtil.getPointFromAngle(angleInDegrees,plusButtonArcRadius + markerRadiusSelected);
                    wheelMarkers.get(selectedMarkerIndex).setCenter(centerPt);
                }else {
                    wheelMarkers.get(selectedMarkerIndex).setCenter(new PointF(touchX,touchY));
                }

                break;
        }

        // Members are laid out after the holder moves so that they stay beside it.
        setMarkerAndSubmarkersLocation(selectedMarkerIndex);
        markerHandler.postInvalidate();
    }

    /**
     * Mono sector N, the slice at angle 0, counts as off and every other sector as on. Zone enable
     * flags follow that state by device address as in checkForZone. The marker and any matched
     * members store the sector and get brightness 0 or 1.
     */
    private void checkForMonoZone(int sector){
        boolean isOn = (sector != WheelType.getTotalNumberOfSectors(WheelType.Mono));
        WheelMarker selectedMarker = wheelMarkers.get(selectedMarkerIndex);

        if (selectedMarker.getGroupMarkers().size() > 0){
            for (WheelMarker offlineEnabledMarker : selectedMarker.getGroupMarkers()){
                for (MelmeFenController melmefenController : AppGlobal.melmefenControllers){
                    if (offlineEnabledMarker.getDeviceAddress().equals(melmefenController.getBluetoothDevice().getAddress())){
                        if(offlineEnabledMarker.getZoneType() == 1){
                            melmefenController.setEnableZone1(isOn);
                        }
                        if (offlineEnabledMarker.getZoneType() == 2){
                            melmefenController.setEnableZone2(isOn);
                        }
                        offlineEnabledMarker.setBaseColorBrightness(sector);
                        offlineEnabledMarker.setBrightness(isOn ? 1 : 0);
                    }

                }
            }
        }else {
            for (MelmeFenController melmefenController : AppGlobal.melmefenControllers){
                if (melmefenController.getBluetoothDevice().getAddress().equals(selectedMarker.getDeviceAddress())){
                    if (selectedMarker.getZoneType() == 1){
                        melmefenController.setEnableZone1(isOn);

                    }
                    if (selectedMarker.getZoneType() == 2){
                        melmefenController.setEnableZone2(isOn);
                    }
                }

            }
        }

        selectedMarker.setBaseColorBrightness(sector);
        selectedMarker.setBrightness(!isOn ? 0 : 1);

    }
    /**
     * Pins the selected marker to the rim at the given angle; its group is repositioned afterwards
     * by setMarkerAndSubmarkersLocation.
     */
    private void moveMarkerOnCircumference(double angleInDegrees){
        float cx;
        float cy;
        PointF centerPt;
        PointF circumferencePt = XKGUtil.getPointFromAngle(angleInDegrees, wheelRadius);
        cx = circumferencePt.x;
        cy = circumferencePt.y;
        centerPt = new PointF(cx,cy);
        wheelMarkers.get(selectedMarkerIndex).setCenter(centerPt);
    }

    /**
     * Counts slices from the angle-0 end and reverses the count against numberOfSectors. With 15
     * sectors and numberOfSectors 15, each slice is 6 degrees, so 0 degrees gives |0 - 15| = 15,
     * 30 gives |5 - 15| = 10 and 89 gives |14 - 15| = 1.
     */
    private int getMonoSectorForColorFromAngle(double angleInDegrees){
        return (int) Math.abs(Math.floor(angleInDegrees/(arcSweepAngle/ WheelType.getTotalNumberOfSectors(WheelType.Mono))) - numberOfSectors);
    }

    /**
     * Slice index counted from angle 0. With 15 slices of 6 degrees, angles 0 to 5.99 give 0 and
     * 89 gives 14.
     */
    private int getKelvinSectorForColorFromAngle(double angleInDegrees){
        return (int) Math.floor(angleInDegrees/(arcSweepAngle/ WheelType.getTotalNumberOfSectors(WheelType.Kelvin)));
    }

    private int getColorSectorForColorFromAngle(double angleInDegrees){
        return (int) Math.floor(angleInDegrees/(arcSweepAngle/ WheelType.getTotalNumberOfSectors(WheelType.Color)));
    }

    /**
     * Opens the palette's favourite and wheel picker for the selected marker's type and index, or
     * for the Color type and index 0 when there is no valid selection.
     */
    private void openFavoriteAndWheelSelection(){
        if (wheelMarkers.size() <= 0 || selectedMarkerIndex >= wheelMarkers.size()){
            palette.showFavoriteAndWheelSelection(WheelType.Color,0);
        }else {
            palette.showFavoriteAndWheelSelection(wheelMarkers.get(selectedMarkerIndex).getWheelType(),selectedMarkerIndex);
        }

    }

    /**
     * Undoes the temporary wrap made by enableMarkerGroupForSingleMarker when a drag leaves the
     * overlap. The first group member still flagged as not a group marker is the wrapped one. It
     * goes back to its holder's centre and into the holder's list slot, which drops the holder.
     * Only that first match is restored, and nothing happens unless enableSingleMarkerGroup is
     * set.
     */
    private void collisionNotDetected(){
        if (enableSingleMarkerGroup){
            int index = 0;
            for (WheelMarker marker : wheelMarkers){
                for (WheelMarker groupMarker : marker.getGroupMarkers()){
                    if (groupMarker.getIsGroupMarker() == false){
                        groupMarker.setCenter(marker.getCenter());
                        groupMarker.setIsGroupMarker(false);
                        wheelMarkers.set(index,groupMarker);
                        enableSingleMarkerGroup = false;
                        return;
                    }
                }
                index += 1;
            }
        }
    }

    /**
     * Lines up a holder's members in a row starting from its centre. A holder within twice the
     * horizontal padding plus the stroke width of x = 0 gets a row along +x, otherwise along +y.
     * The first member sits 2 * groupMarkerBorderRadiusSelected + groupMarkerPaddingV away, and
     * each next one a further 2 * markerBorderRadius + markerStrokeWidthUnSelected +
     * groupMarkerPaddingV. With values 20, 4, 15 and 2 the offsets are 44, 80 and 116.
     */
    private void setMarkerAndSubmarkersLocation(int mIndex){
        if (mIndex == -1){
            return;
        }

        float cx, cy;
        if(wheelMarkers.get(mIndex).getCenter().x - groupMarkerPaddingH *2 - groupMarkerStrokeWidth <= 0){
            cy = wheelMarkers.get(mIndex).getCenter().y;
            double stride = (markerBorderRadius *2) + markerStrokeWidthUnSelected;
            for (int i = 0 ; i < wheelMarkers.get(mIndex).getGroupMarkers().size(); i++){
                if (i == 0){
                    cx = wheelMarkers.get(mIndex).getCenter().x + (groupMarkerBorderRadiusSelected  * (2 * (i+1)))+ (groupMarkerPaddingV * (i+1)) ;
                }else {
                    cx = (float) (wheelMarkers.get(mIndex).getGroupMarkers().get(i-1).getCenter().x + stride + groupMarkerPaddingV);
                }
                PointF pt = new PointF(cx,cy);
                wheelMarkers.get(mIndex).getGroupMarkers().get(i).setCenter(pt);
            }
        }else {
            cx = wheelMarkers.get(mIndex).getCenter().x;
            double stride = (markerBorderRadius *2) + markerStrokeWidthUnSelected;
            for (int i = 0 ; i < wheelMarkers.get(mIndex).getGroupMarkers().size(); i++){
                if (i == 0){
                    cy = wheelMarkers.get(mIndex).getCenter().y + (groupMarkerBorderRadiusSelected  * (2 * (i+1))) + (groupMarkerPaddingV * (i+1)) ;
                }else {
                    cy = (float) (wheelMarkers.get(mIndex).getGroupMarkers().get(i-1).getCenter().y + stride + groupMarkerPaddingV);
                }
                PointF pt = new PointF(cx,cy);
                wheelMarkers.get(mIndex).getGroupMarkers().get(i).setCenter(pt);
            }
        }

    }

    /**
     * Completes a merge when the finger lifts over another marker. A copy of the dragged marker,
     * flagged as a group marker and taking the target's colour, brightness, animation and speed,
     * goes to the front of a copy of the target's group. That target copy, given the dragged
     * marker's wheel type, takes the dragged marker's slot, and the target's old slot is removed.
     */
    private void collisionDetectedAndTapUp(){
        if (wheelMarkers.size() <= 0 || selectedMarkerIndex == -1 || bottomMarkerIndex >= wheelMarkers.size()){
            return;
        }

        WheelMarker topMarker = new WheelMarker(wheelMarkers.get(selectedMarkerIndex));
        topMarker.setIsGroupMarker(true);
        topMarker.setRadius(markerRadiusSelected);
        topMarker.setTextSize(markerTextSizeSelected);
        WheelMarker bottomMarker = new WheelMarker(wheelMarkers.get(bottomMarkerIndex));
        bottomMarker.setWheelType(topMarker.getWheelType());
        topMarker.setColor(bottomMarker.getColor());
        topMarker.setBaseColorBrightness(bottomMarker.getBaseColorBrightness());
        topMarker.setAnimationType(bottomMarker.getAnimationType());
        topMarker.setSpeed(bottomMarker.getSpeed());
        topMarker.setBrightness(bottomMarker.getBrightness());
        bottomMarker.getGroupMarkers().add(0,topMarker);


        // The holder is set into the dragged slot before the target slot is removed. Removal
        // shifts later entries down, so the holder's new position is looked up with indexOf rather
        // than assumed.
        wheelMarkers.set(selectedMarkerIndex,bottomMarker);
        wheelMarkers.remove(bottomMarkerIndex);
        focusedMarkerToDrag = selectedMarkerIndex = wheelMarkers.indexOf(bottomMarker);
        // When the target was a single marker wrapped by enableMarkerGroupForSingleMarker, its
        // member that is still flagged false now becomes a permanent group marker.
        if (enableSingleMarkerGroup){
            for (WheelMarker marker : wheelMarkers){
                for (WheelMarker groupMarker : marker.getGroupMarkers()){
                    if (groupMarker.getIsGroupMarker() == false){
                        groupMarker.setIsGroupMarker(true);
                    }
                }
            }
        }
        setMarkerAndSubmarkersLocation(selectedMarkerIndex);

        if (wheelMarkers.size() <= 0 || selectedMarkerIndex == -1 || selectedMarkerIndex >= wheelMarkers.size()){
            return;
        }

        // The whole group takes the holder's animation type, and the palette and slider switch to
        // match it.
        WheelMarker marker = wheelMarkers.get(selectedMarkerIndex);
        for (WheelMarker subMarker : marker.getGroupMarkers()){
            subMarker.setAnimationType(marker.getAnimationType());
        }
        animationType = marker.getAnimationType();

        switch (animationType){
            case Solid:
                palette.setAnimation(AnimationType.Solid);
                sliderType = SliderType.Brightness;

                break;
            case Breath:
                palette.setAnimation(AnimationType.Breath);
                sliderType = SliderType.Speed;

                break;
            case Strobe:
                palette.setAnimation(AnimationType.Strobe);
                sliderType = SliderType.Speed;

                break;
        }
        palette.setAnimationType(animationType);
        palette.setBaseAnimation();
        initiateSlider();
        slider.postInvalidate();
        isCollisionDetected = false;
        enableSingleMarkerGroup = false;
    }

    /**
     * Wraps the single marker under a drag in a new holder so the group preview can be drawn while
     * the finger is still down. The new holder copies the target's centre, colours, type, address,
     * animation, speed and brightness and takes the target's list slot. The target becomes its
     * only member, shifted along +x or +y by the same edge test setMarkerAndSubmarkersLocation
     * uses. The member is flagged as not a group marker so that collisionNotDetected can find and
     * restore it.
     */
    private void enableMarkerGroupForSingleMarker(){
        WheelMarker bottomMarker = wheelMarkers.get(bottomMarkerIndex);
        bottomMarker.setIsGroupMarker(false);
        bottomMarker.setRadius(markerRadiusSelected);
        bottomMarker.setTextSize(markerTextSizeSelected);

        WheelMarker topMarker = new WheelMarker();
        topMarker.setCenter(bottomMarker.getCenter());
        topMarker.setRadius(markerRadiusSelected);
        topMarker.setMarkerBaseColor(bottomMarker.getMarkerBaseColor());
        topMarker.setColor(bottomMarker.getColor());
        topMarker.setBaseColorBrightness(bottomMarker.getBaseColorBrightness());
        topMarker.setWheelType(bottomMarker.getWheelType());
        topMarker.setDeviceAddress(bottomMarker.getDeviceAddress());
        topMarker.setAnimationType(bottomMarker.getAnimationType());
        topMarker.setSpeed(bottomMarker.getSpeed());
        topMarker.setBrightness(bottomMarker.getBrightness());

        // Two border radii plus two paddings, plus the difference between the selected group
        // border radius and the normal border radius. With 15, 4 and 20 that is 30 + 8 + 5 = 43.
        float xOffset = (markerBorderRadius*2 + groupMarkerPaddingV*2) + (groupMarkerBorderRadiusSelected - markerBorderRadius);

        float cx,cy;
        if(bottomMarker.getCenter().x - groupMarkerPaddingH *2 - groupMarkerStrokeWidth <= 0){
            cx = bottomMarker.getCenter().x +  xOffset;
            cy = bottomMarker.getCenter().y ;
        }else {
            cx = bottomMarker.getCenter().x;
            cy = bottomMarker.getCenter().y + xOffset ;
        }

        bottomMarker.setCenter(new PointF(cx,cy));

        topMarker.getGroupMarkers().add(bottomMarker);
        wheelMarkers.set(bottomMarkerIndex,topMarker);
        enableSingleMarkerGroup = true;
        enableMarkerGroup = true;
        isCollisionDetected = true;
    }


    /**
     * A target that is already a holder needs no wrapping; only the flags that show the group
     * preview are set.
     */
    private void enableMarkerGroupForGroupMarker(){
        enableMarkerGroup = true;
        isCollisionDetected = true;
        enableSingleMarkerGroup = false;
        markerHandler.postInvalidate();
    }

    private boolean isMarkerGroupOpen(){
        return expandGropuMarker;
    }

    private void closeMarkerGroup(){
        expandGropuMarker = false;
        markerHandler.postInvalidate();
    }


    /**
     * Sets enableMarkerGroup on a Timer thread 1.5 s later, unless stopGroupTimer cancels it
     * first.
     */
    private void startGroupTimer(){
        enableGroupTimer = new Timer();
        enableGroupTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                enableMarkerGroup = true;
            }
        }, 1500);
    }

    /**
     * Cancels a pending enable and clears the flag; does nothing if no group timer was ever
     * started.
     */
    private void stopGroupTimer(){
        if (enableGroupTimer != null){
            enableGroupTimer.cancel();
            enableMarkerGroup = false;
        }
    }

    /**
     * Looks for an overlap between the dragged marker and another marker of the same wheel type.
     * Only a dragged single marker is checked, so a dragged holder never starts a merge. The first
     * overlapping marker in list order becomes bottomMarkerIndex and is wrapped if single or just
     * flagged if a holder, and then the group timer starts.
     */
    private void checkForEnableMarkerGroup(){
        if (wheelMarkers == null || selectedMarkerIndex >= wheelMarkers.size()){
            return;
        }



        WheelMarker selectedMarker = wheelMarkers.get(selectedMarkerIndex);
        if (selectedMarker.getGroupMarkers().size() <= 0){
            for (int i = 0 ; i < wheelMarkers.size();i++){
                if (i == selectedMarkerIndex){
                    continue;
                }
                WheelMarker marker = wheelMarkers.get(i);
                if (marker.getWheelType() != selectedMarker.getWheelType()){
                    continue;
                }
                if (checkForMarkerCollision(selectedMarker.getCenter(),selectedMarker.getRadius(),marker.getCenter(),marker.getRadius())){
                    bottomMarkerIndex = i;
                    isCollisionDetected = true;
                    if (wheelMarkers.get(i).getGroupMarkers().size() > 0){
                        enableMarkerGroupForGroupMarker();
                    }else {
                        enableMarkerGroupForSingleMarker();
                    }
                    startGroupTimer();
                    System.out.println("Collision detected");
                    return;
                }


            }
        }
    }



    /**
     * Two circles overlap when the squared centre distance is below the squared sum of their
     * radii, which avoids a square root. Radii 10 and 10 with centres 15 apart give 225 < 400, a
     * collision. Centres 20 apart give 400, which is not below 400.
     */
    private boolean checkForMarkerCollision(PointF p1, float rad1, PointF p2, float rad2){
        float x = p2.x - p1.x;
        float y = p2.y - p1.y;
        float rads = rad1 + rad2;
        return (x*x + y*y) < (rads * rads);
    }

    /**
     * Topmost child view. It draws markers, the rim, spokes and the plus button, and it converts
     * raw touch positions into the corner frame before the gesture detector sees them.
     */
    private class MarkerHandler extends View{

        Paint markerPaint;
        Paint markerOuterCirclePaint;
        Paint markerOuterCirclePaintUnSelectedAct;
        Paint markerOuterCirclePaintUnSelectedInAct;
        Paint groupMarkerOuterCirclePaint;
        Paint groupMarkerInnerCirclePaint;
        Paint groupZonePaint;
        Paint textPaint;
        RectF oval = new RectF();
        Paint spokePaint;
        Paint outerArcPaint;
        RectF outerArcRectF = new RectF();
        RectF plusButtonArc = new RectF();
        Paint plusButtonArcPaint;
        Paint plusButtonSignPaint;

        public MarkerHandler(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context){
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
            groupMarkerInnerCirclePaint.setShadowLayer(0.5f,0,0, Color.GRAY);

            spokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            spokePaint.setColor(Color.WHITE);
            spokePaint.setAlpha(127);
            spokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            spokePaint.setStrokeWidth(4);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(markerTextSize);
            Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            textPaint.setTypeface(customTypeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setShadowLayer(0.5f,0,0, Color.GRAY);
            setLayerType(View.LAYER_TYPE_SOFTWARE,textPaint);

            groupZonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            groupZonePaint.setColor(Color.BLACK);
            groupZonePaint.setStyle(Paint.Style.FILL);
            groupZonePaint.setAlpha(80);

            plusButtonArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            plusButtonArcPaint.setStyle(Paint.Style.FILL);
            plusButtonArcPaint.setColor(Color.WHITE);

            plusButtonSignPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            plusButtonSignPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            plusButtonSignPaint.setColor(Color.parseColor("#3DC8FC"));
            plusButtonSignPaint.setStrokeWidth(plusButtonStrokeWidth);

        }
        /**
         * Draw order sets the layering: faded markers of other wheel types, then the rim arc, then
         * markers of the active type with their spokes, then the plus button over everything near
         * the corner. The palette shows the camera control only for the Color and Kelvin wheels.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            px = getMeasuredWidth();
            py = getMeasuredHeight();
            // Translating to the bottom-right corner and scaling by -1 puts the origin at that
            // corner, with x growing leftward and y growing upward. The 0 to 90 degree quarter
            // therefore lies inside the view, and onTouchEvent maps touches into the same frame.
            canvas.translate(px,py);
            canvas.scale(-1,-1);

            setInActiveMarker(canvas);

            outerArcRectF.set(-wheelRadius,-wheelRadius,wheelRadius,wheelRadius);
            canvas.drawArc(outerArcRectF,startAnglePoint, arcSweepAngle,false, outerArcPaint);

            setActiveMarker(canvas);


            plusButtonArc.set(0 - plusButtonArcRadius,0 - plusButtonArcRadius,0 + plusButtonArcRadius,0 + plusButtonArcRadius);
            canvas.drawArc(plusButtonArc,startAnglePoint, arcSweepAngle,true, plusButtonArcPaint);


            // Both strokes of the plus sign cross at (c, c), where c = plusButtonArcRadius / 2 -
            // plusBtnCenterGap, and each spans c ± plusButtonHalfLineLength. With radius 80 and
            // gap 10 the crossing is at (30, 30).
            centerOfLine = plusButtonArcRadius/2 - plusBtnCenterGap;
            canvas.drawLine(centerOfLine + plusButtonHalfLineLength , centerOfLine,  centerOfLine - plusButtonHalfLineLength,centerOfLine, plusButtonSignPaint);
            canvas.drawLine(centerOfLine , centerOfLine + plusButtonHalfLineLength,  centerOfLine,centerOfLine - plusButtonHalfLineLength, plusButtonSignPaint);

            if (wheelType == WheelType.Color || wheelType == WheelType.Kelvin){
                palette.displayCamera(true);
            }else {
                palette.displayCamera(false);
            }

        }

        /**
         * Draws every marker whose wheel type differs from the selected marker's, at the inactive
         * alpha with unselected strokes and without spokes. Holders show only their circles;
         * single markers also show their zone id. They are drawn before the rim, so they sit
         * underneath it.
         */
        private void setInActiveMarker(Canvas canvas){
            if (wheelMarkers.size() > selectedMarkerIndex){

                for(WheelMarker marker : wheelMarkers){
                    if (marker.getWheelType() != wheelMarkers.get(selectedMarkerIndex).getWheelType()){
                        markerPaint.setColor(marker.getColor());
                        markerPaint.setAlpha(inActiveAlpha);
                        textPaint.setAlpha(inActiveAlpha);
                        textPaint.setTextSize(markerTextSize);

                        groupMarkerOuterCirclePaint.setAlpha(inActiveAlpha);
                        groupMarkerOuterCirclePaint.setStrokeWidth(groupMarkerStrokeWidthUnSel);

                        groupMarkerInnerCirclePaint.setAlpha(groupMarkerInActiveAlpha);
                        groupMarkerInnerCirclePaint.setStrokeWidth(groupMarkerInnerStrokeWidthUnSel);

                        if (marker.getGroupMarkers().size() > 0){
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, groupMarkerRadius, markerPaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, groupMarkerInBRad, groupMarkerInnerCirclePaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, groupMarkerBorderRadius, groupMarkerOuterCirclePaint);

                        }else {
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, markerRadius, markerPaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, markerBorderRadius, markerOuterCirclePaintUnSelectedInAct);

                            String text = String.valueOf(marker.getZoneId());
                            int yPos = (int) ((marker.getCenter().y) - ((textPaint.descent() + textPaint.ascent()) / 2)) ;

                            canvas.save();
                            // The canvas is flipped, so the text is rotated 180 degrees around the
                            // marker centre to read upright. yPos centres the glyphs vertically
                            // using the font's ascent and descent.
                            canvas.rotate(180,marker.getCenter().x,marker.getCenter().y);
                            canvas.drawText(text, marker.getCenter().x, yPos, textPaint);
                            canvas.restore();
                        }
                    }
                }
            }
        }

        /**
         * Draws markers of the selected marker's wheel type in one of two exclusive modes.
         * Normally the selected marker gets larger radii, a heavier ring and a spoke toward the
         * corner. While a drag overlaps a marker with grouping enabled, or after a long press has
         * expanded a group, the highlight goes to that holder or drop target instead. A holder in
         * that role also shows its zone backdrop and its members with their ids.
         */
        private void setActiveMarker(Canvas canvas){
            if (wheelMarkers.size() <= selectedMarkerIndex){
                return;
            }

            if (!isCollisionDetected && !expandGropuMarker){
                int markerIndex = -1;
                float cRadius;
                float bRadius;
                float gCRad;
                float gBRad;
                float gbRad;
                for (WheelMarker marker : wheelMarkers){
                    ++markerIndex;
                    if (marker.getWheelType() == wheelMarkers.get(selectedMarkerIndex).getWheelType()){
                        if (markerIndex == selectedMarkerIndex){
                            drawShadowFromMarkerToArcCenter(marker,markerBorderRadiusSelected,canvas);
                            cRadius = markerRadiusSelected;
                            bRadius = markerBorderRadiusSelected;
                            gCRad = groupMarkerRadiusSelected;
                            gBRad = groupMarkerBorderRadiusSelected;
                            gbRad = groupMarkerInBRadSel;
                        }else {
                            cRadius = markerRadius;
                            bRadius = markerBorderRadius;
                            gCRad = groupMarkerRadius;
                            gBRad = groupMarkerBorderRadius;
                            gbRad = groupMarkerInBRad;
                        }


                        markerPaint.setColor(marker.getColor());
                        markerPaint.setAlpha(activeAlpha);

                        markerOuterCirclePaint.setAlpha(activeAlpha);

                        groupMarkerOuterCirclePaint.setAlpha(activeAlpha);
                        groupMarkerOuterCirclePaint.setStrokeWidth(groupMarkerStrokeWidth);

                        groupMarkerInnerCirclePaint.setAlpha(groupMarkerActiveAlpha);
                        groupMarkerInnerCirclePaint.setStrokeWidth(groupMarkerInnerStrokeWidth);

                        textPaint.setAlpha(activeAlpha);

                        if (markerIndex == selectedMarkerIndex){
                            textPaint.setTextSize(markerTextSizeSelected);
                        }else {
                            textPaint.setTextSize(markerTextSize);
                        }



                        if (marker.getGroupMarkers().size() > 0){

                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, gCRad, markerPaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, gbRad, groupMarkerInnerCirclePaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, gBRad, groupMarkerOuterCirclePaint);

                        }else {
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, cRadius, markerPaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, bRadius, markerIndex == selectedMarkerIndex ? markerOuterCirclePaint : markerOuterCirclePaintUnSelectedAct);
                            drawTextOnCircle(canvas,marker);
                        }

                    }
                }

            }

            int markerIndex = -1;
            float cRadius;
            float bRadius;
            float gCRad;
            float gBRad;
            float gbRad;

            if ((isCollisionDetected && enableMarkerGroup && !isTapUp) || expandGropuMarker){
                markerIndex = -1;
                for (WheelMarker marker : wheelMarkers){
                    ++markerIndex;
                    if (marker.getWheelType() == wheelMarkers.get(selectedMarkerIndex).getWheelType()){
                        // The highlighted index is the selected holder when a group is expanded,
                        // and the drop target during a drag.
                        if (markerIndex == (expandGropuMarker ? selectedMarkerIndex : bottomMarkerIndex)){
                            drawShadowFromMarkerToArcCenter(marker,groupMarkerBorderRadiusSelected,canvas);
                            cRadius = markerRadiusSelected;
                            bRadius = markerBorderRadiusSelected;
                            gCRad = groupMarkerRadiusSelected;
                            gBRad = groupMarkerBorderRadiusSelected;
                            gbRad = groupMarkerInBRadSel;
                            textPaint.setTextSize(markerTextSizeSelected);
                            markerOuterCirclePaint.setStrokeWidth(markerStrokeWidth);
                        }else {
                            cRadius = markerRadius;
                            bRadius = markerBorderRadius;
                            gCRad = groupMarkerRadius;
                            gBRad = groupMarkerBorderRadius;
                            gbRad = groupMarkerInBRad;
                            textPaint.setTextSize(markerTextSize);
                            markerOuterCirclePaint.setStrokeWidth(markerStrokeWidthUnSelected);
                        }
                        markerPaint.setColor(marker.getColor());
                        markerPaint.setAlpha(activeAlpha);

                        markerOuterCirclePaint.setAlpha(activeAlpha);

                        groupMarkerOuterCirclePaint.setAlpha(activeAlpha);
                        groupMarkerOuterCirclePaint.setStrokeWidth(groupMarkerStrokeWidth);

                        groupMarkerInnerCirclePaint.setAlpha(groupMarkerActiveAlpha);
                        groupMarkerInnerCirclePaint.setStrokeWidth(groupMarkerInnerStrokeWidth);

                        textPaint.setAlpha(activeAlpha);
                        textPaint.setTextSize( markerIndex == selectedMarkerIndex ? markerTextSizeSelected : markerTextSize);

                        if (marker.getGroupMarkers().size() > 0){

                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, gCRad, markerPaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, gbRad, groupMarkerInnerCirclePaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, gBRad, groupMarkerOuterCirclePaint);

                            if (markerIndex == (expandGropuMarker ? selectedMarkerIndex : bottomMarkerIndex)){
                                drawGroupZone(canvas,marker);
                                textPaint.setTextSize(markerTextSize);
                                markerOuterCirclePaint.setStrokeWidth(markerStrokeWidthUnSelected);
                                for (WheelMarker subMarker : marker.getGroupMarkers()){
                                    // Members are drawn slightly larger than markerRadius and in
                                    // the holder's fill colour, because markerPaint still carries
                                    // the holder's colour.
                                    canvas.drawCircle(subMarker.getCenter().x, subMarker.getCenter().y, markerRadius + 1, markerPaint);
                                    canvas.drawCircle(subMarker.getCenter().x, subMarker.getCenter().y, markerBorderRadius, markerOuterCirclePaint);

                                    drawTextOnCircle(canvas,subMarker);
                                }

                            }

                        }else {
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, cRadius, markerPaint);
                            canvas.drawCircle(marker.getCenter().x, marker.getCenter().y, bRadius, markerOuterCirclePaint);

                            drawTextOnCircle(canvas,marker);
                        }
                    }
                }
            }

        }

        private void drawTextOnCircle(Canvas canvas, WheelMarker m){
            String text = String.valueOf(m.getZoneId());
            int yPos = (int) ((m.getCenter().y) - ((textPaint.descent() + textPaint.ascent()) / 2)) ;

            canvas.save();
            canvas.rotate(180,m.getCenter().x,m.getCenter().y);
            canvas.drawText(text, m.getCenter().x, yPos, textPaint);
            canvas.restore();
        }

        /**
         * Draws the translucent rounded backdrop behind a holder and its members. It uses the same
         * edge test as setMarkerAndSubmarkersLocation to extend along +x or +y, and its far edge
         * is the last member's centre plus padding and border radius. The holder must have at
         * least one member.
         */
        private void drawGroupZone(Canvas canvas, WheelMarker bottomMarker){
            float cx1, cy1,cx2,cy2;
            PointF pt = bottomMarker.getCenter();
            int markerBottomIndex = bottomMarker.getGroupMarkers().size();

            if (bottomMarker.getCenter().x - groupMarkerPaddingH *2 - groupMarkerStrokeWidth <= 0){
                WheelMarker lastBottomMarker = bottomMarker.getGroupMarkers().get(bottomMarker.getGroupMarkers().size()-1);
                cx1 = pt.x - groupMarkerBorderRadiusSelected - groupMarkerPaddingV;
                cy1 = pt.y - markerBorderRadius - groupMarkerPaddingH;
                cx2 = lastBottomMarker.getCenter().x + groupMarkerPaddingV*2 + markerBorderRadius;
                cy2 = pt.y + markerBorderRadius + groupMarkerPaddingH;
            }else {
                cx1 = pt.x - groupMarkerBorderRadiusSelected - groupMarkerPaddingH;
                cx2 = pt.x + groupMarkerBorderRadiusSelected + groupMarkerPaddingH;
                cy1 = pt.y -  groupMarkerBorderRadiusSelected - groupMarkerPaddingV;
                WheelMarker lastBottomMarker = bottomMarker.getGroupMarkers().get(bottomMarker.getGroupMarkers().size()-1);
                cy2 = lastBottomMarker.getCenter().y + groupMarkerPaddingV*2 + markerBorderRadius ;
            }

            oval.set(cx1,cy1,cx2,cy2);
            canvas.drawRoundRect(oval, groupMarkerZoneRadius,groupMarkerZoneRadius, groupZonePaint);
        }

        /**
         * Draws the translucent spoke from the corner to the marker. d is the centre's distance
         * and asin(rad / d) is half the angle the ring subtends from the origin. The path joins a
         * point at distance d on one side, the tangent point at distance sqrt(d² - rad²) on the
         * other side, and the origin. For d = 200 and rad = 20 the half angle is about 5.7 degrees
         * and the tangent length about 199.
         */
        private void drawShadowFromMarkerToArcCenter(WheelMarker marker1, float rad, Canvas canvas){
            double d = Math.sqrt(marker1.getCenter().x * marker1.getCenter().x + marker1.getCenter().y * marker1.getCenter().y);
            double angleForDomThanThis = Math.atan2(marker1.getCenter().y,marker1.getCenter().x);
            angleForDomThanThis = angleForDomThanThis * 180 / Math.PI;

            double angleCenterPointTheta = Math.toRadians(angleForDomThanThis);
            double angleBetweenArcCenterAndTangents = Math.asin(rad/d);

            double angle1 = angleCenterPointTheta - angleBetweenArcCenterAndTangents;
            double angle2 = angleCenterPointTheta + angleBetweenArcCenterAndTangents;

            double lengthofSides = Math.sqrt(d*d - rad*rad);

            PointF point3 = new PointF((float)(Math.cos(angle1) * d),(float)(d*Math.sin(angle1)));
            PointF point4 = new PointF((float)(Math.cos(angle2) * lengthofSides),(float)(lengthofSides*Math.sin(angle2)));

            Path path = new Path();
            path.moveTo(point3.x,point3.y);
            path.lineTo(point4.x,point4.y);
            path.lineTo(0,0);

            canvas.drawPath(path,spokePaint);
        }

        /**
         * touchX becomes the distance from the right edge and touchY the height above the bottom,
         * floored at 0. The gesture detector gets each event first. If it does not consume an
         * ACTION_UP, palette writes and timers are stopped, a merge or unwrap is completed when
         * the finger was on a marker, drag state is cleared, and updateMarkers is posted to
         * persist the list. Every event is reported as handled, so later moves keep arriving.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // For a 600 px wide view, a touch at x = 450 gives touchX 150.
            touchX = Math.abs(px - event.getX());
            touchY = Math.max(0,py - event.getY());
            if (gestureDetector.onTouchEvent(event)){
                return  true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP){
                palette.stopWriteColor();
                stopSliderChangeTimer();
                stopWriteAnimationTimer();

                isTapUp = true;
                isSliderButtonPressed = false;

                // isInMarker returns true whenever a drag was in progress, so the drop logic runs
                // even if the finger has left the marker.
                if (isInMarker(touchX,touchY)){
                    if (isCollisionDetected){
                        collisionDetectedAndTapUp();
                        // With focusedMarkerToDrag now pointing at the holder, this re-lays out
                        // its members. Because isTapUp is set, the Mono and Kelvin branches skip
                        // recolouring.
                        moveMarkerAndItsSubMarker();
                    }else {
                        collisionNotDetected();
                    }
                    enableMarkerGroup = false;
                    markerHandler.postInvalidate();
                }

                isMarkerDragStarted = false;
                focusedMarkerToDrag = -1;
                handler.post(updateMarkers);
                if (wheelMarkers.size()>0 && selectedMarkerIndex < wheelMarkers.size() && selectedMarkerIndex>=0){
                    WheelMarker wheelMarker = new WheelMarker(wheelMarkers.get(selectedMarkerIndex));
                    // Animated Mono markers get the palette's base animation re-applied after the
                    // gesture.
                    if (wheelMarker.getWheelType()==WheelType.Mono&& wheelMarker.getAnimationType()!=AnimationType.Solid){
                        palette.setBaseAnimation();
                    }
                }
            }


            return true;
        }

    }

    /**
     * Draws the brightness or speed arc outside the rim, with its handle and end icons. It is
     * hidden for the Mono wheel in Solid mode.
     */
    private class Slider extends View{
        RectF sliderArcRectF = new RectF();
        Paint sliderArcPaint;
        Paint sliderHandlePaint;

        public Slider(Context context) {
            super(context);
            init();
        }
        private void init() {
            sliderArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sliderArcPaint.setColor(Color.BLACK);
            sliderArcPaint.setStyle(Paint.Style.STROKE);
            sliderArcPaint.setStrokeCap(Paint.Cap.ROUND);
            sliderArcPaint.setStrokeWidth(sliderStokeWidth);
            sliderArcPaint.setAlpha(26);

            sliderHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sliderHandlePaint.setStyle(Paint.Style.FILL);
            sliderHandlePaint.setColor(Color.WHITE);
        }


        /**
         * Draws the whole track, then a second pass from the handle to the far end with the same
         * translucent paint, so the part beyond the handle looks darker. The handle is a circle
         * whose radius is half the stroke width.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (wheelType==WheelType.Mono&& animationType==AnimationType.Solid){
                return;
            }
            px = getMeasuredWidth();
            py = getMeasuredHeight();
            canvas.translate(px,py);
            canvas.scale(-1,-1);

            float radX = wheelRadius + sliderRadPlus;
            sliderArcRectF.set(-radX,-radX,radX,radX);
            canvas.drawArc(sliderArcRectF,sliderStartAngle, sliderSweepAngle,false, sliderArcPaint);

            sliderButtonRadius = sliderArcPaint.getStrokeWidth() / 2;

            if (sliderHandle == null){
                initiateSlider();
            }

            double angleInDegrees = Math.atan2(sliderHandle.y,sliderHandle.x) * 180 / Math.PI;

            float sweepAngle = (float) (sliderSweepAngle - (angleInDegrees-sliderStartAngle));
            float startAngle = (float) (sliderStartAngle + (angleInDegrees-sliderStartAngle));
            if (sweepAngle < 0.5f){
                sweepAngle = -0.1f;
            }

            sliderArcRectF.set(-radX,-radX,radX,radX);

            canvas.drawArc(sliderArcRectF,startAngle, sweepAngle,false, sliderArcPaint);
            canvas.drawCircle(sliderHandle.x , sliderHandle.y , sliderButtonRadius, sliderHandlePaint);

            // Icons mark the low and high ends: a small and a large sun for brightness, slow and
            // fast for speed. They are placed 5 degrees before the start and 6 degrees past the
            // end on the slider radius. Each bitmap is decoded and copied on every draw, and the
            // matrix centres it on its point and turns it 180 degrees to undo the canvas flip.
            Resources res = getResources();
            Bitmap bmpLeftIcon ;
            Bitmap bmpRightIcon ;
            if (sliderType == SliderType.Brightness){
                bmpLeftIcon = BitmapFactory.decodeResource(res, R.drawable.sun_small);
                bmpRightIcon = BitmapFactory.decodeResource(res, R.drawable.sun_big);
            }else {
                bmpLeftIcon = BitmapFactory.decodeResource(res, R.drawable.slow);
                bmpRightIcon = BitmapFactory.decodeResource(res, R.drawable.speed);
            }

            PointF newPoint = XKGUtil.getPointFromAngle(sliderStartAngle - 5,radX);
            Bitmap mutableBitmap = bmpLeftIcon.copy(Bitmap.Config.ARGB_8888, true);
            Matrix matrix = new Matrix();
            matrix.postTranslate((-mutableBitmap.getWidth()/2),(-mutableBitmap.getHeight()/2));
            matrix.postRotate(180);
            matrix.postTranslate(newPoint.x,newPoint.y);
            canvas.drawBitmap(mutableBitmap, matrix, null);

            mutableBitmap = bmpRightIcon.copy(Bitmap.Config.ARGB_8888, true);
            newPoint = XKGUtil.getPointFromAngle(sliderStartAngle + sliderSweepAngle + 6,radX);
            matrix.reset();
            matrix.postTranslate((-mutableBitmap.getWidth()/2),(-mutableBitmap.getHeight()/2));
            matrix.postRotate(180);
            matrix.postTranslate(newPoint.x,newPoint.y);
            canvas.drawBitmap(mutableBitmap, matrix, null);
        }
    }

    /**
     * Bottom child view. On every draw it sets wheelRadius, refreshes marker colours and
     * positions, paints the wheel for the current type, and makes the marker and slider views
     * redraw.
     */
    public class ColorWheelView extends View{
        Paint piePaint;
        Paint sectorArcPaint;
        Paint radialGradientPaint;
        RectF wheelRectF = new RectF();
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

            setLayerType(View.LAYER_TYPE_HARDWARE, sectorArcPaint);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            px = getMeasuredWidth();
            py = getMeasuredHeight();
            canvas.translate(px,py);
            canvas.scale(-1,-1);

            // A 600 px wide view gets a wheel of 511.8 px.
            wheelRadius = px * 0.853f;

            // Both calls run on every draw, and setMarkerLocation persists to the database each
            // time it runs on the first tab.
            setWheeltypeOnStart();
            if (wheelMarkers.size() > 0){
                setMarkerLocation();
            }

            wheelRectF.set(0 - wheelRadius,0 - wheelRadius,0 + wheelRadius,0 + wheelRadius);
            switch (wheelType){
                case Mono:
                    numberOfSectors = WheelType.getTotalNumberOfSectors(WheelType.Mono);
                    drawMonoWheel(canvas);
                    break;
                case Kelvin:
                    numberOfSectors = WheelType.getTotalNumberOfSectors(WheelType.Kelvin);
                    drawKelvinWheel(canvas);
                    break;
                case Color:
                    numberOfSectors = WheelType.getTotalNumberOfSectors(WheelType.Color);
                    drawColorWheel(canvas);
                    break;
            }

            // The marker and slider views redraw after the wheel, so they pick up the new
            // wheelRadius and marker positions.
            markerHandler.postInvalidate();
            initiateSlider();
            slider.postInvalidate();
        }
        
        /**
         * Markers at (0, 0) count as unplaced. Mono ones go to a random rim angle with the colour
         * and sector for it, and Color ones to a random angle at half the radius with the matching
         * hue and saturation; Kelvin ones are left as they are. Runs only while the first tab is
         * shown, then persists, reloads and tells the palette the markers are loaded.
         */
        private void setMarkerLocation(){
            if (MainActivity.TAB_POSITION != 0){
                return;
            }
            if (wheelMarkers.size() == 0){
                return;
            }


            // Markers without a position get a random one on the wheel
            for (WheelMarker marker : wheelMarkers){
                if (!(marker.getCenter().x == 0 && marker.getCenter().y == 0)){
                    continue;
                }
                switch (marker.getWheelType()){
                    case Mono:
                        int randomNumber = getRandomAngle();
                        int monoSector = getMonoSectorForColorFromAngle(randomNumber);
                        // Divides by numberOfSectors, the slice count of the wheel being drawn
                        // now.
                        int color = MonoWheelColor.getUIColorForBrightness(marker.getMarkerBaseColor(), (float) monoSector / numberOfSectors);
                        PointF centerPt = XKGUtil.getPointFromAngle(randomNumber,wheelRadius);
                        marker.setColor(color);
                        marker.setCenter(centerPt);
                        marker.setBaseColorBrightness(monoSector);
                        break;
                    case Color:
                        randomNumber = getRandomAngle();
                        float hsv1[] = new float[3];
                        Color.colorToHSV(Color.YELLOW,hsv1);
                        float startHue = hsv1[0];
                        float colorHue = ((randomNumber/90.0f + (startHue / 360.0f )))%1.0f * 360;
                        // At half the radius the saturation is (wheelRadius / 2 -
                        // plusButtonArcRadius) / (wheelRadius - plusButtonArcRadius). With radii
                        // 500 and 100 that is 150 / 400 = 0.375.
                        PointF centerPointColor = XKGUtil.getPointFromAngle(randomNumber,wheelRadius/2);
                        float saturation = (float) Math.sqrt(centerPointColor.x * centerPointColor.x + centerPointColor.y * centerPointColor.y);
                        saturation -= plusButtonArcRadius;
                        saturation /= (wheelRadius-plusButtonArcRadius);
                        saturation = (float) Math.max(0.0,Math.min(1.0,saturation));
                        float colorHSV[] = new float[3];
                        colorHSV[0] = colorHue;
                        colorHSV[1] = saturation;
                        colorHSV[2] = 1;
                        color = Color.HSVToColor(255, colorHSV);
                        marker.setColor(color);
                        marker.setCenter(centerPointColor);
                        break;
                }
            }

            db.deleteAllWheelMarkers();
            for (WheelMarker markersDB : wheelMarkers) {
                db.addWheelMarker(markersDB);
            }
            wheelMarkers = db.getWheelMarkers();
            palette.setMarkersOnPaletteLoad();
        }

        /**
         * Returns a whole degree from 0 to 89, inside the 90 degree sweep.
         */
        private int getRandomAngle(){
            Random random = new Random();
            return random.nextInt((int)arcSweepAngle);
        }

        /**
         * Paints N equal hue slices at full saturation, starting from yellow at angle 0. Ten
         * translucent white quarter discs then shrink toward the corner, so saturation fades
         * inward.
         */
        private void drawColorWheel(Canvas canvas){
            canvas.drawArc(wheelRectF,startAnglePoint, arcSweepAngle,true, piePaint);

            float hsv[] = new float[3];
            Color.colorToHSV(Color.YELLOW,hsv);
            float startHue = hsv[0];

            float currentSweepAngle = startAnglePoint;

            canvas.save();
            for (int i = 0; i< numberOfSectors ; i++){
                float colorHue;
                colorHue = ((float ) i / numberOfSectors + (startHue / 360f))%1.0f * 360;
                int color = Color.HSVToColor(255,new float[]{colorHue,1.0f,1.0f});
                sectorArcPaint.setColor(color);
                canvas.drawArc(wheelRectF,currentSweepAngle, arcSweepAngle/numberOfSectors,true, sectorArcPaint);
                currentSweepAngle += (arcSweepAngle/numberOfSectors);
            }

            // Layers of translucent white towards the center fade the saturation
            for (int i = 0; i < 10 ; i++){
                // Alpha rises from 51 at i = 0 to 96 at i = 9. Each canvas.scale compounds on the
                // previous one: 0.9, then 0.9 * 0.89 = 0.801, then times 0.88, and so on, so each
                // layer is smaller and more opaque. restore() afterwards undoes the accumulated
                // scale.
                int alpha = (int)(255*(0.2+(i*0.02)));
                piePaint.setColor(Color.argb(alpha,255,255,255));
                float scaleVal = (float) (0.9 - (i*.01));
                canvas.scale(scaleVal,scaleVal);
                canvas.drawArc(wheelRectF,startAnglePoint, arcSweepAngle,true, piePaint);
            }
            canvas.restore();

        }

        /**
         * Slices step from 8000 by -6000 / N - 1 each. With 15 slices the step is -401, so slice
         * 14 gets 8000 - 5614 = 2386. A white radial fade from the corner is laid over the slices.
         */
        private void drawKelvinWheel(Canvas canvas){
            canvas.drawArc(wheelRectF,startAnglePoint, arcSweepAngle,true, piePaint);
            float currentSweepAngle = startAnglePoint;
            int difference = (-6000)/ numberOfSectors - 1;
            for (int i = 0; i< numberOfSectors ; i++){
                float kelvinVal = 8000 + (difference * i);
                int color = XKGColors.kelvinToUIColor(kelvinVal);
                sectorArcPaint.setColor(color);
                canvas.drawArc(wheelRectF,currentSweepAngle, arcSweepAngle/ numberOfSectors,true, sectorArcPaint);
                currentSweepAngle += (arcSweepAngle/ numberOfSectors);
            }
            this.drawRadialGradient(canvas, wheelRectF);
        }

        /**
         * Slices shade selectedColor from brightness N / N at angle 0 down to 1 / N near 90
         * degrees, matching the sector getMarkerColor computes for a marker there.
         */
        private void drawMonoWheel(Canvas canvas){
            //wheel drawing
            canvas.drawArc(wheelRectF, startAnglePoint, arcSweepAngle, true, piePaint);

            float drawingStartAngle = startAnglePoint;

            for (int i = numberOfSectors; i > 0; i--){
                int color = MonoWheelColor.getUIColorForBrightness(selectedColor, (float) i / numberOfSectors);
                sectorArcPaint.setColor(color);
                canvas.drawArc(wheelRectF, drawingStartAngle, arcSweepAngle / numberOfSectors, true, sectorArcPaint);
                drawingStartAngle += (arcSweepAngle / numberOfSectors);
            }

            this.drawRadialGradient(canvas, wheelRectF);
        }

        /**
         * Fills the quarter with white at the corner, fading to transparent white at wheelRadius.
         * A new shader is built on each draw so it follows the current radius.
         */
        private void drawRadialGradient(Canvas canvas, RectF wheelRectF){
            //Radial Gradient drawing
            radialGradientPaint.setShader(new RadialGradient(0,0,wheelRadius,Color.WHITE,Color.argb(0,255,255,255), Shader.TileMode.CLAMP));
            canvas.drawArc(wheelRectF,startAnglePoint, arcSweepAngle, true, radialGradientPaint);
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Handles a press in priority order: the plus button adds default favourites and opens the
         * picker, a press on the slider starts a slider drag, and a press on a marker or anywhere
         * in the wheel begins a drag of the selected marker. isInMarker updates
         * selectedMarkerIndex on a hit, so the marker fetched next is the touched one. A press on
         * empty wheel area drags the previously selected marker to the touch point. An expanded
         * group closes on the next press.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            isTapUp = false;
            if (plusButtonPressed(touchX,touchY)){
                new AddDefaultFavoriteColors(palette.getActivity(),wheelMarkers,plusButtonArcRadius,wheelRadius).addDefaultFavorites();
                openFavoriteAndWheelSelection();
                return false;
            }
            if (sliderButtonPressed(touchX,touchY)){
                isSliderButtonPressed = true;
                startSlider();
                return true;
            }
            if (wheelMarkers.size() == 0 || selectedMarkerIndex == -1 || selectedMarkerIndex > wheelMarkers.size()){
                return true;
            }
            checkForWheelStatus();
            if (isInMarker(touchX,touchY) || isInWheel(touchX,touchY)){
                WheelMarker selectedMarker = wheelMarkers.get(Math.min(selectedMarkerIndex,wheelMarkers.size()-1));
                selectedMarker.setRadius(markerRadiusSelected);
                selectedMarker.setTextSize(markerTextSizeSelected);

                palette.setAnimationType(selectedMarker.getAnimationType());
                changeSliderType(selectedMarker.getAnimationType());
                if (wheelType != selectedMarker.getWheelType()){
                    selectedColor = wheelMarkers.get(Math.min(selectedMarkerIndex,wheelMarkers.size()-1)).getMarkerBaseColor();
                    changeWheelType(selectedMarker.getWheelType());
                }


                // Move the touched marker to the end so it is drawn on top
                if (wheelMarkers.size() > selectedMarkerIndex){
                    wheelMarkers.remove(selectedMarkerIndex);
                }
                wheelMarkers.add(selectedMarker);
                // The moved marker is now last, which is also the first entry isInMarker tests.
                focusedMarkerToDrag = selectedMarkerIndex = wheelMarkers.size() - 1;
                moveMarkerAndItsSubMarker();
                markerHandler.postInvalidate();

                initiateSlider();
                slider.postInvalidate();
            }
            if  (isMarkerGroupOpen()){
                closeMarkerGroup();
            }
            return true;
        }

        /**
         * A long press on a group holder expands it: its members are laid out and drawn over their
         * backdrop, and isInMarker starts hit-testing them so that one can be pulled out.
         */
        @Override
        public void onLongPress(MotionEvent event) {

            if (isInMarker(event.getX(),event.getY()) && wheelMarkers.size() > 0 && selectedMarkerIndex < wheelMarkers.size()&& wheelMarkers.get(Math.min(selectedMarkerIndex,wheelMarkers.size()-1)).getGroupMarkers().size() > 0){
                expandGropuMarker = true;
                setMarkerAndSubmarkersLocation(selectedMarkerIndex);
                markerHandler.postInvalidate();
            }

        }

        /**
         * Each move either drags the slider or moves the selected marker. While the finger is on a
         * marker inside the wheel and clear of the plus button, a collision check starts when none
         * is active. When the dragged marker no longer overlaps the recorded target, any temporary
         * wrap is undone and the collision state is cleared.
         */
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float v, float v1) {
            isTapUp = false;
            if (isSliderButtonPressed){
                startSlider();
            }else {
                if (selectedMarkerIndex != -1){
                    checkForWheelStatus();
                    moveMarkerAndItsSubMarker();
                }

                if (isInMarker(touchX,touchY) && isInWheel(touchX,touchY) && !isInPlusButtonWheel(touchX,touchY) && selectedMarkerIndex != -1 && !(wheelMarkers.size() ==0)){
                    WheelMarker movingMarker = wheelMarkers.get(Math.min(selectedMarkerIndex,wheelMarkers.size()-1));
                    if (!isCollisionDetected){
                        checkForEnableMarkerGroup();
                    }else if(!checkForMarkerCollision(movingMarker.getCenter(),movingMarker.getRadius(),wheelMarkers.get(Math.min(bottomMarkerIndex,wheelMarkers.size()-1)).getCenter(),wheelMarkers.get(Math.min(bottomMarkerIndex,wheelMarkers.size()-1)).getRadius())){
                        collisionNotDetected();
                        enableMarkerGroup = false;
                        isCollisionDetected = false;
                        bottomMarkerIndex = 0;
                        stopGroupTimer();
                        System.out.println("Collision not detected");
                    }
                    markerHandler.postInvalidate();
                    slider.postInvalidate();
                }
            }
            return false;
        }
    }

    /**
     * The plus button covers any point within plusButtonArcRadius of the corner.
     */
    private boolean plusButtonPressed(float x,float y){
        float dist = (float) Math.sqrt((x - 0) * (x - 0) + (y - 0) * (y - 0));
        return dist <= plusButtonArcRadius;
    }


    /**
     * A press counts for the slider when it lies within half a stroke width of the slider radius
     * and between 26 and 76 degrees. Outside that band the result is false when the press is more
     * than sliderButtonRadius from the handle in x or in y, and true otherwise. With no handle yet
     * the method returns true.
     */
    private boolean sliderButtonPressed(float x, float y){
        if (sliderHandle != null){
            double distance = Math.sqrt(x*x + y*y);
            if ((wheelRadius + sliderRadPlus - sliderStokeWidth/2) <= distance && distance <= (wheelRadius + sliderRadPlus + sliderStokeWidth/2)){
                double angleInDegrees = Math.atan2(y,x) * 180 / Math.PI;
                if (sliderStartAngle <= angleInDegrees && angleInDegrees <= sliderStartAngle + sliderSweepAngle){
                    return true;
                }
            }

            double dx = Math.abs(x - sliderHandle.x);
            double dy = Math.abs(y - sliderHandle.y);
            if (dx > sliderButtonRadius){
                return false;
            }else if(dy > sliderButtonRadius){
                return false;
            }
        }

        return true;
    }

    /**
     * True within wheelRadius of the corner, which includes the plus button area.
     */
    private boolean isInWheel(float x, float y){
        float dist = (float) Math.sqrt((x - 0) * (x - 0) + (y - 0) * (y - 0));
        return dist <= wheelRadius;
    }

    /**
     * True within one selected-marker radius past the plus button; Color markers are kept out of
     * this zone.
     */
    private boolean isInPlusButtonWheel(float x, float y){
        float dist = (float) Math.sqrt((x - 0) * (x - 0) + (y - 0) * (y - 0));
        return dist <= plusButtonArcRadius + markerRadiusSelected;
    }
    

    /**
     * Returns true at once while a drag is in progress and no group is expanded. Otherwise it
     * hit-tests markers from the end of the list, the topmost drawn, and a hit selects that marker
     * and starts a drag. With a group expanded, a hit on a member pulls it out of its holder,
     * appends it as a standalone marker and selects it. If only one member is left, that one also
     * becomes standalone at the holder's centre and the holder is removed.
     */
    private boolean isInMarker(float x,float y){
        if (isMarkerDragStarted && !expandGropuMarker){
            return true;
        }

        // The hit test uses a square, not a circle: a point 8 px right and 8 px up from a
        // radius-10 marker hits, though it is 11.3 px from the centre.
        for (int mIndex = wheelMarkers.size() - 1; mIndex >= 0; mIndex--){
            WheelMarker drawingMarker = wheelMarkers.get(mIndex);
            float dx = Math.abs(x - drawingMarker.getCenter().x);
            float dy = Math.abs(y - drawingMarker.getCenter().y);
            boolean isDragStarted = false;
            if (dx <= drawingMarker.getRadius()){
                if (dy <= drawingMarker.getRadius()){
                    isDragStarted = true;
                }
            }

            if (isDragStarted){
                selectedMarkerIndex = mIndex;
                focusedMarkerToDrag =  mIndex;
                isMarkerDragStarted = true;
                return true;
            }else {
                //Check for markers group
                if (expandGropuMarker){
                    int markerBIndex = 0;
                    for (WheelMarker groupMarker : drawingMarker.getGroupMarkers()){
                        dx = Math.abs(x - groupMarker.getCenter().x);
                        dy = Math.abs(y - groupMarker.getCenter().y);
                        if (dx <= groupMarker.getRadius()){
                            if (dy <= groupMarker.getRadius()){
                                // The member is removed by position; markerBIndex counts members
                                // in the same order as the loop.
                                wheelMarkers.get(mIndex).getGroupMarkers().remove(markerBIndex);
                                if (wheelMarkers.get(mIndex).getGroupMarkers().size() == 1){
                                    WheelMarker mh = wheelMarkers.get(mIndex).getGroupMarkers().get(0);
                                    mh.setCenter(wheelMarkers.get(mIndex).getCenter());
                                    mh.setParentId(0);
                                    // The last member is appended before the holder is removed, so
                                    // mIndex still points at the holder when remove runs.
                                    wheelMarkers.add(mh);
                                    wheelMarkers.remove(mIndex);
                                }
                                groupMarker.setParentId(0);
                                wheelMarkers.add(groupMarker);
                                focusedMarkerToDrag = selectedMarkerIndex = wheelMarkers.size() - 1;
                                return true;
                            }
                        }
                        markerBIndex += 1;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Orders markers by zone id compared as text, so ids 1, 2 and 10 sort as 1, 10, 2.
     */
    public class CustomComparator implements Comparator<WheelMarker> {
        @Override
        public int compare(WheelMarker m1, WheelMarker m2) {
            return String.valueOf(m1.getZoneId()).compareTo(String.valueOf(m2.getZoneId()));
        }
    }

    /**
     * Runs off the UI thread after a wheel type change. It reloads markers, moves Kelvin markers
     * onto the rim at their angle with their sector, recolours each non-Mono marker and its group
     * for its own type, and writes each one's colour scaled by its brightness to the palette. It
     * sleeps 50 ms after each marker, Mono ones included. It ends with postInvalidate, the
     * invalidate call that may be used from a background thread.
     */
    class ChangeWheelThread extends Thread {
        @Override
        public void run() {
            super.run();
            wheelMarkers = db.getWheelMarkers();
            for (WheelMarker marker : wheelMarkers){
                if (marker.getWheelType() != WheelType.Mono){
                    float cx = marker.getCenter().x;
                    float cy = marker.getCenter().y;
                    if (marker.getWheelType() == WheelType.Kelvin){
                        double angleInDegrees = Math.atan2(cy,cx) * 180 / Math.PI;
                        marker.setCenter(XKGUtil.getPointFromAngle(angleInDegrees,wheelRadius));
                        marker.setBaseColorBrightness(getKelvinSectorForColorFromAngle(angleInDegrees));
                        for (WheelMarker marker1 : marker.getGroupMarkers()){
                            marker1.setCenter(marker.getCenter());
                            marker1.setBaseColorBrightness(getKelvinSectorForColorFromAngle(angleInDegrees));
                        }
                    }
                    float brightness = marker.getBrightness();
                    int uiColor;
                    if (marker.getWheelType() == WheelType.Kelvin){
                        uiColor = XKGColors.kelvinToUIColor(marker.getBaseColorBrightness());
                    }else {
                        uiColor = getMarkerColor(null,marker.getWheelType(),cx,cy);
                    }
                    int colorWithBrightness = XKGColors.getColorWithBrightness(brightness, uiColor);
                    marker.setColor(uiColor);
                    for (WheelMarker marker1 : marker.getGroupMarkers()){
                        marker1.setColor(marker.getColor());
                    }
                    palette.writeColors(colorWithBrightness,marker);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            colorWheelView.postInvalidate();
        }
    }

}
