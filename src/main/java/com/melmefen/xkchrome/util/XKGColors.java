/*
 * Static helpers that turn wheel settings into packed ARGB colors for the UI. They give each wheel
 * type its sector count, give each mono LED tint a bright and dark pair with a blend between them,
 * map a color temperature to RGB, replace the HSV value of a color, and interpolate along a color
 * array in two ways. No state is kept between calls. The integer overload of kelvinToUIColor takes
 * its step size from the Kelvin sector count, so changing that count changes every temperature it
 * produces.
 */
package com.melmefen.xkchrome.util;

import android.graphics.Color;

public class XKGColors {

    public enum WheelType {
        Mono,
        Kelvin,
        Color;

        /**
         * The Color wheel has 256 sectors; the default branch gives both Mono and Kelvin 15.
         */
        public static int getTotalNumberOfSectors(WheelType wheelType) {
            switch (wheelType) {
                case Color:
                    return 256;
                default:
                    return 15;
            }
        }
    }

    public enum MonoWheelColor {
        White,
        Red,
        Green,
        Blue,
        Purple,
        Pink,
        Amber;

        /**
         * Index 0 is the full-intensity tint and index 1 a dark version of it, and
         * getUIColorForBrightness blends between them; the default branch repeats the White pair.
         */
        public static int[] getUIColorPair(MonoWheelColor monoLEDColor) {
            switch (monoLEDColor) {
                case White:
                    return new int[]{Color.argb(255, 255, 255, 255), Color.argb(255, 37, 37, 37)};
                case Red:
                    return new int[]{Color.argb(255, 248, 27, 6), Color.argb(255, 55, 6, 1)};
                case Green:
                    return new int[]{Color.argb(255, 31, 224, 67), Color.argb(255, 6, 41, 12)};
                case Blue:
                    return new int[]{Color.argb(255, 0, 115, 255), Color.argb(255, 0, 32, 70)};
                case Purple:
                    return new int[]{Color.argb(255, 157, 0, 255), Color.argb(255, 23, 0, 37)};
                case Pink:
                    return new int[]{Color.argb(255, 255, 0, 161), Color.argb(255, 37, 0, 23)};
                case Amber:
                    return new int[]{Color.argb(255, 255, 229, 0), Color.argb(255, 46, 41, 0)};
                default:
                    return new int[]{Color.argb(255, 255, 255, 255), Color.argb(255, 37, 37, 37)};
            }
        }

        /**
         * Brightness is clamped to 0–1 and moves each channel linearly from the bright color
         * (factor 0) to the dark one (factor 1). For example, White at 0.5 gives 255 + 0.5 × (37 −
         * 255) = 146, so the result is gray (146, 146, 146), fully opaque.
         */
        public static int getUIColorForBrightness(MonoWheelColor monoLEDColor, float brightness) {
            int[] colorPair = getUIColorPair(monoLEDColor);

            int R = colorPair[0];
            int G = colorPair[0];
            int B = colorPair[0];
            float factor = Math.min(1, Math.max(0, brightness));

            int newR = (int) (Color.red(R) + factor * (Color.red(colorPair[1]) - Color.red(colorPair[0])));
            int newG = (int) (Color.green(G) + factor * (Color.green(colorPair[1]) - Color.green(colorPair[0])));
            int newB = (int) (Color.blue(B) + factor * (Color.blue(colorPair[1]) - Color.blue(colorPair[0])));

            return Color.argb(255, newR, newG, newB);
        }
    }

    /**
     * Each step of the input lowers the temperature by 6000 / 15 = 400 K from 8000 K, so 0 gives
     * 8000 K, 5 gives 6000 K and 15 gives 2000 K. The product is truncated to an int before the
     * offset is added.
     */
    public static int kelvinToUIColor(int colorTemperaturePercentageNum) {
        int wheelSectors = WheelType.getTotalNumberOfSectors(WheelType.Kelvin);

        float value = -6000.0f / wheelSectors;
        int intValue = (int) (value * colorTemperaturePercentageNum);
        float actualKelvin = 8000.0f + intValue;
        return kelvinToUIColor(actualKelvin);
    }

