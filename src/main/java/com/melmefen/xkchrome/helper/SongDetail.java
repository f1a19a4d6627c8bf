/*
 * Mutable model of a play-list song: display text, file paths and a checked flag for selection.
 * Identity rests on songId alone.
 */
package com.melmefen.xkchrome.helper;

/**
 * A song of the play list. id is the play list row, songId the MediaStore audio id; two entries
 * with the same songId are the same song.
 */
public class SongDetail {
    private int id;
    private long songId;
    private String title;
    private String artist;
    private String albumName;
    private String iconPath;
    private String songPath;
    /**
     * Selection state carried with the song; equals ignores it, so checked and unchecked copies of
     * a song are still equal.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SongDetail)) return false;
        // id, title, paths and checked are all ignored, so the same song added twice under two
        // play-list rows compares equal.
        return songId == ((SongDetail) o).songId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit songId into an int by XOR-ing its high and low halves, which gives the
        // same result as Long.hashCode. For example, songId 5 gives 5, and songId 2^32 gives 1
        // (high half 1 XOR low half 0).
        return (int) (songId ^ (songId >>> 32));
    }
}
