/*
 * Draws a price tag: a dark, slightly translucent band with a slanted right edge, holding a dollar
 * sign and a price given in cents. The constructor builds four paints from resources and the
 * theme, onLayout records the view size, and onDraw chooses what to show. It shows one price when
 * low equals high, a "low - high" range when they differ, and defaultPrice when both low and high
 * are zero. Each branch measures its text first, sizes the band to fit, then draws the text on top
 * of it.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

public class PriceView extends View {

    /**
     * TILT and PADDING are used as raw pixels, not converted from dp. TILT pushes the top-right
     * corner out and pulls the bottom-right corner in by the same amount, which slants the right
     * edge.
     */
    static final int TILT = 10;
    static final int PADDING = 20;
    /**
     * Text sizes are in dp and converted with DisplayUtils.dpToPx in the constructor; the cents
     * are drawn at half the size of the integer part.
     */
    static final float TEXT_SIZE = 19;
    static final float SMALL_TEXT_SIZE = 9.5f;

    /**
     * Prices are integers in cents: 1999 is drawn as 19 followed by a smaller .99.
     */
    private int defaultPrice;
    private int lowPrice;
    private int highPrice;
    private int width;
    private int height;
    private Paint paint;
    /**
     * Draws only the dollar sign, at a fixed 15 dp, smaller than the 19 dp integer text.
     */
    private Paint frontPaint;
    private Paint textPaint;
    private Paint smallTextPaint;
    private Path path;

    public PriceView(Context context, int defaultPrice, int lowPrice, int highPrice) {
        super(context);
        this.defaultPrice = defaultPrice;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
        // Fills the background band in very dark gray at alpha 230 of 255.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.veryDarkGrayColor));
        paint.setAlpha(230);
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frontPaint.setColor(context.getResources().getColor(R.color.whiteColor));
        frontPaint.setTextSize(DisplayUtils.dpToPx(context, 15));
        frontPaint.setTypeface(ThemeRepository.getInstance().getTextFontProductPrice());
        // A theme price color of 0 counts as unset, so the white from resources stays; the same
        // check is repeated for each of the three text paints.
        if (ThemeRepository.getInstance().getTextColorProductPrice() != 0) {
            frontPaint.setColor(ThemeRepository.getInstance().getTextColorProductPrice());
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.whiteColor));
        textPaint.setTextSize(DisplayUtils.dpToPx(context, TEXT_SIZE));
        textPaint.setTypeface(ThemeRepository.getInstance().getTextFontProductPrice());
        if (ThemeRepository.getInstance().getTextColorProductPrice() != 0) {
            textPaint.setColor(ThemeRepository.getInstance().getTextColorProductPrice());
        }
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(context.getResources().getColor(R.color.whiteColor));
        smallTextPaint.setTextSize(DisplayUtils.dpToPx(context, SMALL_TEXT_SIZE));
        smallTextPaint.setTypeface(ThemeRepository.getInstance().getTextFontProductPrice());
        if (ThemeRepository.getInstance().getTextColorProductPrice() != 0) {
            smallTextPaint.setColor(ThemeRepository.getInstance().getTextColorProductPrice());
        }
        // One Path is reused across draws and reset before each use.
        path = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        // onDraw reads height to center the text and to place the band's bottom edge; it is 0
        // until the first layout.
        height = bottom - top;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so subtracting the sum from height and halving puts the baseline
        // where the text is vertically centered. Example: height 60, ascent -18 and descent 5 give
        // offsetY -13 and baseline y 36.5.
        float offsetY = (textPaint.ascent() + textPaint.descent());
        float y = (height - offsetY) / 2;

        // The dollar width is added to the band length in every branch and shifts the price right
        // by the same amount.
        float dollarWidth = frontPaint.measureText("$");

        // A nonzero low or high selects the range data; defaultPrice is shown only when both are
        // 0.
        if (lowPrice != 0 || highPrice != 0) {
            int lowPriceIntegerPart = lowPrice / 100;
            int lowPriceDecimalPart = lowPrice % 100;

            if (lowPrice == highPrice) {
                String price = String.format("%d", lowPriceIntegerPart);
                // %02d pads the cents, so 5 cents becomes .05, not .5.
                String smallPrice = String.format(".%02d", lowPriceDecimalPart);

                float len = dollarWidth;
                len += textPaint.measureText(price);
                // Whole amounts drop the cents: 500 shows as $5, and the cents width is left out
                // of len so the band matches what is drawn.
                if (lowPriceDecimalPart > 0) {
                    len += smallTextPaint.measureText(smallPrice);
                }

                path.reset();
                path.moveTo(0, 0);
                // The band starts at x 0, with its top-right corner at len + 50 and its
                // bottom-right corner at len + 30. With len 80, the top edge is 130 px wide and
                // the bottom edge is 110 px wide.
                path.lineTo(len + PADDING * 2 + TILT, 0);
                path.lineTo(len + PADDING * 2 - TILT, height);
                path.lineTo(0, height);
                path.lineTo(0, 0);
                canvas.drawPath(path, paint);

                float x = PADDING;
                // The dollar sign sits 2 px above the shared baseline and starts at PADDING, the
                // same x the running cursor starts from.
                canvas.drawText("$", PADDING, y-2f, frontPaint);
                x += dollarWidth;
                canvas.drawText(price, x, y, textPaint);
                if (lowPriceDecimalPart > 0) {
                    // The cents start where the integer text ends, measured with the same paint
                    // that drew it.
                    x += textPaint.measureText(price);
                    canvas.drawText(smallPrice, x, y, smallTextPaint);
                }
            } else {
                int highPriceIntegerPart = highPrice / 100;
                int highPriceDecimalPart = highPrice % 100;

                String lowPriceInteger = String.format("%d", lowPriceIntegerPart);
                String lowPriceDecimal = String.format(".%02d", lowPriceDecimalPart);
                // The " - " separator is part of the high-price string, so it is measured and
                // drawn at the large size. For example, 1250 to 2000 shows as $12.50 - 20.
                String highPriceInteger = String.format(" - %d", highPriceIntegerPart);
                String highPriceDecimal = String.format(".%02d", highPriceDecimalPart);

                // The width adds up the same pieces that are drawn below, under the same
                // conditions. This keeps the band's right edge PADDING past the last glyph, plus
                // or minus TILT.
                float len = dollarWidth + textPaint.measureText(lowPriceInteger)
                        + textPaint.measureText(highPriceInteger);
                if (lowPriceDecimalPart > 0) {
                    len += smallTextPaint.measureText(lowPriceDecimal);
                }
                if (highPriceDecimalPart > 0) {
                    len += smallTextPaint.measureText(highPriceDecimal);
                }

                path.reset();
                path.moveTo(0, 0);
                path.lineTo(len + PADDING * 2 + TILT, 0);
                path.lineTo(len + PADDING * 2 - TILT, height);
                path.lineTo(0, height);
                path.lineTo(0, 0);
                canvas.drawPath(path, paint);

                float x = PADDING;
                canvas.drawText("$", PADDING, y-2f, frontPaint);
                x += dollarWidth;
                canvas.drawText(lowPriceInteger, x, y, textPaint);
                x += textPaint.measureText(lowPriceInteger);
                if (lowPriceDecimalPart > 0) {
                    canvas.drawText(lowPriceDecimal, x, y, smallTextPaint);
                    x += smallTextPaint.measureText(lowPriceDecimal);
                }
                // x has already moved past the low cents if they were drawn, so the high part
                // follows directly.
                canvas.drawText(highPriceInteger, x, y, textPaint);
                x += textPaint.measureText(highPriceInteger);
                if (highPriceDecimalPart > 0) {
                    canvas.drawText(highPriceDecimal, x, y, smallTextPaint);
                }
            }
        } else {
            // defaultPrice uses the same layout as the single-price branch.
            int priceIntegerPart = defaultPrice / 100;
            int priceDecimalPart = defaultPrice % 100;

            String price = String.format("%d", priceIntegerPart);
            String smallPrice = String.format(".%02d", priceDecimalPart);

            float len = dollarWidth + textPaint.measureText(price);
            if (priceDecimalPart > 0) {
                len += smallTextPaint.measureText(smallPrice);
            }

            path.reset();
            path.moveTo(0, 0);
            path.lineTo(len + PADDING * 2 + TILT, 0);
            path.lineTo(len + PADDING * 2 - TILT, height);
            path.lineTo(0, height);
            path.lineTo(0, 0);
            canvas.drawPath(path, paint);

            float x = PADDING;
            canvas.drawText("$", PADDING, y-2f, frontPaint);
            x += dollarWidth;
            canvas.drawText(price, x, y, textPaint);
            if (priceDecimalPart > 0) {
                x += textPaint.measureText(price);
                canvas.drawText(smallPrice, x, y, smallTextPaint);
            }
        }
    }
}
