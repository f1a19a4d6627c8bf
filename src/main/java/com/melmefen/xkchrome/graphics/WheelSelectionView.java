/*
 * Draws the wheel and effect choices as two rows of circles and maps a tap back to the choice
 * under it. Which circle gets a border depends on the static selectedWheel and
 * selectedMarkerIndex, the saved mono colour index, and the selected marker's animation type read
 * from the database. onDraw records every option and the rectangle of its cell in drawing order,
 * and onTouchEvent looks the tapped point up in those lists on ACTION_UP, so taps work only after
 * a first draw. Options are plain Objects, told apart by type or by identity.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.FavoriteAndWheelSelection;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.db.TableFavoriteCircles;
import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.tabs.Palette;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGColors.MonoWheelColor;
import com.melmefen.xkchrome.util.XKGColors.WheelType;
import com.melmefen.xkchrome.util.XKGPreference;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's two rows of circles. The top row holds the wheels (Color and Kelvin for RGB
 * markers, or the mono LED colours for Mono markers); the bottom row holds the effects (solid,
 * breath, strobe), "save as favourite" and "set as default". A tap on a wheel or effect goes back
 * to the palette through FavoriteAndWheelSelection.sendSelection; a mono colour is stored in the
 * MonoLedColor / MonoLedColorIndex preferences first. A favourite is saved here and added to the
 * favourite strip.
 */
public class WheelSelectionView extends View {

    /**
     * Set by FavoriteAndWheelSelection before the layout is inflated.
     */
    public static XKGColors.WheelType selectedWheel;
    /**
     * Index into db.getWheelMarkers(); a value out of range means no effect circle is shown as
     * selected.
     */
    public static int selectedMarkerIndex;

    /**
     * These are boxed to Integer in the rows, so they are compared with Integer.equals rather than
     * ==.
     */
    private static final int FAVORITE = 0;
    private static final int SET_DEFAULT = 1;

    FavoriteAndWheelSelection selection;
    MelmeFenDBAdapter db;
    SharedPreferences preferences;

    Paint fillPaint;
    Paint borderPaint;
    Paint textPaint;
    Paint signPaint;
    float circleRadius;
    float borderGap;
    float textSize;

    // Each option: its selection (a Palette.WheelSelection, a MonoWheelColor or FAVORITE /
    // SET_DEFAULT), its label and where it was last drawn.
    List<Object> topRow = new ArrayList<>();
    List<Object> bottomRow = new ArrayList<>();
    /**
     * drawnOptions and drawnBounds are parallel lists: entry i of one belongs to entry i of the
     * other. Both are rebuilt on every draw.
     */
    List<Object> drawnOptions = new ArrayList<>();
    List<RectF> drawnBounds = new ArrayList<>();

