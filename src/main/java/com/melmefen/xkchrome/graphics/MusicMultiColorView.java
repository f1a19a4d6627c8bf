/*
 * Shows a set of colours as equal-width vertical stripes, from left to right. A private ColorView
 * child does the drawing and reads the outer colors field. setColors swaps that array and repaints
 * the child.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音乐色彩View class.
 */
public class MusicMultiColorView extends BaseViewGroup {

    /**
     * Stored by reference and read by ColorView on each draw; while it is null, nothing is drawn.
     */
    int[] colors;
    ColorView colorView;

    public MusicMultiColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorView = new ColorView(getContext());
        addView(colorView);
    }

    public void setColors(int[] colors){
        this.colors = colors;
        // The child is invalidated rather than this group because the child does the drawing.
        colorView.invalidate();
    }

    private class ColorView extends View {

        Paint colorPaint;
        RectF coloRectF = new RectF();

        public ColorView(Context context) {
            super(context);
            init();
        }

        private void init() {
            colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getMeasuredWidth();
            float height = getMeasuredHeight();
            if (colors != null){
                // For example, a width of 300 with four colours gives stripes 75 wide; an empty
                // array draws nothing because the loop runs zero times.
                float rWidth = width / colors.length;
                for (int i = 0; i < colors.length; i++){
                    coloRectF.set(rWidth*i, 0, rWidth*(i+1), height);
                    colorPaint.setColor(colors[i]);
                    canvas.drawRect(coloRectF, colorPaint);
                }
            }

        }
    }
}
