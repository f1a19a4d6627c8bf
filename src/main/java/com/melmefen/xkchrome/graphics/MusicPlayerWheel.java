/*
 * Draws a quarter-circle music control anchored at the bottom-right corner of the view group. It
 * has three parts: a fading color wave whose radius follows the value passed to
 * updateMusicWheelVisualizer, a colored plus button whose tap calls back into the Music instance,
 * and a progress arc that rotates. The constructor creates and adds the three child views. Each
 * child's onDraw moves the origin to the corner and flips both axes, so angles 0 to 90 cover the
 * quadrant above and to the left of that corner. Colors, wheel type and most radii are static
 * fields shared by every instance and read on each draw. Callers change them through setColors,
 * setProgress and updateMusicWheelVisualizer, which repaint the affected children with
 * postInvalidate.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.tabs.Music;
import com.melmefen.xkchrome.util.XKGColors;

public class MusicPlayerWheel extends BaseViewGroup {

	/**
	 * Rewritten by every child's onDraw with that child's own measured size, so these hold the
	 * size of whichever child drew last; the plus button's touch test treats this point as the
	 * wheel's corner.
	 */
	float viewWidth,viewHeight;
	private final String TAG = "MusicPlayerWheel";
    MusicWheelVisualizer musicWheelVisualizer;
    ProgressWheel progressWheel;
    PlusButtonView plusButtonView;
    /**
     * Static and shared by every instance; setColors replaces the array reference. A single entry
     * sends the plus button and the visualizer down their one-color paths, while several entries
     * select gradients or per-color segments.
     */
    public static int[] colors = new int[]{ 0xFFFFFFFF};
    /**
     * Static, so a type change on one wheel affects every wheel; read on each draw and on each tap
     * of the plus button.
     */
    public static MusicWheelType musicWheeltype = MusicWheelType.MultiColor;
    float startAngle = 0f;
    /**
     * Every arc in the three children spans this many degrees; on the flipped canvas, 0 to 90 is
     * the quadrant above and left of the corner.
     */
    float sweepAngle = 90f;
    /**
     * Used as degrees of canvas rotation by ProgressWheel: 0 draws the arc from 270 to 360, and 90
     * moves it to 0 to 90.
     */
    int progress = 0;
    /**
     * Fraction of the way from the plus button radius (0) to the outer back radius (1) where the
     * visualizer draws its wave edge.
     */
    float waveAvg = 0f;
    long lastUpdateTime = 0L;
    long lastFrameTime = 0L;
    public enum MusicWheelType
    {
    	SingleColor,
    	MultiColor
    }
    
    MelmeFenDBAdapter db;
    Music musicObj;
    /**
     * Must be called before any tap lands inside the plus button, because the touch handler calls
     * musicObj without a null check.
     */
    public void setInstance(Music music)
	{
		musicObj = music;
	}
    public MusicPlayerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added visualizer first, plus button second and progress wheel last, and
        // each one draws into the same corner quadrant.
        progressWheel            = new ProgressWheel(getContext());
        musicWheelVisualizer = new MusicWheelVisualizer(getContext());
        plusButtonView             = new PlusButtonView(getContext());
        addView(musicWheelVisualizer);
        addView(plusButtonView);
        addView(progressWheel);
        lastUpdateTime = System.currentTimeMillis();
        lastFrameTime = System.currentTimeMillis();
    }
    public View getProgressWheel()
    {    	    	
    	return progressWheel;
    }
    /**
     * Only the progress wheel is repainted; postInvalidate allows this to be called from a thread
     * other than the UI thread.
     */
    public void setProgress(int prog)
    {
    	this.progress =prog;
    	progressWheel.postInvalidate();
    }
    /**
     * Repaints all three children, but only the plus button and the visualizer read the shared
     * colors; the progress wheel uses its own fixed palette.
     */
    public void setColors(int[] colors)
    {
    	db = new MelmeFenDBAdapter(getContext());
    	MusicPlayerWheel.colors = colors;
    	progressWheel.postInvalidate();
    	musicWheelVisualizer.postInvalidate();
    	plusButtonView.postInvalidate();
    	Log.i("Music player","Color changed");
    }
    
    /**
     * waveAvg is only stored here; the visualizer reads it on its next draw to place the wave
     * edge.
     */
    public synchronized void  updateMusicWheelVisualizer(float wav)
    {
    	waveAvg=wav;
		musicWheelVisualizer.postInvalidate();
    }
    /**
     * No repaint is requested, so the new type appears the next time each child redraws.
     */
    public void updateMusicWheelType(MusicWheelType wheeltype)
    {
    	musicWheeltype = wheeltype;
    	Log.i("Music player","Wheel type changed");
    }
    public MusicWheelType getMusicWheelType()
    {
    	return musicWheeltype;
    }
    public MusicWheelVisualizer getMusicWheelVisualizer()
    {
    	return musicWheelVisualizer;
    }

    /**
     * colorWheelBackRad is rewritten on each draw as 0.853 × width, and colorWheelRad as 80% of
     * that; the other radii here are only read.
     */
    public static float colorWheelRad;
    public static float colorWheelBackRad;
    public static float plusButtonBackRad;
    public static float plusBtnCenterGap;
    public static float plusButtonHalfLineLength;
    /**
     * The stroke widths are copied into Paint objects in each child's init, so they must be set
     * before the wheel is constructed; musicProgressStroke is also read on every draw for the
     * progress dot's radius.
     */
    public static float plusButtonStrokeWidth;
    public static float plusArcStroke;
    public static float musicProgressStroke;
    
    
    /**
     * Draws the translucent back wedge, the colored ring around the plus sign and the sign itself,
     * and turns a tap within plusButtonBackRad of the corner into a Music callback.
     */
    private class PlusButtonView extends View {

        Paint wheelBackPaint;
        Paint plusArcPaint;     // for plus symbol around color music button
        Paint plusButtonSignPaint;
        RectF colorWheelBackRectF = new RectF();
        float centerOfLine;
        RectF plusButtonRectF = new RectF();
    
        public PlusButtonView(Context context) {
            super(context); 
            init();
        }

        private void init() {
            wheelBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);            
            wheelBackPaint.setStyle(Paint.Style.FILL);
            wheelBackPaint.setColor(Color.BLACK);
            wheelBackPaint.setAlpha(30);
            
            plusArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);            
            plusArcPaint.setColor(Color.WHITE);
            plusArcPaint.setStyle(Paint.Style.STROKE);
            // plusArcStroke is read once here, so later changes to it do not alter this ring's
            // width.
            plusArcPaint.setStrokeWidth(plusArcStroke);
            
            plusButtonSignPaint = new Paint(Paint.ANTI_ALIAS_FLAG);           
            plusButtonSignPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            plusButtonSignPaint.setColor(Color.WHITE);
            plusButtonSignPaint.setStrokeWidth(plusButtonStrokeWidth);
            
            if(colors.length == 1)
            	plusArcPaint.setColor(colors[0]);
        }

		protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            viewWidth = getMeasuredWidth();
            viewHeight        =  getMeasuredHeight();                 
            // Moving the origin to the bottom-right corner and scaling by -1 makes positive x
            // point left and positive y point up, so arcs from 0 to 90 degrees fall inside the
            // view.
            canvas.translate(viewWidth, viewHeight);
            canvas.scale(-1f, -1f);      

            // For example, a width of 300 gives a back radius of 255.9, and the same formula is
            // repeated in the visualizer and the progress wheel.
            colorWheelBackRad = viewWidth * 0.853f;           
            colorWheelBackRectF.set(-colorWheelBackRad, -colorWheelBackRad, colorWheelBackRad, colorWheelBackRad);                        
          
            // useCenter is true here, so this draws a filled pie wedge (black at alpha 30) rather
            // than a bare arc.
            canvas.drawArc(colorWheelBackRectF, startAngle, sweepAngle, true, wheelBackPaint);     
            
            plusButtonRectF.set(-plusButtonBackRad, -plusButtonBackRad, plusButtonBackRad, plusButtonBackRad);
                       
            int len = colors.length;          
            if (len == 1)
            {	
            	plusArcPaint.setColor(colors[0]);
            	// The shader is cleared because the gradient branch leaves one on this shared
            	// paint, and a shader overrides the paint's plain color.
            	plusArcPaint.setShader(null);
            	
            	canvas.drawArc(plusButtonRectF, startAngle, sweepAngle, false, plusArcPaint);  
            }
            else
            {
            	if(musicWheeltype == MusicWheelType.SingleColor)
	        	{            		
	        	    // The gradient runs from (r, 0) to (0, r), the two ends of the ring's arc;
	        	    // with null positions, the colors are spaced evenly along it.
	        	    LinearGradient gradient = new LinearGradient (plusButtonBackRad, 0, 0, plusButtonBackRad, colors, null, Shader.TileMode.CLAMP);
	        	    plusArcPaint.setShader(gradient);	        	    	        	    
	        	    canvas.drawArc(plusButtonRectF, startAngle, sweepAngle, false, plusArcPaint);  
	        		
	        	}
	        	else
	        	{
	        		// For example, 7 colors give segments of about 12.86 degrees, and the
	        		// truncated start angle steps 0, 12, 24 … 72.
	        		float sweepSegment = sweepAngle/len;
	        	  
	        		// one arc segment per color; the start angle is truncated to whole degrees
	        		for(int k=0,i=0; k < len ; k++,i+=sweepSegment)
	        		{
	        			plusArcPaint.setColor(colors[k]);
	        			plusArcPaint.setShader(null);
	        			canvas.drawArc(plusButtonRectF, i, sweepSegment, false, plusArcPaint);
	        		}	        		
	        	}
            }
                           

            // The plus sign is centered at (c, c) on the flipped canvas, which is c pixels up and
            // c pixels left of the corner on screen.
            centerOfLine = (plusButtonBackRad/2f) - plusBtnCenterGap;            
            
            canvas.drawLine(centerOfLine + plusButtonHalfLineLength, 
            		centerOfLine, centerOfLine - plusButtonHalfLineLength, 
            		centerOfLine, plusButtonSignPaint);            

            canvas.drawLine(centerOfLine, 
            		centerOfLine + plusButtonHalfLineLength, 
            		centerOfLine, centerOfLine - plusButtonHalfLineLength, 
            		plusButtonSignPaint);            	
        }
        
        public boolean onTouchEvent(MotionEvent event) {
        	switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:                	
                	// Distance of the touch from the corner, using the last drawn size; for
                	// example, a touch 30 px left of and 40 px above the corner is 50 px away.
                	float dx = Math.abs(viewWidth - event.getX());
    				float dy = Math.abs(viewHeight - event.getY());
    				
    				double radiusFromCenter = Math.sqrt(dx * dx + dy * dy);
    				
    				if (radiusFromCenter <= plusButtonBackRad)
    				{    				
    					if(musicWheeltype ==  MusicWheelType.MultiColor)
		    				musicObj.displayMultiColorList();    					
		    			else
		    				musicObj.displaySingleColorWheel(); 
    				}
    				// Every ACTION_DOWN is consumed, even outside the button, so this view
    				// receives the rest of that gesture.
    				return true;
            }
        	return super.onTouchEvent(event);
        }
    }
    /**
	 * Represents the wheel that colors are drawn on.
	 * 
	 */

    public class MusicWheelVisualizer extends View {

		Paint musicWheelPaint;    
        Paint bitmapPaint;        
        RectF waveWheelRectF = new RectF();
        RectF colorWheelRectF = new RectF();
       
        public MusicWheelVisualizer(Context context) {
            super(context); 
            init();
        }

        private void init() {
        	musicWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            musicWheelPaint.setStyle(Paint.Style.FILL);
            musicWheelPaint.setFilterBitmap(true);
            musicWheelPaint.setDither(true);
            
            // The whole view is rendered in a software layer, with musicWheelPaint as the layer
            // paint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, musicWheelPaint);
          
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setDither(true);
        }
    
		protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            viewWidth = getMeasuredWidth();
            viewHeight        =  getMeasuredHeight();                 
            canvas.translate(viewWidth, viewHeight);
            canvas.scale(-1f, -1f);             

            colorWheelBackRad = viewWidth * 0.853f;           
            // The colored wheel is 80% of the back radius, for example 204.72 when the back radius
            // is 255.9.
            colorWheelRad = colorWheelBackRad - (20f* colorWheelBackRad)/100f;      
            
            // Linear blend between the two radii; with plusButtonBackRad 50, back radius 200 and
            // waveAvg 0.5, the wave edge sits at 125.
            float waveRadius = plusButtonBackRad + (colorWheelBackRad-plusButtonBackRad)*waveAvg;
            if(musicWheeltype == MusicWheelType.SingleColor)
            	drawMonoFrameWithRadius(canvas, waveRadius, colors);   
            else
        	{        		        		
            	if(colors.length != 1)
            	{
            		// position of the wave between the plus button and the outer wheel, 0..1
            		float radiusRatio = 1f * (waveRadius-plusButtonBackRad)/((colorWheelBackRad-plusButtonBackRad));        	
            		// Algebraically, radiusRatio equals waveAvg; only the first entry of the
            		// returned array is used by drawColorFramesWithRadius.
            		drawColorFramesWithRadius(canvas, waveRadius, XKGColors.getInterpolatedColorByRadius(colors, radiusRatio));        		
            	}
            	else
            		drawColorFramesWithRadius(canvas, waveRadius, colors);              	
        	}          
        }
    
		/**
		 * Fills a disc of radius x that is transparent out to the plus button's radius, then fades
		 * in to colors[0] at the rim.
		 */
		private void drawColorFramesWithRadius(final Canvas cv, float x, int[] colors) {   
    	
	    	RadialGradient gradient;       	   	    
	    	float [] stops = new float[2];
	    	int[] color = new int[2];
		    // The first stop is the plus button radius as a fraction of x; for example, 50 / 125 =
		    // 0.4, and CLAMP keeps the inside of that stop transparent.
		    stops[0] = (plusButtonBackRad*1f)/x;        	
		    color[0] = 0x0;
		    stops[1] = 1f;
		    color[1] = colors[0];    
		    gradient = new RadialGradient(0, 0, x, color, stops, Shader.TileMode.CLAMP);
		    
		    musicWheelPaint.setShader(gradient);
		    colorWheelRectF.set(-x, -x, x, x);
		    cv.drawOval(colorWheelRectF, musicWheelPaint);    	    
        }        
    
        
        /**
         * With one color, this draws the same fading disc as drawColorFramesWithRadius; with
         * several, the colors are swept around the quadrant and masked by a radial fade.
         */
        private void drawMonoFrameWithRadius(final Canvas cv,float x, int[] colors) {        	
        	Shader radialGradiant,sweepGradiant;

        	if(colors.length == 1)
        	{
	        	float [] stops = new float[2];
	        	int[] color = new int[2];
		        stops[0] = (plusButtonBackRad*1f)/x;        	
		        color[0] = 0x0;
		        stops[1] = 1f;
		        color[1] = colors[0]; 
		        radialGradiant = new RadialGradient(0, 0, x, color, stops, Shader.TileMode.CLAMP);
		        musicWheelPaint.setShader(radialGradiant);
        	}
        	else
        	{
        		float [] stops = new float[2];
	        	int[] color = new int[2];
		        stops[0] = (plusButtonBackRad*1f)/x;        	
		        color[0] = 0x0;
		        stops[1] = 1f;
		        // -1 is opaque white, so this radial gradient serves only as an alpha mask that
		        // fades from clear at the plus button to fully opaque at the rim.
		        color[1] = -1; 
		        radialGradiant = new RadialGradient(0, 0, x, color, stops, Shader.TileMode.CLAMP);
		                
		        // Stops run from 0 to 0.25 of a full turn, so every color falls within the
		        // 90-degree quadrant; for example, 3 colors get 0, 0.125 and 0.25.
		        stops = new float[colors.length];
		        for(int k=0;k< stops.length;k++)
		        	stops[k] = 0.25f* k/(stops.length-1);
		        
		        sweepGradiant = new SweepGradient(0, 0, colors, stops);    	        
		        // SRC_IN keeps the sweep colors only where the radial mask has alpha, so the
		        // colored quadrant fades in toward the wave edge.
		        musicWheelPaint.setShader(new ComposeShader(radialGradiant, sweepGradiant, PorterDuff.Mode.SRC_IN));
        	}
	        colorWheelRectF.set(-x, -x, x, x);
	        cv.drawOval(colorWheelRectF, musicWheelPaint);   
	        
        }        
    }

    /**
     * Draws a quarter arc with a blue-to-green gradient and a glowing dot at its end, with both
     * rotated together by the progress value in degrees.
     */
    private class ProgressWheel extends View {
       
		/**
		 * Each color is placed at the matching entry of positions along the arc's gradient, fading
		 * from translucent blue at the start to green near the end.
		 */
		int[] progressColors = {Color.argb(51, 0, 175, 232),Color.argb(255, 0, 175, 232), Color.argb(255, 155, 245, 27), Color.argb(255, 155, 245, 27)};
    	float[] positions = {0f, 0.5f,0.8f,0.95f};
    	Paint dotPaint;
    	Paint arcProgressPaint;
    	int stopColor = Color.argb(255, 155, 245, 27);
    	int transparentColor = Color.argb(30, 155, 245, 27);
        RectF progressWheelRectF = new RectF();
        
        public ProgressWheel(Context context) {
            super(context); 
            init();
        }

        private void init() {        	
        	arcProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        	arcProgressPaint.setStyle(Paint.Style.STROKE);
        	arcProgressPaint.setStrokeWidth(musicProgressStroke); 
        	arcProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        	
        	dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);        	        	
        	dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        	dotPaint.setDither(true);
          
            setLayerType(View.LAYER_TYPE_SOFTWARE, dotPaint);                    
        }

        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            viewWidth = getMeasuredWidth();
            viewHeight        =  getMeasuredHeight();                 
            canvas.translate(viewWidth, viewHeight);
            canvas.scale(-1f, -1f);             
           
            float x = viewWidth * 0.853f;           
            progressWheelRectF.set(0-x, 0-x,x, x);
            
            // The gradient runs from (0, -x) to (x, 0), the start and end points of the 270-to-360
            // arc, so the color changes along the arc.
            LinearGradient gradient = new LinearGradient (0f, -x, x, 0f, progressColors,positions, Shader.TileMode.CLAMP);
            arcProgressPaint.setShader(gradient);            
                        
            // The dot's glow is centered on the arc's end point (x, 0), with a radius of 1.3 times
            // the progress stroke.
            dotPaint.setShader(new RadialGradient (x, 0f, musicProgressStroke*1.3f, stopColor, transparentColor, Shader.TileMode.CLAMP));

            // Rotation is wrapped in save and restore so that the progress angle does not carry
            // over to later drawing on this canvas.
            canvas.save();
            canvas.rotate(progress);
            canvas.drawArc(progressWheelRectF, 270, sweepAngle, false, arcProgressPaint);
            canvas.drawCircle(x, 0, musicProgressStroke*1.3f, dotPaint);
            canvas.restore();
        }
        
        
    }  
}
