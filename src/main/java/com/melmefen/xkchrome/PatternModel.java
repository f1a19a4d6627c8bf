package com.melmefen.xkchrome;

import android.graphics.Color;
import android.util.Log;

import com.melmefen.xkchrome.helper.AnimationFrameType;
import com.melmefen.xkchrome.helper.BasePattern;
import com.melmefen.xkchrome.helper.Frame;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds animation payloads for base patterns
 */
public class PatternModel {

    private final String TAG = "PatternModel";

    public PatternModel() {
    }

    /**
     * This method will give pattern from list of pattern base on name of the pattern
     *
     * @param baseName name of pattern you want
     * @return return BasePattern if it is there in list otherwise null
     */
    private BasePattern getBasePattern(String baseName) {
        // First exact, case-sensitive name match wins. This returns the entry from
        // AppGlobal.basePatterns itself.
        for (BasePattern basePattern : AppGlobal.basePatterns) {
            if (basePattern.getBaseName().equals(baseName)) {
                return basePattern;
            }
        }
        return null;
    }

    /**
     * This method will give you animation payload for the selected pattern and it's information.
     *
     * @param patternName name of the pattern you wan to get animation for
     * @param speed       speed for pattern
     * @param brightness  brightness for pattern
     * @param colors      list of colors in pattern
     * @return list of Short containing animation payload
     */
    public List<Short> getAnimationPayload(String patternName, double speed, float brightness, List<Integer> colors) {
        BasePattern basePattern = getBasePatternWithGivenBrightness(patternName, brightness);
        if (basePattern != null) {
            basePattern.getFrames();
            for (Frame frame : basePattern.getFrames()) {
                // Every frame that is not off gets the requested brightness; frames at 0 stay off.
                // This also overrides the per-index values set in
                // getBasePatternWithGivenBrightness.
                if (frame.getBrightness() != 0) {
                    frame.setBrightness(brightness);
                }
            }
            return getAnimationPayload(basePattern, colors, speed);
        }
        return null;
    }

