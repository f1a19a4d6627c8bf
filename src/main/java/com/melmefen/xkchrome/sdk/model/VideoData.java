/*
 * Describes a video with its trim window, crop rectangle, mute flag and tags, and parcels it for
 * passing between components. The short constructor leaves start and end at 0 with the crop at the
 * full frame; the long one also sets duration and end to the duration, then the crop fractions it
 * is given. Fields are public and mutable, so callers change start, end and the crop directly.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;

import java.util.ArrayList;

/**
 * A video of a post, comment or message. Times are in ms; a clip made with its duration runs
 * from start 0 to end = duration, the whole video. The crop is given as fractions of the frame
 * (startPercentX..endPercentX, startPercentY..endPercentY); it is the full frame (0 to 1) unless
 * set. cropType is "1:1", "4:3" or null.
 */
public class VideoData implements Parcelable {

    public String videoUrl;

    public String photoUrl;

    public String localUrl;

    public String cropType;

    public int width;

    public int height;

    public long duration;

    public long start;

    public long end;

    public float startPercentX;

    public float startPercentY;

    /**
     * Worked example: for a frame 1080 pixels wide, startPercentX 0.25 and endPercentX 0.75 select
     * pixels 270 to 810.
     */
    public float endPercentX = 1f;

    public float endPercentY = 1f;

    public boolean isMuted;

    public long date;

    public ArrayList<TagData> tags;

    /**
     * Not parceled, so they are null after unparceling.
     */
    public TeamCircleGeneralThrowable photoTeamCircleGeneralThrowable;

    public TeamCircleGeneralThrowable videoTeamCircleGeneralThrowable;

    /**
     * Every public constructor creates an empty tag list, so tags starts non-null.
     */
    public VideoData(String videoUrl, int width, int height) {
        this.videoUrl = videoUrl;
        this.width = width;
        this.height = height;
        tags = new ArrayList<>();
    }

    /**
     * Example: duration 15000 gives start 0 and end 15000. The crop fractions are copied as given;
     * nothing here checks that start is below end or that they lie between 0 and 1.
     */
    public VideoData(String videoUrl, long duration, int width, int height, float startPercentX, float startPercentY, float endPercentX, float endPercentY) {
        // Chaining to the three-argument constructor also creates the empty tag list.
        this(videoUrl, width, height);
        this.duration = duration;
        this.end = duration;
        this.startPercentX = startPercentX;
        this.startPercentY = startPercentY;
        this.endPercentX = endPercentX;
        this.endPercentY = endPercentY;
    }

    /**
     * Must read in exactly the order writeToParcel writes; the two throwables are never read, so
     * they come back null.
     */
    protected VideoData(Parcel in) {
        this.videoUrl = in.readString();
        this.photoUrl = in.readString();
        this.localUrl = in.readString();
        this.cropType = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
        this.start = in.readLong();
        this.end = in.readLong();
        this.startPercentX = in.readFloat();
        this.startPercentY = in.readFloat();
        this.endPercentX = in.readFloat();
        this.endPercentY = in.readFloat();
        // The boolean travels as a byte, 1 for true and 0 for false.
        this.isMuted = in.readByte() != 0;
        this.date = in.readLong();
        this.tags = in.createTypedArrayList(TagData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match VideoData(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoUrl);
        dest.writeString(this.photoUrl);
        dest.writeString(this.localUrl);
        dest.writeString(this.cropType);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeFloat(this.startPercentX);
        dest.writeFloat(this.startPercentY);
        dest.writeFloat(this.endPercentX);
        dest.writeFloat(this.endPercentY);
        dest.writeByte((byte) (this.isMuted ? 1 : 0));
        dest.writeLong(this.date);
        // Parcels each TagData through its own writeToParcel; a null list is written as null, and
        // createTypedArrayList then returns null, not an empty list.
        dest.writeTypedList(this.tags);
    }

    /**
     * Android's hook for rebuilding VideoData instances and arrays of them from a Parcel.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };
}
