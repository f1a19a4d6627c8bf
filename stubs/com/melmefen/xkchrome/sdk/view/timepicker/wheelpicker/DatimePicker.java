// Stand-in for AndroidPicker's DatimePicker (library not served): a small replacement, a dialog
// along the bottom of the screen with a cancel/title/OK header, a line under it and a
// DatimeWheelLayout; OK or the layout's confirm button reports the chosen date and time to the
// listener and closes the dialog.
package com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.contract.OnDatimePickedListener;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.widget.DatimeWheelLayout;

/**
 * Opens with no slide-up animation, unlike the library's bottom dialog.
 */
public class DatimePicker extends Dialog {
    private final LinearLayout contentView;
    private final TextView cancelView;
    private final TextView titleView;
    private final TextView okView;
    private final View topLineView;
    private final DatimeWheelLayout wheelLayout;
    private OnDatimePickedListener onDatimePickedListener;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public DatimePicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        cancelView = new TextView(activity);
        cancelView.setText(android.R.string.cancel);
        cancelView.setPadding(padding, padding, padding, padding);
        cancelView.setOnClickListener(v -> dismiss());
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        okView = new TextView(activity);
        okView.setText(android.R.string.ok);
        okView.setPadding(padding, padding, padding, padding);
        okView.setOnClickListener(v -> onOk());
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(cancelView);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(okView);
        topLineView = new View(activity);
        topLineView.setBackgroundColor(Color.LTGRAY);
        wheelLayout = new DatimeWheelLayout(activity);
        wheelLayout.getConfirmView().setOnClickListener(v -> onOk());
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.addView(header);
        contentView.addView(topLineView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        contentView.addView(wheelLayout);
        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
    }

    private void onOk() {
        if (onDatimePickedListener != null) {
            onDatimePickedListener.onDatimePicked(wheelLayout.getSelectedYear(), wheelLayout.getSelectedMonth(),
                    wheelLayout.getSelectedDay(), wheelLayout.getSelectedHour(), wheelLayout.getSelectedMinute(),
                    wheelLayout.getSelectedSecond());
        }
        dismiss();
    }

    public void setOnDatimePickedListener(OnDatimePickedListener listener) {
        onDatimePickedListener = listener;
    }

    public DatimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public TextView getOkView() {
        return okView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getTopLineView() {
        return topLineView;
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** cornerRound 1 rounds the top corners, 2 all four, anything else none; radius in pixels. */
    public void setBackgroundColor(int cornerRound, int radius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        if (cornerRound == 1) {
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else if (cornerRound == 2) {
            background.setCornerRadius(radius);
        }
        contentView.setBackground(background);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
