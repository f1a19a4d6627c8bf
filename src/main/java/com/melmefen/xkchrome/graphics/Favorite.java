/*
 * Draws a favourite as a small pie chart with one equal wedge per wheel marker of its
 * FavoriteCircle. Wedges start at 90 degrees, straight down in Android's clockwise angles, and
 * follow the marker order. A Mono marker gets a shade of the mono colour stored in shared
 * preferences. A Kelvin marker gets a colour derived from its brightness, and any other marker
 * uses its own colour. The view is square, and callers ask for a redraw through addWheel after the
 * circle changes.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGColors.MonoWheelColor;
import com.melmefen.xkchrome.util.XKGColors.WheelType;
import com.melmefen.xkchrome.util.XKGPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹View类.
 */
public class Favorite extends View {
    /**
     * Set only by the FavoriteCircle constructor; onDraw opens shared preferences through it.
     */
    Context mContext;
    Paint arcPaint;
    Paint textPaint;
    /**
     * Source of the markers; while it is null, onDraw draws nothing.
     */
    FavoriteCircle circle;

    public Favorite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Favorite(Context context, FavoriteCircle circle) {
        super(context);
        this.circle = circle;
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arcPaint.setStrokeWidth(1.f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored and the view is a square; for example, a 50px radius dimension
        // gives 110 by 110.
        int radius = (int) (getResources().getDimension(R.dimen.wheel_selection_circle_radius) * 2.2);
        setMeasuredDimension(radius, radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        float pad = getResources().getDimension(R.dimen.fav_color_wheel_pad);
        float left = 0f;
        float top = 0f + pad;
        // The pie square has a side of height minus twice pad, inset by pad from the top-left; for
        // example, height 110 and pad 5 give the rect (5,5,105,105).
        float right = (height / 2.f - pad) * 2.f + pad;
        float bottom = (height / 2.f - pad) * 2.f + top;
        if (circle != null){
            List wheelsList = circle.getMarkers();
            if (wheelsList.size() > 0) {
                // For example, three markers give three wedges of 120 degrees each.
                float sweepAngle = 360f / wheelsList.size();
                float startAngle = 90f;
                RectF pieRect = new RectF(left + pad, top, right, bottom);
                List<Integer> colorList = new ArrayList<>();
                MonoWheelColor selectedMonoColor = null;
                // if the first wheel is Mono, read the selected mono color.
                if (circle.getMarkers().get(0).getWheelType() == WheelType.Mono){
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE);
                    String colorStr = sharedPreferences.getString("MonoLedColor", null);
                    // With nothing stored, the colour falls back to White; a stored name that is
                    // not a MonoWheelColor constant makes valueOf throw.
                    selectedMonoColor = colorStr == null?MonoWheelColor.White:MonoWheelColor.valueOf(colorStr);
                }

                for (WheelMarker m : circle.getMarkers()){
                    if (m.getWheelType() == WheelType.Mono) {
                        // The marker's brightness is turned into a fraction of the total number of
                        // Mono sectors before the shade is picked.
                        colorList.add(MonoWheelColor.getUIColorForBrightness(selectedMonoColor, m.getBaseColorBrightness() / (float) WheelType.getTotalNumberOfSectors(WheelType.Mono)));
                    }else if (m.getWheelType() == WheelType.Kelvin) {
                        // The brightness is mapped linearly down from 8000 K; -6000 divided by the
                        // sector count is integer division, so with 10 sectors the slope is -601
                        // and brightness 10 gives 1990 K.
                        colorList.add(XKGColors.kelvinToUIColor((float) (-6000 / WheelType.getTotalNumberOfSectors(WheelType.Kelvin) - 1) * m.getBaseColorBrightness() + 8000f));
                    }else {
                        colorList.add(m.getColor());
                    }
                }
                for (int point : colorList){
                    arcPaint.setColor(point);
                    // Passing true for useCenter closes each arc to the centre, so each wedge is
                    // filled as a slice.
                    canvas.drawArc(pieRect, startAngle, sweepAngle, true, arcPaint);
                    startAngle = startAngle + sweepAngle;

                }
            }
        }

    }

    /**
     * Only forces a redraw; onDraw reads the markers from circle each time, so changes already
     * made to it show up.
     */
    public void addWheel()
    {
        invalidate();
    }

}
