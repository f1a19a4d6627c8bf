/*
 * Mutable model of a wave pattern, holding its settings, colour stops, drawing data and smart
 * sensor fields. The copy constructor copies every field but shares the BasePatternUI and the stop
 * objects, giving the copy only its own stop list. toJson turns the pattern into its shareable
 * JSON text. equals and hashCode look only at id, so an edited copy still matches the stored
 * pattern.
 */
package com.melmefen.xkchrome.helper;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A wave pattern: a base pattern with a speed and a brightness (both 0..1) and its colour stops.
 * Smart sensor patterns also carry the device address and zone they belong to. Two holders with
 * the same id are the same pattern.
 */
public class WavePatternHolder {
    private int id;
    private String title;
    /**
     * Plain text naming the base pattern; nothing here keeps it in step with basePatternUI's own
     * baseName.
     */
    private String baseName;
    /**
     * Stored as given, with no clamping to 0..1; toJson writes it with String.valueOf, so 0.5f
     * becomes "0.5".
     */
    private float speed;
    // Patterns that never set a brightness play at full brightness, as the table's default does.
    private float brightness = 1.0f;
    /**
     * Starts empty so copies and toJson see a list; setColorPalettes may still store null, and
     * both of them handle that.
     */
    private List<PatternColorPalettes> colorPalettes = new ArrayList<>();
    private BasePatternUI basePatternUI;
    private boolean lastSelected;
    private boolean downloadedFromTC;
    private int sort;
    private String deviceAddress;
    private String zoneName;
    /**
     * Defaults to 0 until set, as the other smart sensor fields do: a null address and zone name,
     * and both flags false.
     */
    private int zoneNo;
    private boolean smartSensorStatus;
    private boolean forSmartSensor;

    public WavePatternHolder() {
    }

    public WavePatternHolder(WavePatternHolder holder) {
        this.id = holder.id;
        this.title = holder.title;
        this.baseName = holder.baseName;
        this.speed = holder.speed;
        this.brightness = holder.brightness;
        // A new ArrayList over the same stop objects: adding or removing a stop in the copy leaves
        // the source's list alone, but editing a stop's colour changes both. A null list becomes
        // empty.
        this.colorPalettes = holder.colorPalettes == null ? new ArrayList<PatternColorPalettes>() : new ArrayList<>(holder.colorPalettes);
        // Same BasePatternUI object; only its intervals array can be changed through it.
        this.basePatternUI = holder.basePatternUI;
        this.lastSelected = holder.lastSelected;
        this.downloadedFromTC = holder.downloadedFromTC;
        this.sort = holder.sort;
        this.deviceAddress = holder.deviceAddress;
        this.zoneName = holder.zoneName;
        this.zoneNo = holder.zoneNo;
        this.smartSensorStatus = holder.smartSensorStatus;
        this.forSmartSensor = holder.forSmartSensor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public List<PatternColorPalettes> getColorPalettes() {
        return colorPalettes;
    }

    public void setColorPalettes(List<PatternColorPalettes> colorPalettes) {
        this.colorPalettes = colorPalettes;
    }

    public BasePatternUI getBasePatternUI() {
        return basePatternUI;
    }

    public void setBasePatternUI(BasePatternUI basePatternUI) {
        this.basePatternUI = basePatternUI;
    }

    public boolean isLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(boolean lastSelected) {
        this.lastSelected = lastSelected;
    }

    public boolean isDownloadedFromTC() {
        return downloadedFromTC;
    }

    public void setDownloadedFromTC(boolean downloadedFromTC) {
        this.downloadedFromTC = downloadedFromTC;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZoneNo() {
        return zoneNo;
    }

    public void setZoneNo(int zoneNo) {
        this.zoneNo = zoneNo;
    }

    public boolean isSmartSensorStatus() {
        return smartSensorStatus;
    }

    public void setSmartSensorStatus(boolean smartSensorStatus) {
        this.smartSensorStatus = smartSensorStatus;
    }

    public boolean isForSmartSensor() {
        return forSmartSensor;
    }

    public void setForSmartSensor(boolean forSmartSensor) {
        this.forSmartSensor = forSmartSensor;
    }

    /**
     * The shared form of the pattern, as MainActivity.addNewTheme reads it: name, speed and
     * brightness as 0..1 strings, baseName, and each colour as its red, green and blue in 0..1
     * (strings, as in defaults.json), in stop order. Alpha is not kept.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        // A JSONException from any put is caught below and only printed, so the method still
        // returns the keys added so far.
        try {
            // If title or baseName is null, JSONObject.put removes the key instead of storing it,
            // so those keys can be missing from the output.
            json.put("name", title);
            // Numbers are written as strings: speed 0.5f becomes "0.5", and the default brightness
            // 1.0f becomes "1.0".
            json.put("speed", String.valueOf(speed));
            json.put("brightness", String.valueOf(brightness));
            json.put("baseName", baseName);
            JSONArray colors = new JSONArray();
            // A null stop list gives an empty colors array rather than an exception.
            if (colorPalettes != null) {
                for (PatternColorPalettes palette : colorPalettes) {
                    int color = palette.getColor();
                    JSONArray rgb = new JSONArray();
                    // Each channel 0..255 is scaled to 0..1: 255 becomes "1.0", 51 becomes "0.2"
                    // and 0 becomes "0.0".
                    rgb.put(String.valueOf(Color.red(color) / 255f));
                    rgb.put(String.valueOf(Color.green(color) / 255f));
                    rgb.put(String.valueOf(Color.blue(color) / 255f));
                    colors.put(rgb);
                }
            }
            // The colors key is always written, even when it is empty.
            json.put("colors", colors);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WavePatternHolder)) return false;
        // Title, stops and smart sensor fields are ignored, so patterns never given an id (0) all
        // equal each other.
        return id == ((WavePatternHolder) o).id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, matching equals.
        return id;
    }
}
