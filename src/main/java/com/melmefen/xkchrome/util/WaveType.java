/*
 * Looks up a base pattern by name in BasicPattern's shared list.
 */
package com.melmefen.xkchrome.util;

import com.melmefen.xkchrome.helper.BasePatternUI;

/**
 * Finds how a stored pattern's base is drawn.
 */
public class WaveType {

    /**
     * The entry of BasicPattern.basePatternUIs with this name, ignoring case, or null when there
     * is none.
     */
    public static BasePatternUI getBasePattern(String baseName) {
        // Filling the list first lets a lookup succeed even when nothing else has initialised it.
        BasicPattern.initiateBasicPatterns();
        if (baseName == null) {
            return null;
        }
        for (BasePatternUI basePatternUI : BasicPattern.basePatternUIs) {
            // The first entry in list order whose name matches wins, so "Wave2" finds wave2.
            if (basePatternUI.getBaseName().equalsIgnoreCase(baseName)) {
                return basePatternUI;
            }
        }
        return null;
    }
}
