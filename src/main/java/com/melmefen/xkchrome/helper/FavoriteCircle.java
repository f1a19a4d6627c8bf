/*
 * Plain mutable holder with setters only. The id starts at 0 and the type and marker list start
 * null until they are set.
 */
package com.melmefen.xkchrome.helper;

import com.melmefen.xkchrome.db.TableFavoriteCircles;

import java.util.List;

/**
 * A saved set of wheel markers of one wheel type.
 */
public class FavoriteCircle {
    private int id;
    private TableFavoriteCircles.FavoriteCircleType favoriteCircleType;
    private List<WheelMarker> markers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TableFavoriteCircles.FavoriteCircleType getFavoriteCircleType() {
        return favoriteCircleType;
    }

    public void setFavoriteCircleType(TableFavoriteCircles.FavoriteCircleType favoriteCircleType) {
        this.favoriteCircleType = favoriteCircleType;
    }

    public List<WheelMarker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<WheelMarker> markers) {
        // Keeps the caller's list by reference; changes made to that list later show up through
        // getMarkers.
        this.markers = markers;
    }
}
