/*
 * Shows a motion gauge that follows either the device's speed or its sideways acceleration, and
 * turns that reading into colors sent to the stored wheel markers. Speed comes from Location
 * objects broadcast under LOCATION_UPDATE by LocationUpdateService, and acceleration comes from
 * the accelerometer. Both readings end up as seek bar progress. setCurrentSpeed turns that
 * progress into the ring radius of MotionView and a fill fraction for the single-color or
 * multi-color sender. Mode, color choice and gauge maxima are stored in SharedPreferences and
 * reloaded by setColorAndMotionMode. Listeners and receivers are registered when the view is
 * created or shown again, and stopSensitivity releases them when it is hidden or destroyed.
 */
package com.melmefen.xkchrome.tabs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.MusicMultiColorListDialog;
import com.melmefen.xkchrome.MusicSingleColorPicker;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.controller.command.manager.SendMusicMultiColor;
import com.melmefen.xkchrome.controller.command.manager.SendMusicSingleColor;
import com.melmefen.xkchrome.controller.command.manager.StopAnimation;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MotionView;
import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.service.LocationUpdateService;
import com.melmefen.xkchrome.style.CustomTypefaceSpan;
import com.melmefen.xkchrome.util.LocationServiceChecker;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGPreference;
import com.melmefen.xkchrome.util.XKGUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Motion extends LazyLoadFragment implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, SensorEventListener {
    /**
     * Action name that locationReceiver is registered for with LocalBroadcastManager; each intent
     * must carry a Location under the "location" extra.
     */
    public static final String LOCATION_UPDATE = "LocationUpdate";
    private final String TAG = "Motion";
    /**
     * Per its note, roughly the mph value of one metre per second; changeSpeedUnit swaps
     * currSpeedUnitscale between this and speedUnitKm.
     */
    float speedUnitMile = (float) 2.25; // 2.25mph == aprox. 1mps
    float speedUnitKm = (float) 3.60; // 3.6kmph = 1 mps
    /**
     * Multiplied with metres per hour in onLocationChanged to get miles per hour; meterToKmUnit
     * does the same for kilometres per hour.
     */
    float meterToMileUnit = 0.000621371F; // 1 mile = 1609.34 metre
    float meterToKmUnit = 0.001F; // 1 km = 1000 metre
    float currSpeedUnitscale = speedUnitMile;
    /**
     * Measured from the activity in onViewCreated.
     */
    int actionBarHeight;
    MotionView motionView;
    /**
     * Chooses the branch in setCurrentSpeed and which picker plusButtonPressed opens; only
     * setSingleColor and setMultiColor change it.
     */
    boolean isSingleColor = true;
    /**
     * Set to true at the first onResume; until then setUserVisibleHint does nothing, because
     * sensorManager and the receivers' views exist only after onViewCreated.
     */
    private boolean isInit;
    /**
     * Chooses whether the ring radius follows acceleration or speed; loaded from the "MotionMode"
     * preference and toggled by the change_mode button.
     */
    public MotionMode currentMotionMode = MotionMode.Speed;

    private SensorManager sensorManager;
    TextView curSpeed, speedUnit, currentAcc2, mcTypeControllerAlert;
    SeekBar accSeekBar, speedSeekBar;
    RelativeLayout layoutSpeed, layoutAccel;
    ImageView speedImg, accelImg;
    LinearLayout switchModeLayout;
    FrameLayout singleColorLayout, multiColorLayout;
    TextView singleColorText, multiColorText;

    /**
     * Request code used both for the location request and for the Bluetooth-only request;
     * onRequestPermissionsResult reruns startLocationUpdates when the first result is granted.
     */
    private static final int REQUEST_LOCATION = 2;
    /**
     * Permission name kept as a literal string and used only on API 33 and above.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    MelmeFenDBAdapter db;
    /**
     * Cached marker list passed to both color senders; refreshed by updateWheelMarkers when a
     * color or marker broadcast arrives.
     */
    List<WheelMarker> wheelMarkers;

    /**
     * These three actions make up makeMotionIntentFilter and are dispatched by motionReceiver.
     */
    public static final String UPDATE_MARKERS = "UpdateMarkersMotion";
    public static final String MOTION_MULTI_COLOR_CHANGE = "MultiColorChange";
    public static final String MOTION_SINGLE_COLOR_CHANGE = "SingleColorChange";

    public enum MotionMode {
        Speed, Acceleration
    }

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static Motion newInstance() {
        Bundle args = new Bundle();
        Motion fragment = new Motion();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the host window's screen on so the gauge stays visible while readings arrive.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every view field is bound here, and the later methods use them without null checks, so
        // they must not run before this method.
        View view = inflater.inflate(R.layout.motion, container, false);
        curSpeed = (TextView) view.findViewById(R.id.currentSpeed);
        currentAcc2 = (TextView) view.findViewById(R.id.currentAcc2);
        speedUnit = (TextView) view.findViewById(R.id.lblSpeedUnit);
        mcTypeControllerAlert = (TextView) view.findViewById(R.id.mcTypeControllerAlert);
        motionView = (MotionView) view.findViewById(R.id.motionView);
        accSeekBar = (SeekBar) view.findViewById(R.id.accSeekBar);
        speedSeekBar = (SeekBar) view.findViewById(R.id.speedSeekBar);

        layoutAccel = (RelativeLayout) view.findViewById(R.id.layoutAccel);
        layoutSpeed = (RelativeLayout) view.findViewById(R.id.layoutSpeed);
        switchModeLayout = (LinearLayout) view.findViewById(R.id.change_mode);
        switchModeLayout.setOnClickListener(this);

        speedImg = (ImageView) view.findViewById(R.id.speed_img);
        accelImg = (ImageView) view.findViewById(R.id.accel_img);

        singleColorLayout = (FrameLayout) view.findViewById(R.id.single_color_layout);
        singleColorLayout.setOnClickListener(this);
        singleColorText = (TextView) view.findViewById(R.id.single_color_text);
        multiColorLayout = (FrameLayout) view.findViewById(R.id.multi_color_layout);
        multiColorLayout.setOnClickListener(this);
        multiColorText = (TextView) view.findViewById(R.id.multi_color_text);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before setColorAndMotionMode and stopAnimation, which both read
        // palettes or markers from it.
        db = new MelmeFenDBAdapter(getActivity());
        wheelMarkers = db.getWheelMarkers();

        speedUnit.setOnClickListener(this);
        accSeekBar.setOnSeekBarChangeListener(this);
        speedSeekBar.setOnSeekBarChangeListener(this);

        actionBarHeight = XKGUtil.getActionBarHeight(getActivity());
        motionView.setMotionInstance(this);

        // Loads the maxima, mode and colors before the first radius is computed in
        // setCurrentSpeed, so the first frame uses the stored settings.
        setColorAndMotionMode();
        setCurrentSpeed();

        // The sensor is looked up now but only starts delivering once registerListener runs at the
        // end of this method.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        checkForMcTypeControllerAlert();
        // check for location service. if it is not enabled, prompt user to turn it on.
        if (!LocationServiceChecker.isLocationServiceEnabled(getActivity())) showEnableLocationDialog();
        // Without fine location permission this shows the explanation dialog; with it, it starts
        // LocationUpdateService.
        startLocationUpdates();
        checkForNavBar();

        // stopSensitivity undoes both registrations, and onHiddenChanged and setUserVisibleHint
        // repeat them when the fragment is shown again.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.locationReceiver,
                new IntentFilter(LOCATION_UPDATE));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(motionReceiver, makeMotionIntentFilter());

        // SENSOR_DELAY_NORMAL sets the delivery rate; onSensorChanged also drops events that come
        // less than 100 ms apart.
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        // Sends a stop to every stored marker so that whatever was playing ends before motion
        // colors take over.
        stopAnimation();
    }

    /**
     * Hiding releases the sensor, receivers and location service through stopSensitivity; showing
     * repeats the start-up steps of onViewCreated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopSensitivity();
        } else {
            startLocationUpdates();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.locationReceiver,
                    new IntentFilter(LOCATION_UPDATE));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(motionReceiver, makeMotionIntentFilter());

            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
            stopAnimation();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isInit) {
            if (isVisibleToUser) {
                startLocationUpdates();
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.locationReceiver,
                        new IntentFilter(LOCATION_UPDATE));
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(motionReceiver, makeMotionIntentFilter());

                sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
                stopAnimation();
            } else {
                stopSensitivity();
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Marks the views and sensorManager as ready for setUserVisibleHint.
        isInit = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a request; the runtime may ignore it.
        System.gc();
    }

    /**
     * Shows the alert while XKGUtil reports an mc-type controller. Under the same condition
     * setSingleColorsToMarkers and setMultiColorsToMarkers return early, so the markers get no
     * colors while it shows.
     */
    private void checkForMcTypeControllerAlert() {
        if (XKGUtil.isMcTypeControllerConnected())
            mcTypeControllerAlert.setVisibility(View.VISIBLE);
        else mcTypeControllerAlert.setVisibility(View.GONE);
    }

    /**
     * On phones with a navigation bar, halves the top padding of both layouts, for example 40 px
     * to 20 px. It is called only from onViewCreated, so the halving happens once per view.
     */
    private void checkForNavBar() {
        if (XKGUtil.hasNavBar() && !XKGUtil.isTablet(getActivity())) {
            layoutAccel.setPadding(0, layoutAccel.getPaddingTop() / 2, 0, 0);
            layoutSpeed.setPadding(0, layoutSpeed.getPaddingTop() / 2, 0, 0);
        }
    }

    /**
     * Releases everything the start paths acquire. The outer catch drops any exception, so a
     * failure in one step skips the steps after it.
     */
    public void stopSensitivity() {
        try {

        if (this.sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Stamping the time makes onSensorChanged drop an event that arrives within 100 ms after
        // this call.
        lastSensorChange = System.currentTimeMillis();
        // LocalBroadcastManager needs the activity as context, so the receivers are left alone
        // once the fragment is detached.
        if (getActivity() != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(motionReceiver);
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        stopLocationUpdates();
        stopAnimation();
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy while getActivity may still return the host, so the
        // receivers and service can still be released.
        stopSensitivity();
        super.onDestroy();
    }

    private void stopAnimation() {
        // Reads the markers from the database again rather than using the cached wheelMarkers.
        new StopAnimation().stopAnimation(db.getWheelMarkers());
    }

    /**
     * One sender of each kind is created per fragment and reused for every color update.
     */
    SendMusicSingleColor sendMusicSingleColor = new SendMusicSingleColor();
    SendMusicMultiColor sendMusicMultiColor = new SendMusicMultiColor();

    /**
     * Applies stored preferences to the gauge. The maxima fall back to the view's current values,
     * the mode defaults to acceleration (2), and the color mode defaults to single color (2). It
     * runs at start-up and again on UPDATE_MARKERS.
     */
    private void setColorAndMotionMode() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE);

        // set motion max speed & accel values
        float maxV = sharedPreferences.getFloat("MotionMaxSpeed", motionView.maxValue);
        float maxAcc = sharedPreferences.getFloat("MotionMaxAccel", motionView.maxAccValue);
        motionView.maxValue = maxV;
        motionView.maxAccValue = maxAcc;

        // 1 = speed, 2 = acceleration
        int mode = sharedPreferences.getInt("MotionMode", 2);
        if (mode == 2) {
            currentMotionMode = MotionMode.Acceleration;
            speedImg.setAlpha(0.5F);
            accelImg.setAlpha(1F);
            layoutAccel.setVisibility(View.VISIBLE);
            layoutSpeed.setVisibility(View.GONE);
        } else {
            currentMotionMode = MotionMode.Speed;
            speedImg.setAlpha(1F);
            accelImg.setAlpha(0.5F);
            layoutSpeed.setVisibility(View.VISIBLE);
            layoutAccel.setVisibility(View.GONE);
        }
        // Called after currentMotionMode is set, so the view switches to the mode just loaded.
        motionView.switchMotionType();

        // 1 = multi color, 2 = single color
        int colorMode = sharedPreferences.getInt("MotionColorMode", 2);
        // -1 means no palette id is stored; saveColorIdPreference writes the id of each
        // multi-color palette that gets used.
        int colorId = sharedPreferences.getInt("MotionColorId", -1);

        // A stored id replaces the shared pattern with that palette from the database, so
        // setMultiColor draws from it; with -1 the shared pattern stays as it is.
        if (colorId != -1)
            AppGlobal.motionMultiColorPattern = new MusicMultiColorListItemHolder(db.getMusicMultiColorListItem(colorId));
        if (colorMode == 1)
            setMultiColor();
        else setSingleColor();
    }

    /**
     * Save selected MotionMaxSpeed and MotionMaxAccel values
     */
    public void saveMaxSpeedAccelValue() {
        // commit writes synchronously; setColorAndMotionMode reads these keys back the next time
        // the view is created.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE).edit();
        editor.putFloat("MotionMaxSpeed", motionView.maxValue);
        editor.putFloat("MotionMaxAccel", motionView.maxAccValue);
        editor.commit();
    }

    /**
     * The OK button opens the system location settings. There is no negative button, so the dialog
     * otherwise closes only by being cancelled.
     */
    private void showEnableLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        builder.setTitle(R.string.location_service_is_off);
        builder.setMessage(R.string.turn_on_location_service);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                startActivity(i);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only ever raises the seek bar maximum: with a max of 120, setMaxSpeed(100) changes nothing
     * and setMaxSpeed(150) sets 150.
     */
    public void setMaxSpeed(int maxSpeed) {
        if (speedSeekBar.getMax() < maxSpeed)
            speedSeekBar.setMax(maxSpeed);
    }

    /**
     * Called from the UI, from sensor and location callbacks and from the polling threads, so all
     * view work is posted to the UI thread. It returns at once when the fragment is detached.
     */
    public void setCurrentSpeed() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curSpeed.setText(speedSeekBar.getProgress() + "");
                // Scales speed linearly onto the ring: with maxValue 100 and maxColorRingRad 200,
                // a speed of 30 gives a radius of 60. This value is not clamped.
                float motionViewSpeedRad = getCurrentSpeed() * motionView.maxColorRingRad / motionView.maxValue;
                // Clamped to the full ring, so an acceleration above maxAccValue draws a full ring
                // rather than overflowing.
                float motionViewAccelRad = motionView.acceleration * motionView.maxColorRingRad / motionView.maxAccValue;
                motionViewAccelRad = Math.min(motionViewAccelRad, motionView.maxColorRingRad);

                float motionViewSeekbarSpeedRad = speedSeekBar.getProgress() * motionView.maxColorRingRad / motionView.maxValue;
                motionView.colorRingRad = currentMotionMode == MotionMode.Acceleration ?
                        motionViewAccelRad : Math.max(motionViewSeekbarSpeedRad, motionViewSpeedRad);
                // The plus button arc radius is added as an offset, so a reading of zero still
                // gives a ring as large as that arc.
                motionView.colorRingRad += motionView.plusButtonArcRadius;

                int[] colors = motionView.getColors();
                if (isSingleColor) {
                    // Fraction of the ring without the offset, over the full ring with it: with
                    // maxColorRingRad 200, plusButtonArcRadius 20 and colorRingRad 80, it is 60 /
                    // 220 ≈ 0.27.
                    float percentage = (motionView.colorRingRad - motionView.plusButtonArcRadius) * 1F /
                            (motionView.maxColorRingRad + motionView.plusButtonArcRadius);
                    setSingleColorsToMarkers(percentage);
                } else {
                    // Reverses the view's colors, e.g. [A, B, C] becomes [C, B, A], before
                    // interpolating along them.
                    int[] reverseColors = new int[colors.length];
                    int k = colors.length - 1;
                    for (int i = 0; i < colors.length; i++) {
                        reverseColors[i] = colors[k];
                        k--;
                    }
                    // Same example: (80 − 20) / 200 = 0.3, capped at 1 when the speed radius
                    // exceeds the ring.
                    float position = Math.min(1f, (motionView.colorRingRad - motionView.plusButtonArcRadius) / motionView.maxColorRingRad);
                    int[] interpolatedColor = XKGColors.getInterpolatedColorByRadius(reverseColors, position);
                    motionView.setInterpolatedColor(interpolatedColor[0]);
                    // This fraction keeps the offset in the numerator, so the same example gives
                    // 80 / 220 ≈ 0.36, unlike the single-color path.
                    float percentage = motionView.colorRingRad * 1F / (motionView.maxColorRingRad + motionView.plusButtonArcRadius);
                    setMultiColorsToMarkers(interpolatedColor[0], percentage);
                }

                motionView.changeSpeed();
            }
        });
    }

    public int getCurrentSpeed() {
        return speedSeekBar.getProgress();
    }

    /**
     * Opens the picker that matches the current color mode.
     */
    public void plusButtonPressed() {
        if (isSingleColor)
            displaySingleColorWheel();
        else displayMultiColorList();
    }

    /**
     * Shows the shared multi-color list dialog with MultiColorListType set to "Motion".
     */
    public void displayMultiColorList() {
        DialogFragment multiColorList = new MusicMultiColorListDialog();

        Bundle bundle = new Bundle();
        bundle.putString("MultiColorListType", "Motion");
        multiColorList.setArguments(bundle);

        multiColorList.show(getParentFragmentManager(), TAG);
    }

    public void displaySingleColorWheel() {
        // Opens the single-color picker activity with SingleColorPickerType set to "Motion".
        Intent singleColorWheel = new Intent(getActivity(), MusicSingleColorPicker.class);
        singleColorWheel.putExtra("SingleColorPickerType", "Motion");
        getActivity().startActivity(singleColorWheel);
    }

    private IntentFilter makeMotionIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MOTION_MULTI_COLOR_CHANGE);
        intentFilter.addAction(MOTION_SINGLE_COLOR_CHANGE);
        intentFilter.addAction(UPDATE_MARKERS);
        return intentFilter;
    }

    /**
     * Passes the "location" extra on unchanged; a missing extra gives null, which
     * onLocationChanged ignores.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Location currentLocation = intent.getParcelableExtra("location");
            onLocationChanged(currentLocation);
        }
    };

    /**
     * MOTION_MULTI_COLOR_CHANGE reapplies the current palette. MOTION_SINGLE_COLOR_CHANGE reloads
     * the markers before rebuilding the single colors.
     */
    private BroadcastReceiver motionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case MOTION_MULTI_COLOR_CHANGE:
                    setMultiColor();
                    break;
                case MOTION_SINGLE_COLOR_CHANGE:
                    updateWheelMarkers();
                    setSingleColor();
                    break;
                case UPDATE_MARKERS:
                    // UPDATE_MARKERS repositions the color-wheel markers, reloads the cache and
                    // reapplies every stored setting. It then forwards "UpdateMarkersSingleColor"
                    // to the other listeners and rechecks the controller alert.
                    new XKGUtil(getActivity()).setMarkerLocation(db.getWheelMarkersFromWheelType(XKGColors.WheelType.Color));
                    updateWheelMarkers();
                    setColorAndMotionMode();
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("UpdateMarkersSingleColor"));
                    checkForMcTypeControllerAlert();
                    break;
                default:
                    break;
            }
        }
    };

    private void updateWheelMarkers() {
        wheelMarkers = db.getWheelMarkers();
    }

    /**
     * Switches to multi-color mode and picks the palette. If the shared pattern has no colors, it
     * uses the first palette in the database, or yellow and red when there is none. Colors are
     * reversed, so a palette [A, B, C] is drawn as [C, B, A]. The palette id is saved in both
     * palette cases; with the yellow and red fallback no id is written.
     */
    @SuppressLint("NewApi")
    private void setMultiColor() {
        isSingleColor = false;
        singleColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner_stroke));
        singleColorText.setTextColor(Color.WHITE);
        multiColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner));
        multiColorText.setTextColor(getResources().getColor(R.color.bg_color));

        saveColorModePreference(1);

        int colorSize = AppGlobal.motionMultiColorPattern.getColorPalettes().size();
        int[] colors;
        if (colorSize == 0) {
            List<MusicMultiColorListItemHolder> list = db.getMusicMultiColorList();
            if (list.size() == 0) colors = new int[]{Color.YELLOW, Color.RED};
            else {
                AppGlobal.motionMultiColorPattern = new MusicMultiColorListItemHolder(list.get(0));
                // Reverses a copy so the list held by the shared pattern keeps its own order.
                List<PatternColorPalettes> colorPalettesList = new ArrayList<>(AppGlobal.motionMultiColorPattern.getColorPalettes());
                Collections.reverse(colorPalettesList);
                colors = new int[colorPalettesList.size()];
                for (int i = 0; i < colorPalettesList.size(); i++)
                    colors[i] = colorPalettesList.get(i).getColor();
                saveColorIdPreference(AppGlobal.motionMultiColorPattern.getId());
            }
        } else {
            colors = new int[colorSize];
            List<PatternColorPalettes> colorPalettesList = new ArrayList<>(AppGlobal.motionMultiColorPattern.getColorPalettes());
            Collections.reverse(colorPalettesList);
            for (int i = 0; i < colorSize; i++)
                colors[i] = colorPalettesList.get(i).getColor();
            saveColorIdPreference(AppGlobal.motionMultiColorPattern.getId());
        }
        motionView.setMulticolor(colors);
    }

    /**
     * Switches to single-color mode and feeds the view the colors of every stored Color and Kelvin
     * marker, in database order. With no such marker it uses yellow and red, and the filling loop
     * then does not run.
     */
    private void setSingleColor() {
        isSingleColor = true;
        singleColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner));
        singleColorText.setTextColor(getResources().getColor(R.color.bg_color));
        multiColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner_stroke));
        multiColorText.setTextColor(Color.WHITE);

        saveColorModePreference(2);

        // fetch only color and kelvin markers
        List<WheelMarker> markerList = db.getWheelMarkers();
        List<WheelMarker> colorMarkers = new ArrayList<>();
        for (WheelMarker marker : markerList) {
            if (marker.getWheelType() == XKGColors.WheelType.Color
            || marker.getWheelType() == XKGColors.WheelType.Kelvin)
                colorMarkers.add(marker);
        }
        int size = colorMarkers.size();
        int[] lightColors = size == 0 ? new int[]{Color.YELLOW, Color.RED} : new int[size];
        int i = 0;
        for (WheelMarker marker : colorMarkers)
            lightColors[i++] = marker.getColor();
        motionView.setSingleColors(lightColors);
    }

    /**
     * Save selected Color mode i.e, single color or multi color
     * @param mode
     */
    private void saveColorModePreference(int mode) {
        // "MotionColorMode" uses 1 for multi color and 2 for single color, matching
        // setColorAndMotionMode.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE).edit();
        editor.putInt("MotionColorMode", mode);
        editor.commit();
    }

    /**
     * Save paleeteId for the selected multi color palette
     * @param id
     */
    private void saveColorIdPreference(int id) {
        // setColorAndMotionMode reloads this palette from the database at the next start-up.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE).edit();
        editor.putInt("MotionColorId", id);
        editor.commit();
    }

    /**
     * Toggles between mph and kph, deciding the direction from the label text. Going mph to kph
     * with maxValue 120 gives a seek bar max of 193 and progress 30 becomes 48. Going back, the
     * max 193 becomes round(119.9) = 120 and progress 48 becomes 30.
     */
    private void changeSpeedUnit() {
        if (speedUnit.getText().toString().equals(getResources().getString(R.string.mph))) {
            currSpeedUnitscale = speedUnitKm;
            speedUnit.setText(R.string.kph);
            int maxInterval = Math.round(motionView.maxValue * 1.60934f);
            // maxValue is capped at 300, but the seek bar gets the uncapped maxInterval.
            motionView.maxValue = Math.min(300, maxInterval);

            int prevProgress = speedSeekBar.getProgress();
            speedSeekBar.setMax(maxInterval);

            int progress = Math.round(prevProgress * 1.60934f);
            curSpeed.setText((progress) + "");
            speedSeekBar.setProgress(progress);
        } else {
            currSpeedUnitscale = speedUnitMile;
            speedUnit.setText(R.string.mph);
            // The kph-to-mph direction starts from the seek bar's max, not from
            // motionView.maxValue.
            float prevMax = (float) speedSeekBar.getMax();
            int prevProgress = speedSeekBar.getProgress();

            motionView.maxValue = Math.round(prevMax * 0.621371F);
            speedSeekBar.setMax((int) Math.min(300, motionView.maxValue));

            int progress = Math.round(prevProgress * 0.621371F);
            // Keeps the progress within the converted maximum.
            if (progress > motionView.maxValue)
                progress = (int) motionView.maxValue;
            curSpeed.setText(progress + "");
            speedSeekBar.setProgress(progress);
        }

        motionView.invalidateViews();
    }

    /**
     * Applies currentMotionMode, which onClick has already toggled, to the icons and layouts. It
     * stores 2 for acceleration and 1 for speed under "MotionMode".
     */
    private void switchSpeedAccel() {
        final SharedPreferences.Editor editor = getActivity()
                .getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE).edit();

        switch (currentMotionMode) {
            case Acceleration:
                speedImg.setAlpha(0.5F);
                accelImg.setAlpha(1F);
                layoutAccel.setVisibility(View.VISIBLE);
                layoutSpeed.setVisibility(View.GONE);

                editor.putInt("MotionMode", 2);
                break;
            case Speed:
                speedImg.setAlpha(1F);
                accelImg.setAlpha(0.5F);
                layoutSpeed.setVisibility(View.VISIBLE);
                layoutAccel.setVisibility(View.GONE);

                editor.putInt("MotionMode", 1);
                break;
        }
        editor.commit();

        motionView.invalidateViews();
    }

    /**
     * Dispatches the mode toggle, the two color-mode buttons and the unit label.
     */
    public void onClick(View v) {
        final int vID = v.getId();
        if (vID == R.id.change_mode) {
            if (currentMotionMode == MotionMode.Speed)
                currentMotionMode = MotionMode.Acceleration;
            else currentMotionMode = MotionMode.Speed;
            switchSpeedAccel();
        } else if (vID == R.id.single_color_layout) {
            setSingleColor();
        } else if (vID == R.id.multi_color_layout) {
            setMultiColor();
        } else if (vID == R.id.lblSpeedUnit) {
            changeSpeedUnit();
        }
    }

    /**
     * Also fires on programmatic setProgress from the location and sensor callbacks, but those
     * start no thread unless a drag has set the flag. During a drag every change starts another
     * polling thread, and each one exits once onStopTrackingTouch clears the flags.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final int sbID = seekBar.getId();
        if (sbID == R.id.speedSeekBar) {
            motionView.changeNeedle();
            if (enableChangeSpeedThread)
                new ChangeSpeedThread().start();
        } else if (sbID == R.id.accSeekBar) {
            motionView.changeNeedle();
            if (enableChangeAccelerationThread)
                new ChangeAccelerationThread().start();
        }
    }

    /**
     * Milliseconds each polling thread sleeps between refreshes.
     */
    private int interval = 200;
    /**
     * Set by onStartTrackingTouch, cleared by onStopTrackingTouch, and read as the loop condition
     * of the threads below.
     */
    boolean enableChangeSpeedThread = false;
    boolean enableChangeAccelerationThread = false;

    /**
     * Refreshes the gauge every interval for as long as the speed bar is being dragged.
     */
    private class ChangeSpeedThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (enableChangeSpeedThread) {
                    setCurrentSpeed();
                    sleep(interval);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the acceleration label and gauge every interval for as long as the acceleration
     * bar is being dragged.
     */
    private class ChangeAccelerationThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (enableChangeAccelerationThread) {
                    setAcceleration();
                    sleep(interval);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        final int sbID = seekBar.getId();
        if (sbID == R.id.speedSeekBar) {
            // Resets the bar's max to the gauge maximum, truncated: 119.9 becomes 119.
            speedSeekBar.setMax((int) motionView.maxValue);
            enableChangeSpeedThread = true;
        } else if (sbID == R.id.accSeekBar) {
            enableChangeAccelerationThread = true;
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears both flags whichever bar was released, which ends every polling thread still
        // running.
        enableChangeAccelerationThread = false;
        enableChangeSpeedThread = false;
    }

    public void setMultiColorsToMarkers(int color, float percentage) {
        // No colors are sent while an mc-type controller is connected; the same rule applies to
        // setSingleColorsToMarkers.
        if (XKGUtil.isMcTypeControllerConnected()) return;
        sendMusicMultiColor.setColorForMotion(color, wheelMarkers, percentage);
    }

    public void setSingleColorsToMarkers(float percentage) {
        if (XKGUtil.isMcTypeControllerConnected()) return;
        sendMusicSingleColor.setColors(wheelMarkers, percentage);
    }

    private Sensor accelerometer;
    /**
     * The gravity estimate starts at zero, so early events count mostly as motion. A steady 9.81
     * on x first gives a gravity of 1.962, a linear value of 7.848, 0.8 g and progress 80; later
     * events move it toward zero.
     */
    float gravity[] = new float[3];
    float linear_acceleration[] = new float[3];
    /**
     * Time of the last processed event; stopSensitivity also sets it.
     */
    long lastSensorChange = 0;

    /**
     * Turns raw accelerometer samples into progress on accSeekBar in hundredths of g, handling at
     * most one event every 100 ms.
     */
    public void onSensorChanged(SensorEvent event) {
        long curTimeInMillis = System.currentTimeMillis();
        if (curTimeInMillis - lastSensorChange < 100) return;
        // Isolate the force of gravity with the low-pass filter.
        gravity[0] = 0.8F * gravity[0] + (1 - 0.8F) * event.values[0];
        gravity[1] = 0.8F * gravity[1] + (1 - 0.8F) * event.values[1];
        gravity[2] = 0.8F * gravity[2] + (1 - 0.8F) * event.values[2];

        // Remove the gravity contribution with the high-pass filter.
        linear_acceleration[0] = event.values[0] - gravity[0];
        linear_acceleration[1] = event.values[1] - gravity[1];
        linear_acceleration[2] = event.values[2] - gravity[2];

        // Only x and y are used, so the result is the magnitude in g in the device plane: ax 0.3
        // and ay 0.4 give 0.5, which becomes progress 50. Progress is capped at 300, that is 3 g.
        float ax = linear_acceleration[0] / 9.81F;
        float ay = linear_acceleration[1] / 9.81F;
        float gforce = (float) Math.sqrt(ax * ax + ay * ay);

        Log.d("Acceleration", Float.toString(gforce));
        accSeekBar.setProgress(Math.min(300, (int) (gforce * 100)));
        // In speed mode the bar still moves, but the label and ring are not refreshed.
        if (currentMotionMode == MotionMode.Acceleration)
            setAcceleration();
        lastSensorChange = System.currentTimeMillis();
    }

    /**
     * Formats the bar value as g without a leading zero below 1: progress 45 gives ".45", 150
     * gives "1.50", and 0 gives "0". It then updates the view and redraws the ring through
     * setCurrentSpeed.
     */
    private void setAcceleration() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                String formatted = "";
                float accV = accSeekBar.getProgress() / 100F;
                if (accV != 0) {
                    if (accV < 1)
                        formatted = String.format("%.02f", accV).replaceFirst("0", "");
                    else formatted = String.format("%.02f", accV);
                } else formatted = "0";
                currentAcc2.setText(formatted);
                motionView.setAcceleration(accV);
                setCurrentSpeed();
            }
        });
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.i(TAG, "Accuracy changed");
    }

    private void showColorSelector() {
    }

    /**
     * Without fine location permission it shows a non-cancelable explanation with a "learn more"
     * link, and the Got it button requests permissions. With permission it starts
     * LocationUpdateService and, on API 31 and above, asks for any missing Bluetooth permission.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Bold face fallback: the bold font asset, else the regular asset made bold, else the
            // default bold face.
            final Typeface boldTypeface = AppSocialGlobal.textFontBold != null ?
                    Typeface.createFromAsset(getContext().getAssets(), AppSocialGlobal.textFontBold)
                    : AppSocialGlobal.textFontRegular != null ? Typeface.create(Typeface.createFromAsset(getContext().getAssets(), AppSocialGlobal.textFontRegular), Typeface.BOLD)
                    : Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

            final Typeface regularTypeface = AppSocialGlobal.textFontRegular != null ?
                    Typeface.createFromAsset(getContext().getAssets(), AppSocialGlobal.textFontRegular)
                    : Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);


            String firstString = getString(R.string.hint_location_service);
            final SpannableString firstPart = new SpannableString(firstString);
            firstPart.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.navigation_zone_controller_txt_size)), 0, firstString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstPart.setSpan(new ForegroundColorSpan(Color.BLACK), 0, firstString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstPart.setSpan(new CustomTypefaceSpan("", regularTypeface), 0, firstString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(firstPart);
            // Three spaces separate the hint from the link text.
            builder.append("   ");

            String secondString = getString(R.string.learn_more);
            final SpannableString secondPart = new SpannableString(secondString);
            secondPart.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.navigation_zone_controller_txt_size)), 0, secondString.length(), 0);
            // The link opens the app's location dialog; it needs the movement method set after
            // show to receive taps.
            secondPart.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppGlobal.showDialogLocation(getContext());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // getContext is null once the fragment is detached, and the paint is then left
                    // unstyled.
                    if (getContext() != null) {
                        ds.setColor(getContext().getResources().getColor(R.color.keep_on_color));
                        ds.setTypeface(boldTypeface);
                        ds.setUnderlineText(false);
                    }
                }
            }, 0, secondString.length(), 0);

            builder.append(secondPart);

            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setMessage(builder)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Posting defers the permission request until the dialog's dismissal
                            // has been handled on this thread's looper.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The permission set depends on the API level. 33 and above
                                    // adds Bluetooth and notifications, 31 and 32 add Bluetooth,
                                    // 30 adds background location, and 29 and below ask for fine
                                    // location only.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, POST_NOTIFICATIONS}, REQUEST_LOCATION);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_LOCATION);
                                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_LOCATION);
                                    else
                                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                                }
                            });
                        }
                    }).create();
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // On API 33 and above the foreground service waits for notification permission;
            // request code 1222 starts it once granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(requireActivity(), POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{POST_NOTIFICATIONS}, 1222);
                } else {
                    getActivity().startForegroundService(new Intent(getActivity(), LocationUpdateService.class));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(new Intent(getActivity(), LocationUpdateService.class));
            } else {

                // Below API 26 a plain service start is used, since startForegroundService is not
                // available there.
                getActivity().startService(new Intent(getActivity(), LocationUpdateService.class));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.BLUETOOTH_SCAN)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Shares REQUEST_LOCATION, so a granted first result runs startLocationUpdates
                    // again and restarts the service.
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_LOCATION);
                }
            }
        }
    }
    protected void stopLocationUpdates() {
        // The service is stopped only while fine location is granted, the same condition under
        // which startLocationUpdates started it.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getActivity().stopService(new Intent(getActivity(), LocationUpdateService.class));
        }
    }

    /**
     * Last location that carried a speed; lastTimeInMillis records when it arrived.
     */
    protected Location mCurrentLocation;
    /**
     * Converts GPS speed in metres per second into the unit on the label and shows it as seek bar
     * progress.
     */
    public void onLocationChanged(Location location) {
        if (location == null) return;
        logLocation(location);
        // A fix without speed resets the gauge to zero and is not stored.
        if (!location.hasSpeed()) {
            speedSeekBar.setProgress(0);
            setCurrentSpeed();
            return;
        } else {
            // Seconds to hours: 10 m/s gives 36000 m/h, which is about 22.37 mph (progress 22) or
            // 36.0 kph (progress 36).
            float speed = (location.getSpeed() * 60) * 60;
            String speedUnitText = speedUnit.getText().toString();
            if (speedUnitText.equals(getResources().getString(R.string.mph))) {
                speed *= meterToMileUnit;
                Log.i(TAG, "Speed : " + speed + " mile");
            } else {
                speed *= meterToKmUnit;
                Log.i(TAG, "Speed : " + speed + " km");
            }
            // The max is set first, so a speed above maxValue is clamped to the max by
            // setProgress.
            speedSeekBar.setMax(Math.round(motionView.maxValue));
            speedSeekBar.setProgress(Math.round(speed));
        }
        mCurrentLocation = location;
        lastTimeInMillis = System.currentTimeMillis();
        setCurrentSpeed();
    }

    private void logLocation(Location location) {
        // Formats the fix time for the log line only.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy hh:mm:ss:SSSS");
        String date = sdf.format(location.getTime());
        Log.i(TAG, "Location update : " + date + " -> " + location.getSpeed() + " " +
                location.getLatitude() + " : " + location.getLongitude());
    }

    long lastTimeInMillis = 0;

    /**
     * Only the first result is checked. In the location requests that is fine location; in the
     * Bluetooth-only request it is BLUETOOTH_SCAN.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                }
                break;
            case 1222: // POST_NOTIFICATION
                // Code 1222 is requested only on API 33 and above, so startForegroundService is
                // available here.
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().startForegroundService(new Intent(getActivity(), LocationUpdateService.class));
                }
                break;
        }
    }
}
