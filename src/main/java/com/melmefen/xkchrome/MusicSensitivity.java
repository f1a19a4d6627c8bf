/*
 * Turns audio levels into wheel animation values and LED colour commands. refreshMetering clamps
 * each level to 0..1 and passes it to the Music tab's visualizer. For music, it first applies an
 * automatic scale and a sensitivity-derived exponent, then feeds the result into a rolling history
 * that slowly retunes those two values. updateMicMusicLed posts onto the handler, maps a level to
 * a wheel radius, and sends either a single-colour ratio or one brightness-scaled colour to the
 * wheel markers. The choice depends on the wheel type and the tab's last mode.
 */
package com.melmefen.xkchrome;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.melmefen.xkchrome.controller.command.manager.SendMusicMultiColor;
import com.melmefen.xkchrome.controller.command.manager.SendMusicSingleColor;
import com.melmefen.xkchrome.graphics.MusicPlayerWheel;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.tabs.Music;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicSensitivity {
    MainActivity mainActivity;
    Music music;
    Context context;

    SendMusicMultiColor sendMusicMultiColor;
    SendMusicSingleColor sendMusicSingleColor;
    Handler handler;

    private final String TAG = MusicSensitivity.class.getSimpleName();

    public MusicSensitivity(Music music) {
        this.music = music;
        mainActivity = (MainActivity) music.getActivity();

        sendMusicMultiColor = new SendMusicMultiColor();
        sendMusicSingleColor = new SendMusicSingleColor();
        // Created without a Looper argument, so it binds to the constructing thread's Looper, and
        // every runnable from updateMicMusicLed runs on that thread.
        handler = new Handler();
    }

    /**
     * Expected seconds between metering frames; it sizes the history and normalises per-frame
     * adjustment steps.
     */
    double defaultFrameInterval = 0.06;  // frames interval
    double meteringInterval = defaultFrameInterval;

    // time (5 sec) for which we take into account recent events
    private int asNumberOfSlots = (int) (5.0 / defaultFrameInterval);
    private int asCurrentPos = 0;  // zero position
    private float asCurrentAverage = 0.5f;  // default init
    private float asCurrentSensitivity = 0.5f;  // default init
    private float asCurrentScale = 1.0f;  // default init
    /**
     * Starts empty so the first sample reallocates it to asNumberOfSlots entries, (int)(5.0 /
     * 0.06) = 83, all set to 0.5 to match the initial average.
     */
    private float[] asSlots = new float[]{};  // we rotate slots
    private long asTimestamp = System.currentTimeMillis(); // to calc time diff between frames

    /**
     * Stores one clamped music level in a ring buffer and nudges asCurrentSensitivity and
     * asCurrentScale, which the next refreshMetering call uses. The average of the whole buffer
     * drives sensitivity, and the peak of a recent window drives scale. Values between the
     * thresholds leave each setting unchanged.
     */
    private void feedAutoSensitivitySample(float val) {
        // fill in slots
        if (asSlots.length != asNumberOfSlots)  {
            asSlots = new float[asNumberOfSlots];
            Arrays.fill(asSlots, 0.5f);
            asCurrentPos = 0;
        }

        // The overwritten value is kept so the average can be updated in constant time instead of
        // re-summing all slots.
        float oldVal = asSlots[asCurrentPos];
        asSlots[asCurrentPos] = val;
        asCurrentPos = (asCurrentPos + 1) % asSlots.length;
        // Running mean: with 83 slots at the 0.5 average, replacing 0.5 with 0.9 adds 0.4 / 83 ≈
        // 0.0048.
        asCurrentAverage += (val - oldVal) / asSlots.length;  // updating average

        // not that slots are rotated but still good enough
        double sin = 0.0;
        // asCurrentPos already points past the newest sample, so the walk starts at the slot to be
        // overwritten next. It then moves backwards with wraparound, covering that slot plus the
        // 26 newest samples (83 / 3 = 27 reads) and keeping their maximum in sin.
        int k = asCurrentPos;
        int asSlotMaxLookupRange = asSlots.length / 3;
        for (int i = 0; i < asSlotMaxLookupRange; i++) {
            float value = asSlots[k];

            if (value > sin)
                sin = value;

            k--;
            if (k < 0)
                k = (asSlots.length - 1);
        }

        double now = System.currentTimeMillis();
        // Milliseconds since the previous sample; whenever it exceeds 1.0 the step falls back to
        // defaultFrameInterval, giving k_time exactly 1.
        double dt = now - asTimestamp;
        // if we are sleeping then on awaking the timeDiff might be very big
        // so we limiting it
        double timeDiff = (dt > 1.0 ? defaultFrameInterval : dt);
        asTimestamp = System.currentTimeMillis();

        double accel = 0.01;  // sensitivity step per frame
        double accel_scale = 0.1; // scale step per frame
        // Multiplies both step sizes so adjustments follow elapsed time relative to the nominal
        // frame interval.
        float k_time = (float) (timeDiff / defaultFrameInterval);

        // A quiet average (below 0.3) raises sensitivity, which lowers the exponent and lifts the
        // output. A loud one (above 0.7) lowers it. The bound is checked before stepping, so one
        // step may pass it slightly, e.g. 0.985 + 0.01 = 0.995.
        if (asCurrentAverage < 0.3 && asCurrentSensitivity < 0.99)
            asCurrentSensitivity += k_time * accel;
        if (asCurrentAverage > 0.7 && asCurrentSensitivity > 0.01)
            asCurrentSensitivity -= k_time * accel;

        // A recent peak below 0.8 grows the input scale by 0.1 per nominal frame toward about 4. A
        // peak above 0.95 shrinks it toward 1.
        if (sin < 0.8 && asCurrentScale < 4.0f)
            asCurrentScale += k_time * accel_scale;
        if (sin > 0.95 && asCurrentScale > 1.0f)
            asCurrentScale -= k_time * accel_scale;
    }

    /**
     * Equivalent to 3 · 0.1^sensitivity: 0.0 gives 3.0, 0.5 gives about 0.95, and 1.0 gives 0.3.
     * Higher sensitivity therefore means a smaller exponent and a brighter response to the same
     * input.
     */
    private float sensitivityToPow(float sensitivity) {
        // trying to spread [0.0..1.0] interval in such way that big portion of it would be in the results
        // exp(x*ln(0.1f)) works (0.1f magic number constant)
        // but we scaling the results to have correct for pow [0.0 .. 3.0] interval
        return (float) (3.0f * (Math.exp(sensitivity * (float) Math.log((double) 0.1f))));
    }

    /**
     * Computes the visualizer value for one frame. Mic uses maxAmp directly, while Music raises
     * average times the auto scale to the auto exponent. Only Music results are fed back into the
     * auto-sensitivity history. The average and sensitivity arguments do not enter the result.
     */
    public void refreshMetering(final Music.MikeMusic mikeMusic, float average, float sensitivity, float maxAmp) {
        // booster is only for music (for mic getAmplitudeLevel already calculate exponent value)
        double dValue = 0.0;
        switch (mikeMusic) {
            case Mic:
                dValue = maxAmp;
                break;

            case Music:
                float pow = sensitivityToPow(asCurrentSensitivity);
                // Example: average 0.4, scale 1.0, sensitivity 0.5 gives pow ≈ 0.949, so 0.4^0.949
                // ≈ 0.42.
                dValue = Math.pow(average * asCurrentScale, pow);
                break;
            default:
                break;

        }

        // Scale can push the music value above 1, and the wheel and history expect a fraction.
        dValue = Math.min(1.0, Math.max(0.0, dValue)); // we have to limit it [zero .. 1.0]

        float wheelVisualizerValue = (float) dValue;
        if (mikeMusic == Music.MikeMusic.Music) {
            feedAutoSensitivitySample(wheelVisualizerValue);
            music.updateMusicWheelVisualizer(wheelVisualizerValue);
        } else {
            music.updateRecordingMusicWheelVisualizer(wheelVisualizerValue);
        }
    }

    public void updateMicMusicLed(final float level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Linear map of level 0..1 onto the ring between the plus-button radius and the
                // colour-wheel radius.
                float waveWheelRad = MusicPlayerWheel.plusButtonBackRad + level
                    * (MusicPlayerWheel.colorWheelBackRad - MusicPlayerWheel.plusButtonBackRad);

                if (MusicPlayerWheel.musicWheeltype == MusicPlayerWheel.MusicWheelType.SingleColor) {
                    setMusicSingleColor(waveWheelRad);
                } else {
                    setMusicMultiColor(waveWheelRad, level);
                }
            }
        });
    }

    private void setMusicMultiColor(float waveWheelRad, float level) {
        float selectedRange = waveWheelRad - MusicPlayerWheel.plusButtonBackRad;
        float totalRange = MusicPlayerWheel.colorWheelBackRad - MusicPlayerWheel.plusButtonBackRad;
        // Recovers the level as a fraction of the ring width to pick the interpolated colour.
        float ratio = selectedRange * 1.F / totalRange;

        // A single-colour palette is used as is, with no interpolation.
        int[] selectedColors = MusicPlayerWheel.colors;
        if (MusicPlayerWheel.colors.length != 1) {
            selectedColors = XKGColors.getInterpolatedColorByRadius(MusicPlayerWheel.colors, ratio);
        }

        // calculating scale for color
        float scale = AppGlobal.musicMultiColorPattern.getScale();
        // Blends toward full brightness by the pattern's scale: scale 0.4 at level 0.5 gives 0.6 +
        // 0.2 = 0.8. Level 0 gives 0.6, and level 1 gives 1.0.
        scale = (1.0f - scale) + (scale * level);

        // applying scale to  color
        float[] hsv = new float[3];
        // Only the first returned colour is sent, with its HSV value replaced by the computed
        // brightness.
        Color.colorToHSV(selectedColors[0], hsv);
        hsv[2] = scale;
        int scaledColor = Color.HSVToColor(hsv);

        // Modes other than Music and Mic send nothing.
        switch(music.lastMode) {
            case Music:
                sendMusicMultiColor.setColor(scaledColor, music.getColorWheelMarkers(), scale);
                break;
            case Mic:
                // When the app is not in the foreground, markers are filtered before sending; in
                // the foreground all markers are used.
                if(isAppIsInBackground(mainActivity)) {
                    List<WheelMarker> microphoneActiveMarkers = new ArrayList<>(music.getColorWheelMarkers());
                    List<WheelMarker> new_microphoneActiveMarkers = new ArrayList<>();

                    //Identify mini controller and remove from list
                    for(WheelMarker wheelMarker : microphoneActiveMarkers) {
                        MelmeFenController controller = XKGUtil.getController(wheelMarker.getDeviceAddress());
                        // Markers whose controller is not found, or whose firmware revision has
                        // 0x09 in its low four bits, are left out.
                        if(controller != null && (controller.getFirmwareRevision() & 0xF) != 0x09) {
                            new_microphoneActiveMarkers.add(wheelMarker);
                        }
                    }

                    sendMusicMultiColor.setColor(scaledColor, new_microphoneActiveMarkers, scale);
                }else {
                    sendMusicMultiColor.setColor(scaledColor, music.getColorWheelMarkers(), scale);
                }
                break;
        }
    }

    private void setMusicSingleColor(float waveWheelRad) {
        float totalRange = MusicPlayerWheel.colorWheelBackRad;
        // Measured from the wheel centre, not from the plus-button edge. For example, with radii
        // 100 and 300 and level 0.5, the radius is 200 and the ratio is about 0.67.
        float ratio = waveWheelRad * 1.F / totalRange;

        switch(music.lastMode) {
            case Music:
                sendMusicSingleColor.setColors(music.getColorWheelMarkers(), ratio);
                break;
            case Mic:
                if(isAppIsInBackground(mainActivity)) {
                    List<WheelMarker> microphoneActiveMarkers = new ArrayList<>(music.getColorWheelMarkers());
                    List<WheelMarker> new_microphoneActiveMarkers = new ArrayList<>();

                    //Identify mini controller and remove from list
                    for(WheelMarker wheelMarker : microphoneActiveMarkers) {
                        MelmeFenController controller = XKGUtil.getController(wheelMarker.getDeviceAddress());
                        if(controller != null && (controller.getFirmwareRevision() & 0xF) != 0x09) {
                            new_microphoneActiveMarkers.add(wheelMarker);
                        }
                    }

                    sendMusicSingleColor.setColors(new_microphoneActiveMarkers, ratio);
                }else {
                    sendMusicSingleColor.setColors(music.getColorWheelMarkers(), ratio);
                }
                break;
        }
    }

    /**
     * Counts the app as foreground only if some process with IMPORTANCE_FOREGROUND lists this
     * package. A null process list counts as background.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return true;
        } else {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }

        return isInBackground;
    }

    private boolean isDeviceLocked() {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }
}
