/*
 * Draws a pattern strip made of a left-end bitmap, a center bitmap repeated side by side, and a
 * right-end bitmap, at the alpha and size given to setBasePattern.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melmefen.xkchrome.helper.BasePatternUI;

/**
 * Displays a base pattern built from a left dot, repeated center images and a right dot.
 */
public class PatternView extends View{
	int height;
	int width;
	int alpha;
	BasePatternUI basePattern;
	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Only a redraw is requested, so a new size takes effect at the next layout pass; a pattern
	 * must be set before the first draw, because renderBaseImage uses it without a null check.
	 */
	public void setBasePattern(BasePatternUI basePattern, int width, int height, int alpha)
	{
		this.basePattern = basePattern;
		this.width = width;
		this.height = height;
		this.alpha = alpha;
		this.invalidate();
	}	
	
	public void resizeView(){
		this.invalidate();
	}

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);  
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    	renderBaseImage(canvas);
    }    
    
    /**
     * Recomputed from the decoded bitmaps on every draw.
     */
    float h, w;
    
    private void renderBaseImage(Canvas canvas) {
    	Resources res = getResources();
    	
    	basePattern.getBaseName();
    	int repeats = basePattern.getRepeats();
    	basePattern.getIntervals();
    	Bitmap left = BitmapFactory.decodeResource(res, basePattern.getDotLeft());
    	Bitmap right = BitmapFactory.decodeResource(res, basePattern.getDotRight());
    	Bitmap center = BitmapFactory.decodeResource(res, basePattern.getImage());
    	float leftWT = left.getWidth();
    	float rightWT = right.getWidth();
    	float centerWT = center.getWidth();
    	
    	h = center.getHeight();
    	// For example, a left end 10 wide, a center 40 wide repeated 3 times and a right end 10
    	// wide give a width of 140.
    	w = (centerWT * repeats) + leftWT + rightWT; 
   	   	
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
       	// Paint alpha runs from 0 (invisible) to 255 (opaque) and applies to all three bitmaps.
       	paint.setAlpha(alpha);
    	canvas.drawBitmap(left, 0, 0, paint);
    	
    	for(int i = 0; i < repeats; i++){
    		canvas.drawBitmap(center, (i * centerWT) + leftWT, 0, paint);
       	}
    	
    	canvas.drawBitmap(right, w - rightWT, 0, paint);
    }

	/**
	 * The measure specs are ignored, and the size from setBasePattern is reported as is; it is 0
	 * by 0 before that call.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);		
	}
}
