// Stand-in for uCrop's UCropView (library not served): the crop area, holding the picture view
// and the crop overlay (layout ucrop_view) on top of each other. Without a fixed height it is
// square, as wide as it is given.
package com.melmefen.xkchrome.sdk.ins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.ins.view.GestureCropImageView;
import com.melmefen.xkchrome.sdk.ins.view.OverlayView;

public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike uCrop's UCropView, this constructor does not link the two children. Aspect-ratio
        // changes from the image view never reach the overlay, and the overlay's crop rectangle
        // never reaches the image view.
        LayoutInflater.from(context).inflate(R.layout.ucrop_view, this, true);
        cropImageView = findViewById(R.id.image_view_crop);
        overlayView = findViewById(R.id.view_overlay);
        cropImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