    public WheelSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        db = new MelmeFenDBAdapter(context);
        preferences = context.getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE);
        circleRadius = getResources().getDimension(R.dimen.wheel_selection_circle_radius);
        // The distance from the circle's edge to its border ring.
        borderGap = getResources().getDimension(R.dimen.wheel_selection_circle_border_radius) - circleRadius;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.wheel_selection_circle_border_stroke));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.lightBlueColor));
        signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeWidth(getResources().getDimension(R.dimen.wheel_selection_circle_border_stroke) * 2);
        signPaint.setColor(Color.WHITE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textSize = getResources().getDimension(R.dimen.wheel_selection_text_size);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));

        // selectedWheel is read only here, so the top row does not follow later changes to it.
        if (selectedWheel == WheelType.Mono) {
            for (MonoWheelColor monoWheelColor : MonoWheelColor.values()) {
                topRow.add(monoWheelColor);
            }
        } else {
            topRow.add(Palette.WheelSelection.Color);
            topRow.add(Palette.WheelSelection.Kelvin);
        }
        bottomRow.add(Palette.WheelSelection.Solid);
        bottomRow.add(Palette.WheelSelection.Breath);
        bottomRow.add(Palette.WheelSelection.Strobe);
        bottomRow.add(FAVORITE);
        bottomRow.add(SET_DEFAULT);
    }

    public void setInstance(FavoriteAndWheelSelection favoriteAndWheelSelection) {
        selection = favoriteAndWheelSelection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawnOptions.clear();
        drawnBounds.clear();
        // Each row gets half the height, with its circle centre a little above the middle to leave
        // room for the label. Example: height 400 gives centres at 90 and 290.
        float rowHeight = getHeight() / 2f;
        drawRow(canvas, topRow, rowHeight * 0.45f, rowHeight);
        drawRow(canvas, bottomRow, rowHeight * 1.45f, rowHeight);
    }

    private void drawRow(Canvas canvas, List<Object> row, float cy, float rowHeight) {
        float cellWidth = (float) getWidth() / row.size();
        // The circles shrink to fit a narrow screen or a low row, leaving room for the label.
        float radius = Math.min(circleRadius, Math.min(cellWidth / 2f - borderGap * 2, rowHeight * 0.3f));
        for (int i = 0; i < row.size(); i++) {
            Object option = row.get(i);
            float cx = cellWidth * (i + 0.5f);
            drawOption(canvas, option, cx, cy, radius);
            if (isOptionSelected(option)) {
                canvas.drawCircle(cx, cy, radius + borderGap, borderPaint);
            }
            // A label wider than its cell is drawn smaller.
            String label = getLabel(option);
            // The size is reset for every label, because the previous label may have shrunk it.
            textPaint.setTextSize(textSize);
            float labelWidth = textPaint.measureText(label);
            if (labelWidth > cellWidth * 0.95f) {
                // Example: a 250 px label in a 200 px cell has a target of 190, so the size is
                // scaled by 190 / 250 = 0.76.
                textPaint.setTextSize(textSize * cellWidth * 0.95f / labelWidth);
            }
            canvas.drawText(label, cx, cy + radius + borderGap + textSize, textPaint);
            drawnOptions.add(option);
            // Hit areas cover the full cell width and row height, centred on the circle. With
            // height 400 the top row spans -10 to 190 and the bottom row 190 to 390, so taps on
            // the last 10 px match no option.
            drawnBounds.add(new RectF(cellWidth * i, cy - rowHeight / 2f, cellWidth * (i + 1), cy + rowHeight / 2f));
        }
    }

    private void drawOption(Canvas canvas, Object option, float cx, float cy, float radius) {
        // fillPaint is shared by all options, so the shader and colour left by the previous option
        // are cleared first.
        fillPaint.setShader(null);
        fillPaint.setColor(Color.WHITE);
        if (option instanceof MonoWheelColor) {
            fillPaint.setColor(MonoWheelColor.getUIColorPair((MonoWheelColor) option)[0]);
        } else if (option == Palette.WheelSelection.Color) {
            // Hues 0, 60, ..., 300, and then 360 % 360 = 0 again, so the sweep ends on the red it
            // started with and closes without a seam.
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{(i * 60) % 360, 1, 1});
            }
            fillPaint.setShader(new SweepGradient(cx, cy, hues, null));
        } else if (option == Palette.WheelSelection.Kelvin) {
            // The 8000 K colour is at the centre, fading to the 2000 K colour at the edge.
            fillPaint.setShader(new RadialGradient(cx, cy, radius, XKGColors.kelvinToUIColor(8000f),
                    XKGColors.kelvinToUIColor(2000f), Shader.TileMode.CLAMP));
        } else if (option == Palette.WheelSelection.Breath) {
            // Fades from opaque white at the centre to alpha 40 at the edge.
            fillPaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, Color.argb(40, 255, 255, 255), Shader.TileMode.CLAMP));
        } else if (option == Palette.WheelSelection.Strobe) {
            fillPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius, fillPaint);
            // White and grey wedges stand for the flashes.
            fillPaint.setColor(Color.WHITE);
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            // Six white 30-degree wedges, with 30-degree grey gaps between them.
            for (int angle = 0; angle < 360; angle += 60) {
                canvas.drawArc(oval, angle, 30, true, fillPaint);
            }
            return;
        } else if (Integer.valueOf(FAVORITE).equals(option)) {
            fillPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius, fillPaint);
            canvas.drawLine(cx - radius / 2, cy, cx + radius / 2, cy, signPaint);
            canvas.drawLine(cx, cy - radius / 2, cx, cy + radius / 2, signPaint);
            return;
        } else if (Integer.valueOf(SET_DEFAULT).equals(option)) {
            fillPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius, fillPaint);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.set_default);
            if (drawable != null) {
                drawable.setBounds((int) (cx - radius / 2), (int) (cy - radius / 2), (int) (cx + radius / 2), (int) (cy + radius / 2));
                drawable.draw(canvas);
            }
            return;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
    }

    private String getLabel(Object option) {
        if (option instanceof MonoWheelColor) {
            return ((MonoWheelColor) option).name();
        } else if (option == Palette.WheelSelection.Solid) {
            return getResources().getString(R.string.solid_on);
        } else if (option == Palette.WheelSelection.Breath) {
            return getResources().getString(R.string.breath);
        } else if (option == Palette.WheelSelection.Strobe) {
            return getResources().getString(R.string.strobe);
        } else if (Integer.valueOf(FAVORITE).equals(option)) {
            return getResources().getString(R.string.favorite);
        } else if (Integer.valueOf(SET_DEFAULT).equals(option)) {
            return getResources().getString(R.string.save_to_controller);
        }
        // Color and Kelvin fall through to here and are labelled by their toString.
        return option.toString();
    }

    private boolean isOptionSelected(Object option) {
        if (option instanceof MonoWheelColor) {
            // With no saved index, 0 applies, so the first mono colour is shown as selected.
            return ((MonoWheelColor) option).ordinal() == preferences.getInt(XKGPreference.KEY_MONO_LED_COLOR_INDEX, 0);
        } else if (option == Palette.WheelSelection.Color) {
            return selectedWheel == WheelType.Color;
        } else if (option == Palette.WheelSelection.Kelvin) {
            return selectedWheel == WheelType.Kelvin;
        }
        WheelMarker marker = getSelectedMarker();
        if (marker == null || !(option instanceof Palette.WheelSelection)) {
            return false;
        }
        // An effect is selected when its toString equals the name of the marker's animation type.
        return option.toString().equals(marker.getAnimationType().name());
    }

    private WheelMarker getSelectedMarker() {
        // The markers are read from the database on every call, which is once per effect circle on
        // each draw.
        List<WheelMarker> markers = db.getWheelMarkers();
        if (selectedMarkerIndex >= 0 && selectedMarkerIndex < markers.size()) {
            return markers.get(selectedMarkerIndex);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN is consumed so that the rest of the gesture, including ACTION_UP,
            // reaches this view.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || selection == null) {
            // Moves and cancels are consumed but do nothing, and taps before setInstance are
            // ignored.
            return true;
        }
        for (int i = 0; i < drawnBounds.size(); i++) {
            if (drawnBounds.get(i).contains(event.getX(), event.getY())) {
                onOptionSelected(drawnOptions.get(i));
                break;
            }
        }
        return true;
    }

    private void onOptionSelected(Object option) {
        if (option instanceof MonoWheelColor) {
            MonoWheelColor monoWheelColor = (MonoWheelColor) option;
            // apply updates the in-memory preferences at once, so the redraw and the receiver of
            // sendSelection already see the new colour.
            preferences.edit()
                    .putString(XKGPreference.KEY_MONO_LED_COLOR, monoWheelColor.name())
                    .putInt(XKGPreference.KEY_MONO_LED_COLOR_INDEX, monoWheelColor.ordinal())
                    .apply();
            invalidate();
            // Every mono colour sends the same Mono selection; which colour was chosen travels
            // only through the preferences.
            selection.sendSelection(Palette.WheelSelection.Mono);
        } else if (option instanceof Palette.WheelSelection) {
            selection.sendSelection((Palette.WheelSelection) option);
        } else if (Integer.valueOf(FAVORITE).equals(option)) {
            // The favourite strip is refreshed only when a new favourite was actually stored.
            if (saveFavorite()) {
                selection.updateFavoriteWheels();
            }
        } else if (Integer.valueOf(SET_DEFAULT).equals(option)) {
            selection.sendSelection(Palette.WheelSelection.SetAsDefault);
        }
    }

    /**
     * Saves the markers of the selected wheel as a favourite circle, unless a favourite with the
     * same colours (or, for Mono, the same brightness steps) is already stored.
     */
    private boolean saveFavorite() {
        if (selectedWheel == null) {
            return false;
        }
        List<WheelMarker> markers = new ArrayList<>();
        for (WheelMarker marker : db.getWheelMarkersFromWheelType(selectedWheel)) {
            // The favourite is built from new WheelMarker objects made from the stored ones, not
            // from the stored objects themselves.
            markers.add(new WheelMarker(marker));
        }
        if (markers.size() == 0) {
            return false;
        }
        FavoriteCircle favoriteCircle = new FavoriteCircle();
        if (selectedWheel == WheelType.Mono) {
            // Mono favourites are compared by their markers, not by a colour list.
            if (XKGUtil.isSingleColorFavExist(db.getFavoriteCircles(TableFavoriteCircles.FavoriteCircleType.Mono), markers)) {
                return false;
            }
            favoriteCircle.setFavoriteCircleType(TableFavoriteCircles.FavoriteCircleType.Mono);
        } else {
            // Duplicate colours are dropped before the comparison; markers red, red and blue give
            // the list red, blue.
            List<Integer> colors = new ArrayList<>();
            for (WheelMarker marker : markers) {
                if (!colors.contains(marker.getColor())) {
                    colors.add(marker.getColor());
                }
            }
            if (XKGUtil.isFavExist(db.getRGBAndKelvinFavoriteCircles(), colors)) {
                return false;
            }
            // Every wheel other than Kelvin, such as Color, is saved as an RGB favourite.
            favoriteCircle.setFavoriteCircleType(selectedWheel == WheelType.Kelvin
                    ? TableFavoriteCircles.FavoriteCircleType.Kelvin
                    : TableFavoriteCircles.FavoriteCircleType.RGB);
        }
        favoriteCircle.setMarkers(markers);
        db.addFavoriteCircle(favoriteCircle);
        return true;
    }
}
