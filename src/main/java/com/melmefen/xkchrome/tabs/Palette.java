/*
 * Drives the colour-wheel tab. ColorWheel draws the markers and calls back into this fragment,
 * which turns those calls into writes to the controllers: colour drags are queued in colorsToWrite
 * and drained by a 50 ms Timer, and effects go straight to sendBaseAnimation. The picker
 * activity's answer is applied in onActivityResult, and SetAsDefault walks every zone on a 300 ms
 * Timer. The camera picker owns a Camera and a full-screen Dialog, and closeCamera always releases
 * both, on dismiss and in onPause. The senders and database exist only from onViewCreated on.
 */
package com.melmefen.xkchrome.tabs;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.FavoriteAndWheelSelection;
import com.melmefen.xkchrome.PatternModel;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.controller.command.manager.SendBaseAnimation;
import com.melmefen.xkchrome.controller.command.manager.SendColors;
import com.melmefen.xkchrome.controller.command.manager.SetMarkersColorsAnimOnPaletteLoad;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGPreference;
import com.melmefen.xkchrome.util.XKGUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The colour-wheel tab. The wheel reports colours, effects and the picker button here; this tab
 * writes them to the controllers, opens the wheel and favourite picker and applies its result,
 * saves the zones' colours as the power-on default and picks a colour with the camera.
 */
public class Palette extends LazyLoadFragment {
    private final String TAG = "Palette";

    /**
     * What FavoriteAndWheelSelection sends back under "WheelSelected".
     */
    public enum WheelSelection {
        Color,
        Kelvin,
        Mono,
        Solid,
        Breath,
        Strobe,
        SetAsDefault
    }

    /**
     * Local broadcast action; any sender makes this tab reload the wheel's markers through
     * markersReceiver.
     */
    public static final String UPDATE_MARKERS = "UpdateMarkers";
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult.
     */
    private static final int REQUEST_WHEEL_SELECTION = 100;
    private static final int REQUEST_CAMERA_PERMISSION = 103;

    ColorWheel colorWheel;
    ImageView cameraButton;
    MelmeFenDBAdapter db;
    /**
     * Bound to the looper of the thread that builds the fragment; used only to delay
     * stopWriteColor's flush.
     */
    Handler handler = new Handler();
    /**
     * Shared sender used by the write timer; stopWriteColor makes fresh ones instead.
     */
    SendColors sendColors;
    SendBaseAnimation sendBaseAnimation;
    SetMarkersColorsAnimOnPaletteLoad setMarkersColorsAnimOnPaletteLoad;

