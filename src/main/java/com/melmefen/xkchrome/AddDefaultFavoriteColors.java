/*
 * Seeds the favorites database with seven full-brightness RGB colors when no RGB or Kelvin
 * favorites exist yet. The constructor copies the caller's marker list and creates a Handler on
 * the calling thread's looper, plus a database adapter. addDefaultFavorites decides whether
 * seeding is needed and posts the insertion work. It then swaps the marker list for copies of its
 * non-Mono markers. Because the work is posted rather than run inline, run executes after that
 * swap and writes into the filtered copies.
 */
package com.melmefen.xkchrome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;

import com.melmefen.xkchrome.db.TableFavoriteCircles;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddDefaultFavoriteColors {
    Handler handler;
    List<Integer> colors;
    MelmeFenDBAdapter db;
    Context context;
    float plusButtonArcRadius;
    float wheelRadius;
    List<WheelMarker> markers;

    public AddDefaultFavoriteColors(Context context, List<WheelMarker> locMarkers, float plusButtonArcRadius, float maxRadius) {
        this.context = context;
        this.plusButtonArcRadius = plusButtonArcRadius;
        this.wheelRadius = maxRadius;
        // Copied so that the later clear and replacement in addDefaultFavorites never touch the
        // caller's list.
        this.markers = new ArrayList<>(locMarkers);
        handler = new Handler();
        db = new MelmeFenDBAdapter(context);
    }

    /**
     * Deferred insertion that handles each seeded color in turn. It places every marker at the
     * color's position on a quarter-circle wheel and stores the markers as one RGB favorite,
     * unless a favorite with that color already exists.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            for(int color : colors) {
                float hsv_rgb_yellow[] = new float[3];
                Color.colorToHSV(Color.YELLOW, hsv_rgb_yellow);
                float yellowHue = hsv_rgb_yellow[0];

                float[] rgb_hsv = new float[3];
                Color.colorToHSV(color, rgb_hsv);
                float hue = rgb_hsv[0];
                float sat = rgb_hsv[1];
                // hue relative to yellow, normalized to [0, 1)
                hue = (float)(((hue - yellowHue) / (360.0) + 1.0 ) % 1.0);
                // Value is forced to 1, so the stored color and the duplicate check both use the
                // full-brightness form; hue and saturation are kept.
                int fullBrightColor = Color.HSVToColor(255, new float[] { rgb_hsv[0], rgb_hsv[1], 1 });
                // Shadows the field; this one-element list is what isFavExist compares against the
                // stored RGB favorites.
                ArrayList<Integer> colors = new ArrayList(Arrays.asList(fullBrightColor));
                if(false == XKGUtil.isFavExist(db.getFavoriteCircles(TableFavoriteCircles.FavoriteCircleType.RGB), colors)) {
                    // Saturation maps linearly between the plus-button arc and the wheel edge: 0
                    // lands on the arc and 1 on the rim, so a seed color with saturation 1 sits at
                    // wheelRadius.
                    float distance = plusButtonArcRadius + sat * (wheelRadius - plusButtonArcRadius);
                    // The normalized hue spans only a quarter turn. Green has hue 120 and yellow
                    // 60, so green's hue becomes (60/360 + 1) % 1 ≈ 0.167 and its angle ≈ 0.262
                    // rad, while yellow lands at angle 0.
                    double angle = (float)((hue * Math.PI) / 2.0);
                    PointF center = new PointF((float)(distance * Math.cos(angle)), (float)(distance * Math.sin(angle)));
                    PointF locCenter = new PointF(center.x , center.y);
                    for (WheelMarker marker : markers) {
                        marker.setWheelType(XKGColors.WheelType.Color);
                        marker.setColor(fullBrightColor);
                        marker.setCenter(locCenter);
                        marker.setBrightness(1);
                    }
                    FavoriteCircle favoriteCircle = new FavoriteCircle();
                    favoriteCircle.setFavoriteCircleType(TableFavoriteCircles.FavoriteCircleType.RGB);
                    favoriteCircle.setMarkers(markers);
                    db.addFavoriteCircle(favoriteCircle);
                }
            }
        }
    };

    public void addDefaultFavorites() {
        // Without markers there is nothing to seed or filter; colors stays unset and run is never
        // posted.
        if(markers == null || markers.size() == 0){
            return;
        }
        boolean isDefaultRequired = db.getRGBAndKelvinFavoriteCircles().size() == 0;
        if(isDefaultRequired) {
            colors = new ArrayList(Arrays.asList(
                    0xFFFF00,
                    0x00FF00,
                    0x00FFFF,
                    0x0000FF,
                    0xFF00FF,
                    0xFF0000,
                    0xFF5000
            ));
            // Runs on this Handler's looper only after the current call returns, so run sees
            // markers after the filtering below.
            handler.post(runnable);
        }

        List<WheelMarker> newmarkers = new ArrayList<>();
        for (WheelMarker marker : markers)
        {
            if (marker.getWheelType() != XKGColors.WheelType.Mono)
                newmarkers.add(new WheelMarker(marker));
        }

        // Clears the constructor's copy, then replaces it with the non-Mono copies made through
        // WheelMarker's copy constructor.
        markers.clear();
        markers = newmarkers;
    }
}
