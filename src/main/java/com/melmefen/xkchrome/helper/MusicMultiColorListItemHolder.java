/*
 * Mutable model for a saved colour list. Its copy constructor gives the copy its own list of
 * stops, while equals and hashCode look only at id.
 */
package com.melmefen.xkchrome.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved colour list for the music and motion modes. Two holders with the same id are the same
 * list.
 */
public class MusicMultiColorListItemHolder {
    private int id;
    private String title;
    private float scale;
    /**
     * Starts empty, so a new holder returns a list rather than null until setColorPalettes stores
     * something else.
     */
    private List<PatternColorPalettes> colorPalettes = new ArrayList<>();

    public MusicMultiColorListItemHolder() {
    }

    public MusicMultiColorListItemHolder(MusicMultiColorListItemHolder holder) {
        this.id = holder.id;
        this.title = holder.title;
        this.scale = holder.scale;
        // Copies the list but not its elements: the copy can add or remove stops on its own, but
        // editing a PatternColorPalettes inside it also edits the source's stop. A null source
        // list becomes an empty one.
        this.colorPalettes = holder.colorPalettes == null ? new ArrayList<PatternColorPalettes>() : new ArrayList<>(holder.colorPalettes);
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

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public List<PatternColorPalettes> getColorPalettes() {
        return colorPalettes;
    }

    public void setColorPalettes(List<PatternColorPalettes> colorPalettes) {
        this.colorPalettes = colorPalettes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MusicMultiColorListItemHolder)) return false;
        // Title, scale and stops are ignored, so an edited copy still equals the original and is
        // found by indexOf or remove in a list.
        return id == ((MusicMultiColorListItemHolder) o).id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, matching equals; holders not yet given an id all share 0.
        return id;
    }
}
