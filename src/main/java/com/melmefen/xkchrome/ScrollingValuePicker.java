/*
 * Shows a horizontal, scrolling row of favorite circles read from the database, each drawn as a
 * Favorite view. The static wheelType chooses which circles are loaded and must be set before the
 * view is created, because the constructor reads it. Tapping a circle passes its id to the
 * FavoriteAndWheelSelection given through setInstance. Swiping one away deletes it from the
 * database, from the cached list and from the row.
 */
package com.melmefen.xkchrome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melmefen.xkchrome.db.TableFavoriteCircles;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.Favorite;
import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;

import java.util.List;

public class ScrollingValuePicker extends FrameLayout implements View.OnClickListener {
    /**
     * Mono loads the mono circles, while Color and Kelvin both load the RGB and Kelvin set. Any
     * other value leaves favoriteCircles as it was, which is null at construction.
     */
    public static XKGColors.WheelType wheelType;
    private ObservableHorizontalScrollView mScrollView;
    public LinearLayout container;
    FavoriteAndWheelSelection selection;
    MelmeFenDBAdapter db;
    TableFavoriteCircles.FavoriteCircleType favoriteCircleType;
    List<FavoriteCircle> favoriteCircles;

    public ScrollingValuePicker(Context context) {
        this(context, null);
    }

    public ScrollingValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ScrollingValuePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        db = new MelmeFenDBAdapter(context);
        getFavoriteCircles();

        // The picker's own attributes are passed on to the scroll view too.
        mScrollView = new ObservableHorizontalScrollView(context, attrs);
        mScrollView.setHorizontalScrollBarEnabled(false);

        addView(mScrollView);

        container  = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        mScrollView.addView(container);

        // Only circles that have at least one marker are shown.
        if (favoriteCircles != null && favoriteCircles.size() > 0) {
            for(FavoriteCircle favoriteCircle : favoriteCircles){
                List<WheelMarker> markers = favoriteCircle.getMarkers();
                if(markers != null && markers.size()>0)
                    addFavView(favoriteCircle);
            }

        }

    }
    private void getFavoriteCircles(){
        if(wheelType == XKGColors.WheelType.Mono){
            favoriteCircleType = TableFavoriteCircles.FavoriteCircleType.Mono;
            favoriteCircles = db.getFavoriteCircles(favoriteCircleType);
        }
        else if( wheelType == XKGColors.WheelType.Color || wheelType == XKGColors.WheelType.Kelvin){
            favoriteCircleType = TableFavoriteCircles.FavoriteCircleType.RGB;
            favoriteCircles = db.getRGBAndKelvinFavoriteCircles();
        }
    }


    public void addFavView(final FavoriteCircle favoriteCircle) {
        final Favorite favorite = new Favorite(getContext(), favoriteCircle);
        // The view id is the circle id, which onClick sends on as the selected favorite.
        favorite.setId(favoriteCircle.getId());
        favorite.setOnClickListener(this);
        favorite.setOnTouchListener(new SwipeDismissTouchListener(favorite, null, new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(Object token) {
                // Every circle may be swiped away.
                return true;
            }

            @Override
            public void onDismiss (View view, Object token){
                // The circle this view was built from is deleted, whatever the child's position.
                db.deleteFavoriteCircle(favoriteCircle);
                favoriteCircles.remove(favoriteCircle);
                container.removeView(view);
            }
        }));

        container.addView(favorite);

    }

    /**
     * Reloads the circles and shows the first one from the new read at the front of the row. It
     * expects that read to return at least one circle, and the list it returns replaces the cached
     * one.
     */
    public void addChildAtFirstPosition() {
        getFavoriteCircles();
        FavoriteCircle favoriteCircle = favoriteCircles.get(0);
        final Favorite favorite = new Favorite(getContext(), favoriteCircle);
        favorite.setId(favoriteCircle.getId());
        favorite.setOnClickListener(this);
        favorite.setOnTouchListener(new SwipeDismissTouchListener(favorite, null, new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(Object token) {
                return true;
            }

            @Override
            public void onDismiss (View view, Object token){
                db.deleteFavoriteCircle(favoriteCircle);
                favoriteCircles.remove(favoriteCircle);
                container.removeView(view);
            }
        }));

        // Index 0 places the new circle before those already shown.
        container.addView(favorite, 0);
    }

    public void onClick(View v) {
        // Needs setInstance to have been called first.
        selection.sendSelectedFavWheel(v.getId());
    }

    public void setInstance(FavoriteAndWheelSelection favoriteAndWheelSelection){
        selection = favoriteAndWheelSelection;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