    public List<Short> getBasePayload(String patternName, double speed, WheelMarker wheelMarker) {
        BasePattern basePattern = new BasePattern(getBasePattern(patternName));
        float brightness = 1;
        if (wheelMarker.getWheelType() == XKGColors.WheelType.Mono) {
            // Mono brightness falls as the marker's base brightness rises. With 10 sectors and a
            // base brightness of 3, it is (10 - 3) / 10 = 0.7.
            brightness = (XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Mono) - wheelMarker.getBaseColorBrightness()) * 1.0f / XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Mono);
        }
        // Only "wave" and "strobe" have a frame adjusted; other names keep their stored
        // brightness.
        if (patternName.equals("wave")) {
            basePattern.getFrames().get(1).setBrightness(brightness);
        } else if (patternName.equals("strobe")) {
            basePattern.getFrames().get(0).setBrightness(brightness);
        }
        return basePayload(basePattern, speed);
    }

    private List<Short> basePayload(BasePattern basePattern, double speed) {
        List<Frame> frames = basePattern.getFrames();

        // The frame count must fit the header's low 5 bits, so 32 or more frames are cut to 31.
        if (frames.size() >= 32) {
            Log.i(TAG, "too many frames: " + frames.size());
            frames = frames.subList(0, Math.min(31, frames.size()));
        }

        // Locations are fractions of one cycle, so a gap times baseTime times 1000 gives the
        // delay. With baseTime 2 and frames at 0.25 and 0.5, the delay is 500.
        float baseTime = (float) (XKGUtil.speedToScale(speed) * basePattern.getDuration());

        List<Short> result = new ArrayList<>();

        // 0xc0 header here with 3 bytes per frame. The color payload uses 0x80 with 5 bytes per
        // frame.
        result.add((short) (0xc0 | (short) frames.size())); // Animation, with number of frames

        for (int i = 0; i < frames.size(); i++) {
            Frame frame = frames.get(i);
            // The first frame measures from the last frame one cycle earlier. With a last frame at
            // 0.75 and a first at 0.0, prev is -0.25 and the gap is 0.25.
            double prev = i > 0 ? frames.get(i - 1).getLocation() : frames.get(frames.size() - 1).getLocation() - 1;
            double next = i == frames.size() - 1 ? frames.get(0).getLocation() + 1 : frames.get(i + 1).getLocation();

            ByteBuffer bb = ByteBuffer.allocate(8);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            double delay;
            if (basePattern.getBaseName().equals("burst"))
                delay = (int) (baseTime * (next - frame.getLocation()) * 1000);
            else
                delay = (int) (baseTime * (frame.getLocation() - prev) * 1000);

            bb.putDouble(delay);
            bb.flip();
            // At least 1. The delay is sent as 15 bits, low byte first, so values above 32767 do
            // not fit.
            delay = Math.max(1.0, bb.getDouble());
            short delay1 = (short) (int) delay;
            result.add((short) (delay1 & 0xff));
            // Bit 7 of the second byte is the fade flag. A delay of 500 (0x01F4) with fading gives
            // 0xF4, 0x81.
            result.add((short) ((frame.isFading() ? 0x80 : 0) | (delay1 >> 8 & 0x7f)));
            // Brightness 0..1 maps to 0..255. 0.5 gives 127 because the cast truncates.
            result.add((short) (frame.getBrightness() * 255.f));
        }

        return result;
    }

    /**
     * Get animation payload for given base pattern and speed
     *
     * @param basePattern BasePattern you want animation payload for
     * @param colors      List of colors for that base pattern
     * @param speed       speed for pattern
     * @return List of Shorts containing animation payload
     */
    private List<Short> getAnimationPayload(BasePattern basePattern, List<Integer> colors, double speed) {
        AnimFrame frames = getAnimationFrames(basePattern, colors, speed);
        double totalTime = frames.total;
        List<AnimationFrameType> list = frames.animationFrameType;
        // Same 31-frame cap as basePayload, because the header holds the count in its low bits.
        if (list.size() >= 32) {
            list = new ArrayList<>(list.subList(0, Math.min(31, list.size())));
        }
        List<Short> result = new ArrayList<>();
        result.add((short) (0x80 | list.size())); // Animation, with number of frames
        for (int i = 0; i < list.size(); i++) {
            AnimationFrameType frame = list.get(i);
            // Here locations are absolute times across all cycles, so wrapping moves by
            // totalTime. With total 4 and a last frame at 3.5, the first frame's prev is -0.5.
            double prev = i > 0 ? list.get(i - 1).getLocation() : list.get(list.size() - 1).getLocation() - totalTime;
            double next = i != list.size() - 1 ? list.get(i + 1).getLocation() : list.get(0).getLocation() + totalTime;
            ByteBuffer bb = ByteBuffer.allocate(8);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            double delay;
            if (basePattern.getBaseName().equals("burst"))
                delay = 1000 * (next - frame.getLocation());
            else
                delay = 1000 * (frame.getLocation() - prev);
            bb.putDouble(delay);
            bb.flip();
            delay = Math.max(1.0, bb.getDouble());
            short delay1 = (short) (int) delay;
            result.add((short) (delay1 & 0xff));
            result.add((short) ((frame.isFade() ? 0x80 : 0) | (delay1 >> 8 & 0x7f)));
            // Red, green, blue one byte each. Alpha is not sent.
            result.add((short) Color.red(frame.getColor()));
            result.add((short) Color.green(frame.getColor()));
            result.add((short) Color.blue(frame.getColor()));
        }
        return result;
    }

    /**
     * Used to create list of animation frame for given base pattern
     *
     * @param basePattern BasePattern you want to create animation frame
     * @param colors      List of colors for BasePattern
     * @param speed       speed of pattern
     * @return AnimFrame class which contain final calculated list of frames
     */
    private AnimFrame getAnimationFrames(BasePattern basePattern, List<Integer> colors, double speed) {
        // Repeats the frame list once per cycle until every color has been used. The first frame
        // and each key frame take the next color. With 3 colors and 2 color-taking frames, cycle 0
        // uses colors 0 and 1, cycle 1 uses 2 and 0, and cycle ends at 2.
        List<AnimationFrameType> result = new ArrayList<>();
        List<Frame> frames = basePattern.getFrames();
        int i = 0;
        int cycle;
        int color_num = -1;
        // An empty list gets -1, which is opaque white. This adds to the caller's list.
        if (colors.size() == 0)
            colors.add(-1);
        double baseTime = XKGUtil.speedToScale(speed) * basePattern.getDuration();
        for (cycle = 0; i < colors.size() && !frames.isEmpty(); cycle++) {
            for (Frame frame : frames) {
                if (frame.isKey() || frame == frames.get(0)) {
                    color_num = colors.get(i++ % colors.size());
                }
                float[] hsv = new float[3];
                // Hue and saturation come from the color; the value channel is replaced by the
                // frame's brightness.
                Color.colorToHSV(color_num, hsv);
                hsv[2] = frame.getBrightness();
                // With baseTime 2, location 0.5 and cycle 1, the frame is at 3.0.
                result.add(new AnimationFrameType(baseTime * (frame.getLocation() + cycle), Color.HSVToColor(hsv), frame.isFading()));
            }
        }

        // Total length is the number of cycles times the cycle time.
        return new AnimFrame(cycle * baseTime, result);
    }

    /**
     * This method will match given name with that name of pattern from existing list
     * and assign given value of brightness to that pattern
     *
     * @param baseName   Name of pattern
     * @param brightness value for brightness
     * @return BasePattern if pattern is found
     */
    private BasePattern getBasePatternWithGivenBrightness(String baseName, float brightness) {
        // Builds the pattern named baseName with new Frame instances. If several entries share the
        // name, the last one wins.
        List<Frame> basePatternFrames = new ArrayList<>();
        BasePattern basePattern = null;
        for (BasePattern tempBasePattern : AppGlobal.basePatterns) {
            if (tempBasePattern.getBaseName().equals(baseName)) {
                basePattern = new BasePattern(tempBasePattern);
                List<Frame> frames = new ArrayList<>(basePattern.getFrames());
                basePatternFrames = new ArrayList<>();
                for (Frame frame : frames) {
                    basePatternFrames.add(new Frame(frame));
                }
            }
        }
        if (basePattern == null) {
            return null;
        }
        if (basePatternFrames.size() == 0 && basePattern != null) {
            basePattern.setFrames(basePatternFrames);
            return basePattern;
        }
        // Indices are fixed per name, so each listed pattern needs that many frames. wave7 needs
        // at least 20 and wave8 at least 18.
        switch (baseName) {
            case "strobe":
            case "line2":
            case "wave3":
            case "line1":
                basePatternFrames.get(0).setBrightness(brightness);
                break;
            case "wave":
            case "wave2":
                basePatternFrames.get(1).setBrightness(brightness);
                break;
            case "wave4":
            case "burst":
                basePatternFrames.get(1).setBrightness(brightness);
                basePatternFrames.get(3).setBrightness(brightness);
                basePatternFrames.get(5).setBrightness(brightness);
                break;
            case "wave6":
            case "heart":
                basePatternFrames.get(1).setBrightness(brightness);
                basePatternFrames.get(3).setBrightness(brightness);
                break;
            case "wave5":
                basePatternFrames.get(2).setBrightness(brightness);
                basePatternFrames.get(4).setBrightness(brightness);
                break;

            case "wave7":
                basePatternFrames.get(1).setBrightness(brightness);
                basePatternFrames.get(3).setBrightness(brightness);
                basePatternFrames.get(5).setBrightness(brightness);
                basePatternFrames.get(7).setBrightness(brightness);
                basePatternFrames.get(9).setBrightness(brightness);
                basePatternFrames.get(11).setBrightness(brightness);
                basePatternFrames.get(13).setBrightness(brightness);
                basePatternFrames.get(15).setBrightness(brightness);
                basePatternFrames.get(17).setBrightness(brightness);
                basePatternFrames.get(19).setBrightness(brightness);
                break;
            case "wave8":
                basePatternFrames.get(1).setBrightness(brightness);
                basePatternFrames.get(3).setBrightness(brightness);
                basePatternFrames.get(5).setBrightness(brightness);
                basePatternFrames.get(7).setBrightness(brightness);
                basePatternFrames.get(9).setBrightness(brightness);
                basePatternFrames.get(11).setBrightness(brightness);
                basePatternFrames.get(13).setBrightness(brightness);
                basePatternFrames.get(15).setBrightness(brightness);
                basePatternFrames.get(17).setBrightness(brightness);
                break;
            default:
                break;
        }
        basePattern.setFrames(basePatternFrames);
        return basePattern;
    }

    /**
     * Length of the whole multi-cycle animation plus its frames, in the same time units.
     */
    private class AnimFrame {
        double total;
        List<AnimationFrameType> animationFrameType;

        public AnimFrame(double total, List<AnimationFrameType> animationFrameType) {
            this.total = total;
            this.animationFrameType = animationFrameType;
        }
    }
}
