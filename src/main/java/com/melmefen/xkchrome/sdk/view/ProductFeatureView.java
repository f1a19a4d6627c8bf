/*
 * Shows a colored strip with a vertical label for a product feature code. The constructor maps the
 * code to a label and a theme background color, onLayout stores the size, and onDraw draws the
 * label rotated 90 degrees about the view's center.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

public class ProductFeatureView extends View {

    static final int TEXT_SIZE = 10;

    String featureString;
    Paint textPaint;
    int width;
    int height;

    public ProductFeatureView(Context context, String feature) {
        super(context);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dpToPx(context, TEXT_SIZE));
        textPaint.setColor(getResources().getColor(R.color.whiteColor));

        // Only NEW and FEATURE get a label, with FEATURE shown as HOT. VISIBLE, HIDDEN and any
        // other code leave featureString null, so nothing is drawn, and a null feature throws
        // NullPointerException at the switch.
        switch (feature) {
            case "NEW":
                featureString = "NEW";
                break;
            case "FEATURE":
                featureString = "HOT";
                break;
            case "VISIBLE":

                break;
            case "HIDDEN":

                break;
        }
        // Background colors follow the same two codes; other codes keep the default background.
        switch (feature) {
            case "NEW":
                setBackgroundColor(ThemeRepository.getInstance().getAssistColor2());
                break;
            case "FEATURE":
                setBackgroundColor(ThemeRepository.getInstance().getAssistColor1());
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (!TextUtils.isEmpty(featureString)) {
            float offsetY = (textPaint.ascent() + textPaint.descent());
            float textWidth = textPaint.measureText(featureString);

            // The text is centered in unrotated coordinates, and the rotation about the center
            // then turns it to run downward. save and restore keep the rotation from reaching
            // later drawing.
            canvas.rotate(90, width / 2f, height / 2f);
            canvas.drawText(featureString, (width - textWidth) / 2f, (height - offsetY) / 2f, textPaint);
        }
        canvas.restore();
    }
}
