/*
 * Holds the state of one zone marker on a colour wheel: who it is (row id, zone id, parent,
 * favourite, controller address, zone type), how it looks (colour, base colour, radius, centre,
 * text size) and its effect (brightness, speed, animation). The copy constructor makes a deep
 * copy, down through group members, so a marker can be edited as a draft without touching the one
 * it came from. equals and hashCode use only id, zoneType and deviceAddress. Changing colour,
 * position or brightness therefore never changes identity, which lets a marker stay a stable key
 * in PatternZoneMap while its other fields are edited.
 */
package com.melmefen.xkchrome.helper;

import android.graphics.PointF;

import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.util.XKGColors;

import java.util.ArrayList;
import java.util.List;

/**
 * One zone marker on a colour wheel. A group marker holds its member zones in groupMarkers; a
 * plain zone has an empty list. Markers are matched by row id, device address and zone type, so a
 * copy or a fresh read of the same row counts as the same marker.
 */
public class WheelMarker {
    private int id;
    private int zoneId;
    private long parentId;
    private long favId;
    private XKGColors.MonoWheelColor markerBaseColor;
    private int color;
    private float radius;
    private PointF center;
    private float textSize;
    // A new zone comes on at full brightness; 0 is the off state.
    private float brightness = 1.0f;
    private float speed;
    private XKGColors.WheelType wheelType;
    private boolean isGroupMarker;
    private int baseColorBrightness;
    // A marker made without an effect (e.g. one read back from a favourite) is Solid.
    private ColorWheel.AnimationType animationType = ColorWheel.AnimationType.Solid;
    private int zoneType;
    private String deviceAddress;
    /**
     * Starts empty, and setGroupMarkers turns null into an empty list, so callers can loop over it
     * without a null check.
     */
    private List<WheelMarker> groupMarkers = new ArrayList<>();

    public WheelMarker() {
    }

    /**
     * Copies every value. The centre and the group members are copied too, so editing the copy
     * leaves the original as it was.
     */
    public WheelMarker(WheelMarker marker) {
        this.id = marker.id;
        this.zoneId = marker.zoneId;
        this.parentId = marker.parentId;
        this.favId = marker.favId;
        this.markerBaseColor = marker.markerBaseColor;
        this.color = marker.color;
        this.radius = marker.radius;
        // A null centre is kept as null instead of failing. Otherwise a new PointF is made,
        // because PointF is mutable and a shared one would move both markers.
        this.center = marker.center == null ? null : new PointF(marker.center.x, marker.center.y);
        this.textSize = marker.textSize;
        this.brightness = marker.brightness;
        this.speed = marker.speed;
        this.wheelType = marker.wheelType;
        this.isGroupMarker = marker.isGroupMarker;
        this.baseColorBrightness = marker.baseColorBrightness;
        this.animationType = marker.animationType;
        this.zoneType = marker.zoneType;
        this.deviceAddress = marker.deviceAddress;
        // Each member is copied through this same constructor, so nested groups are copied to any
        // depth and the copy shares no list or member with the original.
        this.groupMarkers = new ArrayList<>();
        for (WheelMarker groupMarker : marker.getGroupMarkers()) {
            this.groupMarkers.add(new WheelMarker(groupMarker));
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getFavId() {
        return favId;
    }

    public void setFavId(long favId) {
        this.favId = favId;
    }

    public XKGColors.MonoWheelColor getMarkerBaseColor() {
        return markerBaseColor;
    }

    public void setMarkerBaseColor(XKGColors.MonoWheelColor markerBaseColor) {
        this.markerBaseColor = markerBaseColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Returns the stored PointF itself, so changing its x or y moves this marker's centre.
     */
    public PointF getCenter() {
        return center;
    }

    /**
     * Stores the given reference without copying, so the caller and this marker share the point
     * afterwards.
     */
    public void setCenter(PointF center) {
        this.center = center;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public XKGColors.WheelType getWheelType() {
        return wheelType;
    }

    public void setWheelType(XKGColors.WheelType wheelType) {
        this.wheelType = wheelType;
    }

    public boolean getIsGroupMarker() {
        return isGroupMarker;
    }

    public void setIsGroupMarker(boolean isGroupMarker) {
        this.isGroupMarker = isGroupMarker;
    }

    public int getBaseColorBrightness() {
        return baseColorBrightness;
    }

    public void setBaseColorBrightness(int baseColorBrightness) {
        this.baseColorBrightness = baseColorBrightness;
    }

    public ColorWheel.AnimationType getAnimationType() {
        return animationType;
    }

    public void setAnimationType(ColorWheel.AnimationType animationType) {
        this.animationType = animationType;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * Returns the live list, so adding or removing through it changes this marker's members.
     */
    public List<WheelMarker> getGroupMarkers() {
        return groupMarkers;
    }

    /**
     * A null list is stored as an empty one, so getGroupMarkers never returns null.
     */
    public void setGroupMarkers(List<WheelMarker> groupMarkers) {
        this.groupMarkers = groupMarkers == null ? new ArrayList<WheelMarker>() : groupMarkers;
    }

    @Override
    public boolean equals(Object o) {
        // Only id, zone type and address are compared. Two markers with id 5, zone type 2 and the
        // same address are equal even when their colours differ, and two null addresses count as
        // the same.
        if (this == o) return true;
        if (!(o instanceof WheelMarker)) return false;
        WheelMarker that = (WheelMarker) o;
        return id == that.id
                && zoneType == that.zoneType
                && (deviceAddress == null ? that.deviceAddress == null : deviceAddress.equals(that.deviceAddress));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal markers hash alike. For example, id 5,
        // zoneType 2 and a null address give (31*5+2)*31+0 = 157*31 = 4867.
        int result = id;
        result = 31 * result + zoneType;
        result = 31 * result + (deviceAddress != null ? deviceAddress.hashCode() : 0);
        return result;
    }
}