    public static Palette newInstance() {
        Bundle args = new Bundle();
        Palette fragment = new Palette();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.palette, container, false);
        colorWheel = view.findViewById(R.id.colorWheelViewGroup);
        cameraButton = view.findViewById(R.id.camera);
        // The wheel calls back into this tab from its first draw on.
        colorWheel.setPaletteInstance(this);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The database adapter and senders are built here, so wheel callbacks that come earlier
        // find them null; setMarkersOnPaletteLoad and setAnimation check for that.
        db = new MelmeFenDBAdapter(getActivity());
        sendColors = new SendColors();
        sendBaseAnimation = new SendBaseAnimation();
        setMarkersColorsAnimOnPaletteLoad = new SetMarkersColorsAnimOnPaletteLoad(this);
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(markersReceiver, new IntentFilter(UPDATE_MARKERS));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another tab or screen may have played on the zones or changed the markers; reloading
        // redraws the wheel, whose draw sends the palette's colours again.
        updateWheelMarkers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the tab releases the device camera and closes its dialog, so the camera is not
        // held while the tab is hidden.
        closeCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(markersReceiver);
    }

    BroadcastReceiver markersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWheelMarkers();
        }
    };

    public void updateWheelMarkers() {
        if (colorWheel != null) {
            colorWheel.updateWheelMarkers();
        }
    }

    /**
     * Sends every marker's colour and effect, as the tab shows them.
     */
    public void setMarkersOnPaletteLoad() {
        // The sender is built in onViewCreated, so a call from an earlier wheel draw sends
        // nothing.
        if (setMarkersColorsAnimOnPaletteLoad != null) {
            setMarkersColorsAnimOnPaletteLoad.setMarkers(colorWheel.getWheelMarkers());
        }
    }

    /**
     * Makes type the current effect; the wheel's slider follows it (brightness for Solid, speed
     * otherwise).
     */
    public void setAnimationType(ColorWheel.AnimationType type) {
        // Only the wheel's slider and current effect change here; nothing is sent, unlike
        // changeAnimation, which also calls setAnimation.
        colorWheel.changeSliderType(type);
    }

    /**
     * Plays type on the selected zone at its speed. Also runs on the wheel's timer thread while
     * the speed slider moves.
     */
    public void setAnimation(ColorWheel.AnimationType type) {
        // With no selected zone, or no sender yet, nothing is sent.
        WheelMarker zone = colorWheel.getSelectedZone();
        if (zone == null || sendBaseAnimation == null) {
            return;
        }
        WheelMarker marker = new WheelMarker(zone);
        marker.setAnimationType(type);
        // Group members take the same effect, so a grouped zone plays it as one; the sender is
        // handed the head marker together with its group.
        for (WheelMarker groupMarker : marker.getGroupMarkers()) {
            groupMarker.setAnimationType(type);
        }
        sendBaseAnimation.setMarker(marker);
    }

    /**
     * Sends the selected zone's own effect again, e.g. after its Mono level or its group changed.
     */
    public void setBaseAnimation() {
        WheelMarker zone = colorWheel.getSelectedZone();
        if (zone != null && sendBaseAnimation != null) {
            sendBaseAnimation.setMarker(new WheelMarker(zone));
        }
    }

    public void showFavoriteAndWheelSelection(XKGColors.WheelType wheelType, int selectedMarkerIndex) {
        // A fragment without an activity cannot start one, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FavoriteAndWheelSelection.class);
        intent.putExtra("WheelType", wheelType);
        intent.putExtra("SelectedMarkerIndex", selectedMarkerIndex);
        // The answer comes back in onActivityResult under REQUEST_WHEEL_SELECTION.
        startActivityForResult(intent, REQUEST_WHEEL_SELECTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent changes nothing.
        if (requestCode != REQUEST_WHEEL_SELECTION || data == null) {
            return;
        }
        // Result code 101 carries a WheelSelection; 102 carries a favourite's id under
        // FavColorsID.
        if (resultCode == 101) {
            WheelSelection wheelSelection = (WheelSelection) data.getSerializableExtra("WheelSelected");
            if (wheelSelection != null) {
                // A missing SET_DEFAULT_TYPE extra defaults to the start-up theme.
                onWheelSelection(wheelSelection, data.getIntExtra(FavoriteAndWheelSelection.SET_DEFAULT_TYPE, FavoriteAndWheelSelection.STARTUP_THEME));
            }
        } else if (resultCode == 102) {
            // -1 marks a missing id, so the wheel is left as it was.
            int favoriteId = data.getIntExtra("FavColorsID", -1);
            if (favoriteId != -1) {
                // The wheel redraws with the favourite's colours, and its draw sends them.
                colorWheel.changeMarkersOnFavWheelSelection(getActivity(), favoriteId);
            }
        }
    }

    private void onWheelSelection(WheelSelection wheelSelection, int defaultType) {
        switch (wheelSelection) {
            case Color:
                changeWheelType(XKGColors.WheelType.Color);
                break;
            case Kelvin:
                changeWheelType(XKGColors.WheelType.Kelvin);
                break;
            case Mono:
                changeMonoLedColor();
                break;
            case Solid:
                changeAnimation(ColorWheel.AnimationType.Solid);
                break;
            case Breath:
                changeAnimation(ColorWheel.AnimationType.Breath);
                break;
            case Strobe:
                changeAnimation(ColorWheel.AnimationType.Strobe);
                break;
            case SetAsDefault:
                setAsDefault(defaultType);
                break;
        }
    }

    /**
     * Color and Kelvin are two faces of the RGB zones: every non-Mono marker moves to the chosen
     * wheel, which recolours and writes them.
     */
    private void changeWheelType(XKGColors.WheelType wheelType) {
        // Only head markers are walked; each one's group members are switched and stored along
        // with it. Mono markers and their groups keep their type.
        for (WheelMarker marker : colorWheel.getWheelMarkers()) {
            if (marker.getWheelType() == XKGColors.WheelType.Mono) {
                continue;
            }
            marker.setWheelType(wheelType);
            for (WheelMarker groupMarker : marker.getGroupMarkers()) {
                groupMarker.setWheelType(wheelType);
                db.updateWheelMarker(groupMarker);
            }
            db.updateWheelMarker(marker);
        }
        // The wheel is told only after every marker has been stored.
        colorWheel.changeWheelTypeOnSelection(wheelType);
    }

    /**
     * The picker stored the mono LEDs' colour in the preferences; the Mono markers take it on and
     * the wheel reloads them.
     */
    private void changeMonoLedColor() {
        String monoColor = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE)
                .getString(XKGPreference.KEY_MONO_LED_COLOR, null);
        // With no stored colour White is used; a stored name that matches no MonoWheelColor
        // constant makes valueOf throw.
        XKGColors.MonoWheelColor mono = monoColor == null ? XKGColors.MonoWheelColor.White : XKGColors.MonoWheelColor.valueOf(monoColor);
        float sectors = XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Mono);
        for (WheelMarker marker : colorWheel.getWheelMarkers()) {
            if (marker.getWheelType() != XKGColors.WheelType.Mono) {
                continue;
            }
            // Dividing by the float sector count gives a fraction, not an integer quotient; e.g.
            // with 10 sectors a step of 4 gives 0.4.
            int color = XKGColors.MonoWheelColor.getUIColorForBrightness(mono, marker.getBaseColorBrightness() / sectors);
            marker.setMarkerBaseColor(mono);
            marker.setColor(color);
            db.updateWheelMarker(marker);
            for (WheelMarker groupMarker : marker.getGroupMarkers()) {
                groupMarker.setMarkerBaseColor(mono);
                groupMarker.setColor(color);
                db.updateWheelMarker(groupMarker);
            }
        }
        colorWheel.updateWheelMarkers();
    }

    private void changeAnimation(ColorWheel.AnimationType type) {
        colorWheel.changeAnimationType(type);
        // The wheel takes the new effect first, then setAnimation plays it on the selected zone.
        setAnimation(type);
    }

    /**
     * Non-null only while the write timer runs; it is read and replaced only under the
     * colorsToWrite lock.
     */
    Timer writeColorTimer = null;
    // The newest colour of each marker still to be written, oldest marker first.
    final Map<WheelMarker, Integer> colorsToWrite = new LinkedHashMap<>();

    /**
     * Queues color for the marker; the write timer sends one marker's newest colour every 50 ms,
     * so a drag sends at that pace and markers written in turn each get their colour.
     */
    public void writeColors(int color, WheelMarker colorMarker) {
        synchronized (colorsToWrite) {
            WheelMarker marker = new WheelMarker(colorMarker);
            // When the copy matches a queued key, removing before putting moves that marker to the
            // back, since a plain put would keep its old place; while one marker is dragged,
            // others queued earlier still go out first.
            colorsToWrite.remove(marker);
            colorsToWrite.put(marker, color);
            if (writeColorTimer == null) {
                writeColorTimer = new Timer();
                // Fixed rate starting at 0 ms: the first colour goes out at once, then one entry
                // every 50 ms; e.g. two markers queued together go out at 0 and 50 ms.
                writeColorTimer.scheduleAtFixedRate(new WriteColorTimerTask(), 0, 50);
            }
        }
    }

    /**
     * The finger lifted: 100 ms later what is still queued goes out at once and the timer stops.
     */
    public void stopWriteColor() {
        // After 100 ms the queue is taken, cleared and the timer stopped under one lock, so no
        // tick can send the same entry again; the sends then happen outside the lock.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Map.Entry<WheelMarker, Integer>> entries;
                synchronized (colorsToWrite) {
                    entries = new ArrayList<>(colorsToWrite.entrySet());
                    colorsToWrite.clear();
                    stopWriteColorTimer();
                }
                for (Map.Entry<WheelMarker, Integer> entry : entries) {
                    // Each write gets its own sender, as one sender keeps only its last colour.
                    new SendColors().writeColors(entry.getValue(), entry.getKey());
                }
            }
        }, 100);
    }

    private void stopWriteColorTimer() {
        // Both callers hold the colorsToWrite lock, so writeColors cannot start a timer between
        // the cancel and the reset to null.
        if (writeColorTimer != null) {
            writeColorTimer.cancel();
            writeColorTimer = null;
        }
    }

    private class WriteColorTimerTask extends TimerTask {
        @Override
        public void run() {
            WheelMarker marker;
            int color;
            synchronized (colorsToWrite) {
                // An empty queue ends the timer; the next writeColors starts a new one.
                if (colorsToWrite.isEmpty()) {
                    stopWriteColorTimer();
                    return;
                }
                // The first entry is the one that has waited longest.
                Map.Entry<WheelMarker, Integer> entry = colorsToWrite.entrySet().iterator().next();
                marker = entry.getKey();
                color = entry.getValue();
                colorsToWrite.remove(marker);
                // Sent under the lock, so the lift's flush cannot send a newer colour before it.
                sendColors.writeColors(color, marker);
            }
        }
    }

    /**
     * setDefaultTimer paces the zones, and defaultMarkers is the queue it drains under its own
     * lock. Each tick reads defaultType, which setAsDefault writes before it refills the queue.
     */
    Timer setDefaultTimer = null;
    final List<WheelMarker> defaultMarkers = new ArrayList<>();
    int defaultType;

    /**
     * Stores each zone's colour and effect on its controller as the start-up theme (0) or custom
     * theme 1 or 2, one zone every 300 ms.
     */
    private void setAsDefault(int type) {
        defaultType = type;
        synchronized (defaultMarkers) {
            // A new run replaces any zones still queued from an earlier one.
            defaultMarkers.clear();
            for (WheelMarker marker : colorWheel.getWheelMarkers()) {
                // A grouped zone is sent as its members, each to the controller at its own device
                // address; an ungrouped marker is sent as itself.
                if (marker.getGroupMarkers().size() > 0) {
                    defaultMarkers.addAll(marker.getGroupMarkers());
                } else {
                    defaultMarkers.add(marker);
                }
            }
        }
        // Without the Bluetooth service, or with no zones, nothing is scheduled.
        if (AppGlobal.mBluetoothLeService == null || defaultMarkers.size() == 0) {
            return;
        }
        Toast.makeText(getActivity(), getResources().getString(R.string.palette_default_msg), Toast.LENGTH_LONG).show();
        // Cancelling the earlier timer keeps only one run going at a time.
        if (setDefaultTimer != null) {
            setDefaultTimer.cancel();
        }
        setDefaultTimer = new Timer();
        // Fixed delay, first zone at once: e.g. four zones go at 0, 300, 600 and 900 ms, and the
        // fifth tick cancels the task.
        setDefaultTimer.schedule(new SetDefaultTimerTask(), 0, 300);
    }

    private class SetDefaultTimerTask extends TimerTask {
        @Override
        public void run() {
            WheelMarker marker;
            synchronized (defaultMarkers) {
                if (defaultMarkers.size() == 0) {
                    cancel();
                    return;
                }
                // The zone leaves the queue before the checks below, so a zone whose controller,
                // connection or payload is missing is skipped, not retried.
                marker = defaultMarkers.remove(0);
            }
            MelmeFenController controller = XKGUtil.getController(marker.getDeviceAddress());
            List<Short> payload = getDefaultPayload(marker);
            if (controller == null || controller.getGatt() == null || payload == null || AppGlobal.mBluetoothLeService == null) {
                return;
            }
            byte patternId;
            // Below firmware revision 16 the slot byte carries the payload length, as on the
            // Theme tab; a controller whose low nibble is 9 has no start-up slot.
            if (controller.getFirmwareRevision() < 16) {
                patternId = (byte) payload.size();
            } else {
                if (defaultType == FavoriteAndWheelSelection.STARTUP_THEME
                        && (byte) (controller.getFirmwareRevision() & 0x0F) == 0x09) {
                    return;
                }
                patternId = (byte) defaultType;
            }
            // Header bytes are the zone type, 6, then the slot or length chosen above.
            ArrayList<Byte> header = new ArrayList<>(Arrays.asList((byte) marker.getZoneType(), (byte) 6, patternId));
            AppGlobal.mBluetoothLeService.setRGBDefaultAnimation(header, payload, controller.getGatt());
        }
    }

    /**
     * The zone's effect as a one-colour pattern: Solid, Breath or Strobe in the colour the zone
     * shows, at the zone's speed; a Solid RGB zone keeps its brightness.
     */
    private List<Short> getDefaultPayload(WheelMarker marker) {
        int color;
        // Stays 1 except for a Solid zone on the Color or Kelvin wheel.
        float brightness = 1;
        if (marker.getWheelType() == XKGColors.WheelType.Mono) {
            int sectors = XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Mono);
            // Integer arithmetic, multiplying before dividing: a step of 0 gives 255 and a step
            // equal to the sector count gives 0; e.g. 10 sectors and step 3 give 7 * 255 / 10 =
            // 178.
            int level = (sectors - marker.getBaseColorBrightness()) * 255 / sectors;
            color = Color.rgb(level, level, level);
        } else {
            color = marker.getWheelType() == XKGColors.WheelType.Kelvin
                    ? XKGColors.kelvinToUIColor(marker.getBaseColorBrightness())
                    : marker.getColor();
            if (marker.getAnimationType() == ColorWheel.AnimationType.Solid) {
                brightness = marker.getBrightness();
            }
        }
        // The pattern name comes from the zone's effect and holds a single colour; a null payload
        // makes the timer task skip the zone.
        return new PatternModel().getAnimationPayload(XKGUtil.getBasePatternName(marker.getAnimationType()),
                marker.getSpeed(), brightness, new ArrayList<>(Arrays.asList(color)));
    }

    /**
     * Shows the camera button for the Color and Kelvin wheels; the wheel calls this as it draws.
     */
    public void displayCamera(boolean display) {
        if (cameraButton != null) {
            cameraButton.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Camera session state. closeCamera clears all of it except cameraColor, which holds the last
     * averaged preview colour and starts as white.
     */
    Dialog cameraDialog;
    Camera camera;
    View selectedColorView;
    ImageView flashView;
    int cameraColor = Color.WHITE;
    boolean isFlashOn = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted answer to this tab's own request reopens the camera; a denial leaves it
        // closed.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * Shows the camera full screen; the colour under the centre mark shows in the bar below, and
     * the capture button puts it on the wheel.
     */
    private void openCamera() {
        final FragmentActivity activity = getActivity();
        // An existing dialog means a session is already open, so a second tap does nothing.
        if (activity == null || cameraDialog != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // MainActivity hands the answer to the page that is showing.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is unavailable; either way no dialog is shown.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera not available", e);
        }
        if (camera == null) {
            return;
        }
        // Turns only the displayed preview by 90 degrees; showCameraColor reads the raw frame, so
        // the sampling does not depend on this.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera previewCamera) {
                showCameraColor(data, previewCamera);
            }
        });

        cameraDialog = new Dialog(activity, R.style.Dialog_FullScreen);
        cameraDialog.setContentView(R.layout.melmefen_camera_layout);
        selectedColorView = cameraDialog.findViewById(R.id.selectedColor);
        flashView = cameraDialog.findViewById(R.id.flash);
        FrameLayout previewContainer = cameraDialog.findViewById(R.id.activity_color_picker_preview_container);
        SurfaceView preview = new SurfaceView(activity);
        // The preview can start only once the surface exists, so startPreview waits for
        // surfaceCreated; surfaceDestroyed stops the preview before the surface goes.
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        });
        previewContainer.addView(preview);
        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFlash();
            }
        });
        cameraDialog.findViewById(R.id.capture_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureColor();
            }
        });
        // Any dismissal, by back or by capture, releases the camera. closeCamera clears
        // cameraDialog before dismissing, so the listener's second call finds nothing left to do.
        cameraDialog.setOnDismissListener(dialog -> closeCamera());
        cameraDialog.show();
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Camera preview failed", e);
        }
    }

    /**
     * Averages a small square at the centre of an NV21 preview frame.
     */
    private void showCameraColor(byte[] data, Camera previewCamera) {
        // An NV21 frame is a width x height luma plane followed by interleaved V and U bytes for
        // each 2x2 block, width*height*3/2 bytes in all; shorter data is skipped.
        Camera.Size size = previewCamera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        if (data == null || data.length < width * height * 3 / 2) {
            return;
        }
        int red = 0, green = 0, blue = 0, count = 0;
        // Samples every other pixel in a 9x9 square around the centre, 5 rows by 5 columns, so
        // count is always 25.
        for (int y = height / 2 - 4; y <= height / 2 + 4; y += 2) {
            for (int x = width / 2 - 4; x <= width / 2 + 4; x += 2) {
                int luma = data[y * width + x] & 0xFF;
                // Each chroma row serves two luma rows and is width bytes long; x & ~1 picks the
                // pair's even offset. E.g. in a 640x480 frame the sample at x 316, y 236 reads V
                // at 307200 + 118*640 + 316 = 383036 and U just after it.
                int uvIndex = width * height + (y / 2) * width + (x & ~1);
                int v = (data[uvIndex] & 0xFF) - 128;
                int u = (data[uvIndex + 1] & 0xFF) - 128;
                // Full-range YUV to RGB conversion, with each channel clamped to 0..255 before it
                // is added.
                red += clamp(luma + 1.402f * v);
                green += clamp(luma - 0.344f * u - 0.714f * v);
                blue += clamp(luma + 1.772f * u);
                count++;
            }
        }
        // Integer average of the 25 samples per channel.
        cameraColor = Color.rgb(red / count, green / count, blue / count);
        if (selectedColorView != null) {
            selectedColorView.setBackgroundColor(cameraColor);
        }
    }

    /**
     * Clamps, then truncates toward zero; e.g. 300.7 gives 255 and 12.9 gives 12.
     */
    private static int clamp(float value) {
        return (int) Math.max(0, Math.min(255, value));
    }

    private void switchFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Without torch support the button does nothing and the flash state does not flip.
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        isFlashOn = !isFlashOn;
        parameters.setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        flashView.setImageResource(isFlashOn ? R.drawable.bulb_on : R.drawable.bulb_off);
    }

    /**
     * The picked colour goes to the wheel's Color marker, which becomes the selected one; the
     * wheel redraws as a Color wheel and its draw sends the colours.
     */
    private void captureColor() {
        // Dismissing runs closeCamera through the dismiss listener, so the camera is released
        // before the wheel changes.
        int color = cameraColor;
        if (cameraDialog != null) {
            cameraDialog.dismiss();
        }
        colorWheel.setColorFromCamera(color);
        colorWheel.initiateSlider();
        colorWheel.changeWheelType(XKGColors.WheelType.Color);
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed first so that no further frame reaches showCameraColor while
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset so that the first tap in the next session turns the torch on.
        isFlashOn = false;
        if (cameraDialog != null) {
            Dialog dialog = cameraDialog;
            cameraDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // These views belong to the closed dialog; clearing them stops showCameraColor from
        // painting a frame that arrives late.
        selectedColorView = null;
        flashView = null;
    }
}
