/*
 * Hosts a wheel-type chooser and a scrolling favorites picker, and returns the user's choice to
 * the caller through setResult. The wheel type and marker index arrive as Intent extras and are
 * copied into static fields of WheelSelectionView and ScrollingValuePicker before the layout is
 * inflated. Both views are handed this activity through setInstance, and its public methods turn a
 * choice into a result. A wheel choice returns code 101 and a favorite returns 102 with its id.
 * Set As Default returns 101 plus a theme type, which is picked from a dialog unless only old
 * controllers are connected.
 */
package com.melmefen.xkchrome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.graphics.WheelSelectionView;
import com.melmefen.xkchrome.tabs.Palette;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

public class FavoriteAndWheelSelection extends BaseActivity implements View.OnClickListener {

    WheelSelectionView wheelSelectionView;
    ScrollingValuePicker favoriteColors;
    public static final int CUSTOM_THEME_1 = 1;
    public static final int CUSTOM_THEME_2 = 2;
    public static final int STARTUP_THEME = 0;
    public final static String SET_DEFAULT_TYPE = "SetDefaultType";

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent selectedWheelIntent = getIntent();
        // A missing extra yields a null wheel type and a marker index of 0.
        if (selectedWheelIntent != null) {
            WheelSelectionView.selectedWheel = (XKGColors.WheelType)selectedWheelIntent.getSerializableExtra("WheelType");
            ScrollingValuePicker.wheelType = WheelSelectionView.selectedWheel;
            WheelSelectionView.selectedMarkerIndex = selectedWheelIntent.getIntExtra("SelectedMarkerIndex", 0);
        }
        setContentView(R.layout.favorite_and_wheel_selection);
        wheelSelectionView = (WheelSelectionView) findViewById(R.id.wheelSelection);
        favoriteColors = (ScrollingValuePicker) findViewById(R.id.myScrollingValuePicker);
        wheelSelectionView.setInstance(this);
        favoriteColors.setInstance(this);

        setFavWheelLayoutMinHeight();
    }
    private void setFavWheelLayoutMinHeight() {
        // Minimum height is 2.2 times the wheel selection circle radius, the circle's diameter
        // plus 10%: a 50 px radius gives 110 px.
        favoriteColors.setMinimumHeight((int)(getResources().getDimension(R.dimen.wheel_selection_circle_radius)*2.2));
    }

    public void sendSelection(Palette.WheelSelection wheelSelection) {
        if (wheelSelection == Palette.WheelSelection.SetAsDefault) {
            // When only old controllers are connected, the theme dialog is skipped and the startup
            // theme is sent directly.
            if(XKGUtil.isOnlyOldControllerConnected()) {
                sendSelectedDefaultOption(STARTUP_THEME);
            }else {
                showSetDefaultDialog();
            }
        } else {
            // Code 101 carries the chosen wheel under WheelSelected; finishing right afterward
            // hands the result back to the caller.
            setResult(101, new Intent(FavoriteAndWheelSelection.this, Palette.class).putExtra("WheelSelected", wheelSelection));
            close();
        }
    }

    public void updateFavoriteWheels() {
        favoriteColors.addChildAtFirstPosition();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    /**
     * for set startup theme,theme1,theme2
     */
    public void showSetDefaultDialog(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.set_default_item_list);

        TextView title = dialog.findViewById(R.id.title);
        title.setTextColor(getResources().getColor(android.R.color.holo_blue_light));

        TextView startUpTheme =  dialog.findViewById(R.id.startUpTheme);
        TextView customTheme1= dialog.findViewById(R.id.customTheme1);
        TextView customTheme2 = dialog.findViewById(R.id.customTheme2);

        // When only MC-type controllers are connected, the startup-theme row and its divider line
        // are hidden, leaving the two custom themes.
        if (XKGUtil.isOnlyMcTypeConnected()) {
            startUpTheme.setVisibility(View.GONE);
            View view = dialog.findViewById(R.id.firstLine);
            startUpTheme.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        startUpTheme.setOnClickListener(this);
        customTheme1.setOnClickListener(this);
        customTheme2.setOnClickListener(this);
        dialog.show();
    }


    public void sendSelectedFavWheel(int id) {
        // Code 102 distinguishes a favorite pick from a wheel choice, which uses 101.
        setResult(102, new Intent(FavoriteAndWheelSelection.this, Palette.class).putExtra("FavColorsID", id));
        close();
    }

    public void close() {
        finish();
    }

    private void sendSelectedDefaultOption(int defaultType){
        // The dialog exists only after showSetDefaultDialog, so it is null on the direct
        // startup-theme path.
        if(null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(FavoriteAndWheelSelection.this, Palette.class);
        intent.putExtra("WheelSelected", Palette.WheelSelection.SetAsDefault);
        intent.putExtra(SET_DEFAULT_TYPE, defaultType);
        setResult(101, intent);
        close();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Maps each dialog row to its theme constant: startup 0, custom 1 and custom 2.
        if (id == R.id.startUpTheme) {
            sendSelectedDefaultOption(STARTUP_THEME);
        } else if (id == R.id.customTheme1) {
            sendSelectedDefaultOption(CUSTOM_THEME_1);
        } else if (id == R.id.customTheme2) {
            sendSelectedDefaultOption(CUSTOM_THEME_2);
        }
    }
}
