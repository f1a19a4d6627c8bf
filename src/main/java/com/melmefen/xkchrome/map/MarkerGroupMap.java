package com.melmefen.xkchrome.map;

import com.melmefen.xkchrome.helper.WheelMarker;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wheel markers grouped by the address of their controller, so each controller is written once.
 * Controllers keep the order in which their first marker was added.
 */
public class MarkerGroupMap extends LinkedHashMap<String, List<WheelMarker>> {
}