    /**
     * Works in hundreds of kelvin with a logarithmic fit at or below 66 and a power-law fit above
     * it. For 6000 K, temperature is 60: R = 255, G = 99.47·ln 60 − 161.12 ≈ 246 and B = 138.52·ln
     * 50 − 305.04 ≈ 236, giving (255, 246, 236).
     */
    public static int kelvinToUIColor(float kelvin) {
        float temperature = kelvin / 100.0f;

        float R;
        float G;
        float B;

        if (temperature <= 66.0f) {
            R = 255.0f;

            G = temperature;
            G = (float) (99.4708025861 * Math.log(G) - 161.1195681661);

            // At 1900 K or below, blue is forced to 0 and the logarithm of temperature − 10 is
            // never taken.
            if (temperature <= 19.0f) {
                B = 0.0f;
            } else {
                B = temperature - 10.0f;
                B = (float) (138.5177312231 * Math.log(B) - 305.0447927307);
            }
        } else {
            R = temperature - 60.0f;
            R = (float) (329.698727466 * Math.pow(R, -0.1332047592));

            G = temperature - 60.0f;
            G = (float) (288.1221695283 * Math.pow(G, -0.0755148492 ));

            B = 255.0f;
        }

        float alpha = Math.min(1, Math.max(0, 1));
        R = R * alpha;
        G = G * alpha;
        B = B * alpha;

        return Color.argb(255, (int) R, (int) G, (int) B);
    }

    /**
     * Only the V component of HSV is replaced. Color.HSVToColor reads it as 0–1, so
     * brightnessPercentage is taken as a fraction, and the result is opaque whatever the base
     * alpha was.
     */
    public static int getColorWithBrightness(float brightnessPercentage, int baseColor) {
        float[] hsv =  new float[3];
        Color.colorToHSV(baseColor, hsv);
        hsv[2] = brightnessPercentage;
        return Color.HSVToColor(hsv);
    }

    public static int getInterpolateColor(int[] colors, float per) {
        if (colors.length == 0) {
            return Color.argb(0, 0, 0, 0);
        }

        if (colors.length == 1) {
            return colors[0];
        }

        // Clamping per to at most 0.9999 keeps color0Index at or below length − 2, so color0Index
        // + 1 stays in bounds. With three colors and per = 0.75, position is 1.5, so the result
        // lies halfway between colors[1] and colors[2]. A per of 1 gives 1.9998, almost exactly
        // colors[2].
        float position = (float) Math.min(0.9999, Math.max(0.0f, per)) * (colors.length - 1);
        int color0Index = (int) position;
        float part = position - color0Index;

        int color0 = colors[color0Index];
        int color1 = colors[color0Index + 1];

        // alpha, red, green and blue are each interpolated
        int a = (int)(Color.alpha(color0) + part * (Color.alpha(color1) - Color.alpha(color0)));
        int r = (int)(Color.red(color0) + part * (Color.red(color1) - Color.red(color0)));
        int g = (int)(Color.green(color0) + part * (Color.green(color1) - Color.green(color0)));
        int b = (int)(Color.blue(color0) + part * (Color.blue(color1) - Color.blue(color0)));
        return Color.argb(a, r, g, b);
    }

    /**
     * Finds the first stop i with per ≤ i/(length − 1) and returns a one-element array holding
     * that stop or a blend with the stop before it. If per exceeds 1, or there is one color (0/0
     * is NaN, so no comparison succeeds), or the array is empty, the input array itself is
     * returned.
     */
    public static int[] getInterpolatedColorByRadius(int[] colors, float per) {

        int length = colors.length;
        int index = -1;

        for (int i = 0; i < length; i++) {
            if (per <= (float) i/ (length - 1)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return colors;
        } else {
            if (index == 0) {
                // Index 0 is reached only when per ≤ 0, so this test always holds there and
                // colors[0] is returned.
                if (per <= 0.01f) {
                    return new int[] {colors[index]};
                } else {
                    float ratioIn = per * 1.0f / ((float) 1 / length - 1.0f);
                    return new int[] {blendColors(colors[0], colors[1], ratioIn)};
                }
            } else if (index == length - 1) {
                // The last stop is returned whole from 0.99 upward; below that it is blended with
                // the previous stop.
                if (per >= 0.99f) {
                    return new int[] {colors[index]};
                } else {
                    return new int[] {blendColors(colors[index], colors[index - 1], getPer(per, index, length))};
                }
            } else {
                float thresholdSection = (float) index/ (length - 1);
                // Within ±0.01 of a stop, the stop color is returned unblended.
                if (per <= thresholdSection + 0.01f && per >= thresholdSection - 0.01f) {
                    return new int[] {colors[index]};
                } else {
                    // Example with three colors and per = 0.4: index is 1, getPer gives (0.4 − 0)
                    // / 0.5 = 0.8, so the result is 80% colors[1] and 20% colors[0].
                    return new int[] {blendColors(colors[index], colors[index - 1], getPer(per, index, length))};
                }
            }
        }
    }

    /**
     * Ratio is the weight of color1 and 1 − ratio the weight of color2. Alpha is dropped, so the
     * result is always opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static float getPer(float per, int index, int length) {
        // Gives per's fraction of the way from stop index − 1 to stop index, where each stop is
        // 1/(length − 1) apart.
        return (per - (float)(index - 1)/ (length - 1)) * 1.0f / ((float) 1 / (length - 1));
    }


}
