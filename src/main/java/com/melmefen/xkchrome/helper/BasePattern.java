/*
 * Mutable model of a base animation, filled through setters after the no-argument constructor. Its
 * copy constructor deep-copies the frame list, so each copy owns its own Frame objects.
 */
package com.melmefen.xkchrome.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * A base animation read from defaults.json: its name, the length of one cycle and its frames.
 */
public class BasePattern {
    private String baseName;
    private double duration;
    /**
     * Starts as an empty list, so a pattern made with the no-argument constructor can be iterated
     * without a null check; setFrames can still store null.
     */
    private List<Frame> frames = new ArrayList<>();

    public BasePattern() {
    }

    /**
     * The frames are copied one by one, so changing a frame of the copy leaves the shared base
     * pattern as it was.
     */
    public BasePattern(BasePattern basePattern) {
        this.baseName = basePattern.baseName;
        this.duration = basePattern.duration;
        this.frames = new ArrayList<>();
        // A null frame list in the source gives an empty list in the copy, never null.
        if (basePattern.frames != null) {
            for (Frame frame : basePattern.frames) {
                this.frames.add(new Frame(frame));
            }
        }
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public void setFrames(List<Frame> frames) {
        // Stores the given list itself, not a copy, so later changes the caller makes to that list
        // show through here.
        this.frames = frames;
    }
}
