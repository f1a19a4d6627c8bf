/*
 * Draws a fixed guide graphic: a bitmap pinned to the top-right corner and a white two-segment
 * line that runs left from just beside the bitmap to the horizontal centre, then down towards the
 * bottom edge. Each end of the line carries a dot with a faint halo. The constructor loads the
 * bitmap, the radii and the paints once, and onDraw lays everything out from the measured size.
 * The view's height is 40% of the height its parent offers.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melmefen.xkchrome.R;

/**
 * 稍后连接 view class.
 */
public class ConnectLaterView extends View {

    /**
     * Gap in pixels between the bitmap's left edge and the start of the line.
     */
    int pad = 20;
    Bitmap drawerIcon;
    float dotRad;
    float blurRad;
    Paint linePaint;
    Paint dotPaint;
    Paint blurDotPaint;
    Path linePath = new Path();

    public ConnectLaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_icon);

        dotRad = getResources().getDimension(R.dimen.dot_rad);
        blurRad = getResources().getDimension(R.dimen.blur_dot_rad);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.WHITE);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        blurDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurDotPaint.setStyle(Paint.Style.FILL);
        blurDotPaint.setColor(Color.WHITE);
        // An alpha of 50 out of 255 keeps the halo faint, so the solid dot drawn over it shows as
        // a soft ring out to blurRad.
        blurDotPaint.setAlpha(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered sizes are used whatever the spec mode; for example, an offered height of
        // 1000 gives a measured height of 400.
        int height = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.4f);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        drawerIcon = drawerIcon.copy(Bitmap.Config.ARGB_8888, true);
        int dWidth = drawerIcon.getWidth();
        int dHeight = drawerIcon.getHeight();
        // The left edge is set to width minus the bitmap width, so the bitmap touches the right
        // edge.
        canvas.drawBitmap(drawerIcon, width - dWidth, 0, null);
        linePath.reset();
        // The start point is pad pixels left of the bitmap, level with its middle; for example,
        // width 1080, bitmap width 96 and pad 20 give x = 964.
        linePath.moveTo(width - dWidth - pad, dHeight / 2);
        linePath.lineTo(width / 2, dHeight / 2);
        linePath.lineTo(width / 2, height - dotRad);
        canvas.drawPath(linePath, linePaint);
        // The halo is drawn before the solid dot so the dot stays on top.
        canvas.drawCircle(width - dWidth - pad, dHeight / 2, blurRad, blurDotPaint);
        canvas.drawCircle(width - dWidth - pad, dHeight / 2, dotRad, dotPaint);
        // The bottom dots are centred blurRad above the bottom edge so the full halo stays inside
        // the view.
        canvas.drawCircle(width / 2, height - blurRad, blurRad, blurDotPaint);
        canvas.drawCircle(width / 2, height - blurRad, dotRad, dotPaint);

    }

}
