/*
 * Implements the map with a list of MyMapEntry objects instead of hashing. put scans the list with
 * WheelMarker.equals and either updates the matching entry in place or appends a new one.
 * AbstractMap builds get, containsKey and remove on entrySet, which iterates the same list, so
 * every lookup is linear in the number of zones. Because the list is a CopyOnWriteArrayList, each
 * iterator sees the list as it was when the iterator was created, and writes made during a loop do
 * not throw.
 */
package com.melmefen.xkchrome.map;

import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pattern shown on each zone. Zones are matched with WheelMarker.equals, so a marker read
 * again from the database finds its entry, and entries keep the order in which they were put.
 * entrySet() holds MyMapEntry objects, so callers may cast it to Set&lt;PatternZoneMap.MyMapEntry&gt;.
 */
public class PatternZoneMap extends AbstractMap<WheelMarker, WavePatternHolder> implements Map<WheelMarker, WavePatternHolder> {

    /**
     * Keeps zones in insertion order. Each add or remove copies the backing array, which suits a
     * map that is read more often than it is changed.
     */
    private final List<MyMapEntry> entries = new CopyOnWriteArrayList<>();

    public static class MyMapEntry extends AbstractMap.SimpleEntry<WheelMarker, WavePatternHolder> {
        public MyMapEntry(WheelMarker key, WavePatternHolder value) {
            super(key, value);
        }
    }

    /**
     * A zone already in the map keeps its place and gets the new pattern.
     */
    @Override
    public WavePatternHolder put(WheelMarker key, WavePatternHolder value) {
        for (MyMapEntry entry : entries) {
            // A null key matches only an entry whose key is null. Otherwise equals decides, so a
            // fresh marker with the same id, zone type and address finds the existing entry.
            if (key == null ? entry.getKey() == null : key.equals(entry.getKey())) {
                // setValue returns the old pattern, which keeps Map.put's contract of returning
                // the previous value.
                return entry.setValue(value);
            }
        }
        // A new zone goes to the end, and null is returned because no earlier pattern existed.
        entries.add(new MyMapEntry(key, value));
        return null;
    }

    @Override
    public void clear() {
        entries.clear();
    }

    /**
     * Iterates over a snapshot, so the map may change while it is read. The raw type lets callers
     * cast the set to Set&lt;PatternZoneMap.MyMapEntry&gt;.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Set entrySet() {
        return new AbstractSet<MyMapEntry>() {
            @Override
            public Iterator<MyMapEntry> iterator() {
                // The snapshot iterator of CopyOnWriteArrayList cannot remove, so this wrapper
                // removes the last returned entry from the live list itself.
                final Iterator<MyMapEntry> iterator = entries.iterator();
                return new Iterator<MyMapEntry>() {
                    private MyMapEntry last;

                    @Override
                    public boolean hasNext() {
                        return iterator.hasNext();
                    }

                    @Override
                    public MyMapEntry next() {
                        last = iterator.next();
                        return last;
                    }

                    @Override
                    public void remove() {
                        // Calling remove before next, or twice in a row, throws, as the Iterator
                        // contract requires.
                        if (last == null) {
                            throw new IllegalStateException();
                        }
                        // Removes the first entry equal to the one returned. SimpleEntry equality
                        // compares both key and value.
                        entries.remove(last);
                        last = null;
                    }
                };
            }

            @Override
            public int size() {
                return entries.size();
            }
        };
    }
}
