/*
 * Image viewer popup that adds a dot page indicator and reports page changes to an optional
 * StateListener. setImageUrls records the image count and setSrcView records the starting
 * position. onCreate reads both values, so those setters need to be called before it runs. With
 * exactly one image the indicator is hidden and no page listener is installed, so StateListener is
 * never called in that case.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.widget.ImageView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.ImageViewerPopupView;
import com.melmefen.xkchrome.sdk.view.xpopup.interfaces.OnSrcViewUpdateListener;

import java.util.List;

public class PhotoViewer extends ImageViewerPopupView {
    private ViewPagerIndicator vpIndicator;
    private StateListener stateListener;
    /**
     * Stays 0 when setImageUrls receives null or an empty list; 0 is not 1, so the indicator is
     * then shown with zero dots.
     */
    private int photoSize;
    private int position;

    public PhotoViewer(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_photo_viewer;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        vpIndicator = (ViewPagerIndicator) findViewById(R.id.vpIndicator);
        if (photoSize == 1) {
            vpIndicator.setVisibility(GONE);
        } else {
            vpIndicator.setVisibility(VISIBLE);
            vpIndicator.setDotsCount(photoSize);
            vpIndicator.setCurrent(position);
            // Each page change moves the current dot first, then passes the popup and the new
            // position to stateListener if one is set.
            setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                @Override
                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                    vpIndicator.setCurrent(position);
                    if (stateListener!=null){
                        stateListener.onPositionChanged(popupView,position);
                    }
                }
            });
        }
    }

    @Override
    public ImageViewerPopupView setImageUrls(List<Object> imageUrls) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            photoSize = imageUrls.size();
        }
        return super.setImageUrls(imageUrls);
    }

    @Override
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.position = position;
        return super.setSrcView(srcView, position);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface StateListener {
        void onPositionChanged(ImageViewerPopupView popupView, int position);
    }
}
