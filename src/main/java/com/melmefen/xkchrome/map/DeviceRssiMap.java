package com.melmefen.xkchrome.map;

import java.util.HashMap;
import java.util.List;

/**
 * Recent RSSI samples of each scanned controller, keyed by Bluetooth address.
 */
public class DeviceRssiMap extends HashMap<String, List<Integer>> {
}
