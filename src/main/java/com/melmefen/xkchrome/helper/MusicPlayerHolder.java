/*
 * Plain mutable holder with getters and setters only: a caller writes the music tab's state into
 * it and reads it back later. Nothing here checks the values or links the fields to each other.
 */
package com.melmefen.xkchrome.helper;

import com.melmefen.xkchrome.graphics.MusicPlayerWheel;
import com.melmefen.xkchrome.tabs.Music;

/**
 * State of the music tab kept across its re-creation: the song and position, the last waveform,
 * the microphone sensitivity, the wheel type and the mode.
 */
public class MusicPlayerHolder {
    private int songIndex;
    /**
     * The array is stored and returned as is, with no copy, so a later write into the caller's
     * array shows up here.
     */
    private byte[] waveform;
    /**
     * Stored without any range check; the same holds for songIndex and sensitivity.
     */
    private int currentProgress;
    private int sensitivity;
    /**
     * Both enums stay null until set, so a reader must check for null before switching on them,
     * because a switch on a null enum throws NullPointerException.
     */
    private MusicPlayerWheel.MusicWheelType musicWheelType;
    private Music.MikeMusic mikeMusic;

    public int getSongIndex() {
        return songIndex;
    }

    public void setSongIndex(int songIndex) {
        this.songIndex = songIndex;
    }

    public byte[] getWaveform() {
        return waveform;
    }

    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public MusicPlayerWheel.MusicWheelType getMusicWheelType() {
        return musicWheelType;
    }

    public void setMusicWheelType(MusicPlayerWheel.MusicWheelType musicWheelType) {
        this.musicWheelType = musicWheelType;
    }

    public Music.MikeMusic getMikeMusic() {
        return mikeMusic;
    }

    public void setMikeMusic(Music.MikeMusic mikeMusic) {
        this.mikeMusic = mikeMusic;
    }
}
