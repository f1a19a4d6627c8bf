/*
 * Holds the shared, ordered list of base patterns a wave pattern can be built on. Each entry pairs
 * a name with left and right dot drawables, a preview drawable, a count and the colour stops. The
 * list starts empty and initiateBasicPatterns fills it once. WaveType calls initiateBasicPatterns
 * before every lookup by name, so lookups never depend on someone else having filled it.
 */
package com.melmefen.xkchrome.util;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.helper.BasePatternUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The base patterns a wave pattern can be built on, in the order the pattern list shows them. The
 * names are those of the base patterns in defaults.json that PatternModel plays.
 */
public class BasicPattern {

    /**
     * Shared by every caller and empty until initiateBasicPatterns runs; its entries keep the
     * order in which they are added there.
     */
    public static List<BasePatternUI> basePatternUIs = new ArrayList<>();

    // One colour per repeat: each colour covers the two stops of a repeat.
    private static final float[] ONE_COLOR_PER_REPEAT = new float[]{0f, 1f};

    /**
     * Fills basePatternUIs once; later calls leave it as it is.
     */
    public static synchronized void initiateBasicPatterns() {
        // A non-empty list means an earlier call already filled it. Because the method is
        // synchronized, two first calls cannot both pass this check and build the list twice.
        if (basePatternUIs.size() > 0) {
            return;
        }
        // Built in a local list and assigned in one step at the end, so this method never adds
        // entries to a list other callers can already see.
        List<BasePatternUI> list = new ArrayList<>();
        // line1 and line2 differ only in their dot drawables, and they are the only entries that
        // pass 6 rather than 3.
        list.add(new BasePatternUI("line1", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_line_big_h, 6, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("line2", R.drawable.pattern_dot2_left, R.drawable.pattern_dot2_right, R.drawable.pattern_line_big_h, 6, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave2", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave2, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave3", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave3, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave4", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave4, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave5", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave5, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave6", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave6, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave7", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave7, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("wave8", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_wave8, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("strobe", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_strobe, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("burst", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_burst, 3, ONE_COLOR_PER_REPEAT));
        list.add(new BasePatternUI("heart", R.drawable.pattern_dot_left, R.drawable.pattern_dot_right, R.drawable.pattern_heart, 3, ONE_COLOR_PER_REPEAT));
        basePatternUIs = list;
    }
}
