/*
 * Draws a pattern strip made of a left-end bitmap, a center bitmap repeated side by side, and a
 * right-end bitmap, and tints it with a multiply-blended horizontal gradient when colors are set.
 * Each setBasePattern overload stores the pattern and the view's size, then requests layout and a
 * redraw, and onMeasure reports that stored size. Every draw decodes the three bitmaps again,
 * places them, and builds one gradient stop per pattern interval per repeat.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.melmefen.xkchrome.helper.BasePatternUI;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;

import java.util.Iterator;

public class MyPatternView extends View {
	int height;
	int width;
	BasePatternUI basePattern;
	RectF rectF = new RectF();
	Paint colorPaint;
	int[] colors;

	public MyPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorPaint.setStyle(Paint.Style.FILL);
		// With MULTIPLY, the rectangles drawn by colorPaint tint the bitmap pixels already on the
		// canvas instead of covering them.
		colorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	/**
	 * The caller's width and height are used as given and are not checked against the bitmap
	 * sizes.
	 */
	public void setBasePattern(BasePatternUI basePattern, int width, int height) {
		this.basePattern = basePattern;
		this.width = width;
		this.height = height;
		this.requestLayout();
		this.invalidate();
	}

	public void setBasePattern(BasePatternUI basePattern) {
		this.basePattern = basePattern;
		if (basePattern == null)
			return;
		// The size is derived from the pattern's bitmaps, so the view fits exactly one left end,
		// every repeat and one right end.
		Point size = getWidthAndHeight(basePattern);
		this.width = size.x;
		this.height = size.y;
		this.requestLayout();
		this.invalidate();
	}

	public void setBasePattern(WavePatternHolder holder) {
		if (holder == null)
			return;
		this.basePattern = holder.getBasePatternUI();
		if (basePattern == null)
			return;
		Point size = getWidthAndHeight(basePattern);
		this.width = size.x;
		this.height = size.y;
		// Colors follow the palette list's iteration order and replace any earlier colors; an
		// empty list gives a zero-length array, which draws untinted.
		this.colors = new int[holder.getColorPalettes().size()];
		int i = 0;
		Iterator<PatternColorPalettes> iterator = holder.getColorPalettes().iterator();
		while (iterator.hasNext()) 
			colors[i++] = iterator.next().getColor();
		this.requestLayout();
		this.invalidate();
	}

	/**
	 * For example, a left end 10 wide, a center 40 wide repeated 3 times and a right end 10 wide
	 * give a width of 140; the height is the center bitmap's height.
	 */
	private Point getWidthAndHeight(BasePatternUI basePattern) {
		Resources res = getResources();
		BasePatternUI basePatternObj = basePattern;
		int repeats = basePatternObj.getRepeats();
		Bitmap left = BitmapFactory.decodeResource(res, basePatternObj.getDotLeft());
		Bitmap right = BitmapFactory.decodeResource(res, basePatternObj.getDotRight());
		Bitmap center = BitmapFactory.decodeResource(res, basePatternObj.getImage());
		float leftWT = left.getWidth();
		float rightWT = right.getWidth();
		float centerWT = (float) center.getWidth() * repeats;
		return new Point((int) (leftWT + centerWT + rightWT), center.getHeight());
	}

	public void setColors(int[] colors) {
		this.colors = colors;
		this.invalidate();
	}

	public void resizeView() {
		this.invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		renderBaseImage(canvas);
	}

	private void renderBaseImage(Canvas canvas) {
		Resources res = getResources();
		float w, h;
		if (basePattern == null)
			return;
		basePattern.getBaseName();
		int repeats = basePattern.getRepeats();
		float[] intervals = basePattern.getIntervals();
		Bitmap left = BitmapFactory.decodeResource(res, basePattern.getDotLeft());
		Bitmap right = BitmapFactory.decodeResource(res, basePattern.getDotRight());
		Bitmap center = BitmapFactory.decodeResource(res, basePattern.getImage());
		float leftWT = left.getWidth();
		float rightWT = right.getWidth();
		float centerWT = center.getWidth();
		h = center.getHeight();
		w = (centerWT * repeats) + leftWT + rightWT;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAlpha(255);
		// Without colors, the bitmaps are drawn at about half opacity; with colors, they are drawn
		// opaque and then tinted.
		if (colors == null || colors.length == 0)
			paint.setAlpha(125);
		canvas.drawBitmap(left, 0, 0, paint);
		for (int i = 0; i < repeats; i++) {
			canvas.drawBitmap(center, (i * centerWT) + leftWT, 0, paint);
		}
		// The right end starts where the last center repeat ends.
		canvas.drawBitmap(right, w - rightWT, 0, paint);

		if (this.colors != null && colors.length != 0) {
			int[] rgbColors = new int[intervals.length * repeats];
			float[] rgbPositions = new float[intervals.length * repeats];
			int k = 0;
			int l = 0;
			for (k = 0; k < repeats; k++) {
				for (l = 0; l < intervals.length; l++) {
					// every color covers two consecutive interval stops
					int index = (k * intervals.length + l) / 2;
					// For example, 4 intervals, 2 repeats and 3 colors map stops 0 to 7 to color
					// indices 0, 0, 1, 1, 2, 2, 0, 0.
					index = index % colors.length;
					rgbColors[k * intervals.length + l] = colors[index];
					// Each repeat's intervals are scaled into that repeat's 1/repeats share of the
					// center span; with 2 repeats, an interval of 0.5 becomes 0.25 in the first
					// and 0.75 in the second.
					rgbPositions[k * intervals.length + l] = (k + intervals[l]) / repeats;
				}
			}
			// A single stop is drawn as a solid color, because LinearGradient needs at least two
			// colors.
			if (rgbColors.length == 1)
				colorPaint.setColor(rgbColors[0]);
			else {
				// The gradient spans only the center run, from the end of the left bitmap to the
				// start of the right one.
				LinearGradient gradient = new LinearGradient(leftWT, 0, w - rightWT, 0, rgbColors, rgbPositions,
						Shader.TileMode.CLAMP);
				colorPaint.setShader(gradient);
			}
			rectF.set(leftWT, 0, w - rightWT, h);
			canvas.drawRect(rectF, colorPaint);

			// The shader is cleared so that the end caps use plain colors and a later single-stop
			// draw does not inherit this gradient.
			colorPaint.setShader(null);
			colorPaint.setColor(rgbColors[0]);
			// The end caps take the first and last stop colors, which match the gradient's clamped
			// ends.
			rectF.set(0, 0, leftWT, h);
			canvas.drawRect(rectF, colorPaint);
			colorPaint.setColor(rgbColors[rgbColors.length - 1]);
			rectF.set(w - rightWT, 0, w, h);
			canvas.drawRect(rectF, colorPaint);
		}
	}
	/**
	 * The measure specs are ignored, so the view is 0 by 0 until a setBasePattern call stores a
	 * size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}
}
