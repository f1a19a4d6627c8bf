/*
 * Adds index-based access to an insertion-ordered LinkedHashMap. getEntry walks the entry set to
 * the given position, and get, getKey and remove(int) all build on it, so each call costs time
 * linear in the index. After remove(0), index 0 names the next oldest entry.
 */
package com.melmefen.xkchrome.map;

import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The zones of each pattern, in the order the patterns were added. Entries can also be read and
 * removed by position, so a queue of patterns can be worked through from index 0.
 */
public class MarkerPatternMap extends LinkedHashMap<WavePatternHolder, List<WheelMarker>> {

    /**
     * The zones of the entry at this position, or null when there is none.
     */
    public List<WheelMarker> get(int index) {
        Map.Entry<WavePatternHolder, List<WheelMarker>> entry = getEntry(index);
        return entry == null ? null : entry.getValue();
    }

    /**
     * The pattern of the entry at this position, or null when there is none.
     */
    public WavePatternHolder getKey(int index) {
        Map.Entry<WavePatternHolder, List<WheelMarker>> entry = getEntry(index);
        return entry == null ? null : entry.getKey();
    }

    /**
     * Removes the entry at this position and returns its zones, or null when there is none.
     */
    public List<WheelMarker> remove(int index) {
        Map.Entry<WavePatternHolder, List<WheelMarker>> entry = getEntry(index);
        if (entry == null) {
            return null;
        }
        // The key is a WavePatternHolder, so this call resolves to Map.remove(Object), not back to
        // remove(int), and returns the removed zone list.
        return remove(entry.getKey());
    }

    private Map.Entry<WavePatternHolder, List<WheelMarker>> getEntry(int index) {
        // An out-of-range index gives null instead of an exception, and any index on an empty map
        // does too. A map of size 3 accepts 0 to 2.
        if (index < 0 || index >= size()) {
            return null;
        }
        Iterator<Map.Entry<WavePatternHolder, List<WheelMarker>>> iterator = entrySet().iterator();
        // Skips index entries so that the next call returns the one at that position. Index 2
        // skips two entries and returns the third.
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }
}
