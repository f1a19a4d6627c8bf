/*
 * Holds a chat user's extra state (pinned flag, pin timestamp, mute, official-account flag and
 * tags) and flattens it into an Android Parcel so it can travel between components.
 */
package com.melmefen.xkchrome.sdk.im.modules.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.model.PostTagData;

import java.util.List;

public class IMUserExtInfo implements Parcelable {
    //是否置顶
    private boolean isStickyTop;
    //置顶属性时间戳
    private long stickyTopTimestamp;
    //是否静音
    private boolean isMute;
    //是否官方账号
    private boolean isOfficialState;
    //标签
    private List<PostTagData> tags;

    public IMUserExtInfo() {
    }

    /**
     * Reads the fields back in the exact order writeToParcel writes them; changing one order
     * without the other misreads every later field.
     */
    protected IMUserExtInfo(Parcel in) {
        // Booleans travel as single bytes, so any non-zero byte reads as true.
        isStickyTop = in.readByte() != 0;
        stickyTopTimestamp = in.readLong();
        isMute = in.readByte() != 0;
        isOfficialState = in.readByte() != 0;
        // A null tags list written by writeTypedList comes back as null here, not as an empty
        // list.
        tags = in.createTypedArrayList(PostTagData.CREATOR);
    }

    public static final Creator<IMUserExtInfo> CREATOR = new Creator<IMUserExtInfo>() {
        @Override
        public IMUserExtInfo createFromParcel(Parcel in) {
            return new IMUserExtInfo(in);
        }

        @Override
        public IMUserExtInfo[] newArray(int size) {
            return new IMUserExtInfo[size];
        }
    };

    public boolean isStickyTop() {
        return isStickyTop;
    }

    public void setStickyTop(boolean stickyTop) {
        isStickyTop = stickyTop;
    }

    public long getStickyTopTimestamp() {
        return stickyTopTimestamp;
    }

    public void setStickyTopTimestamp(long stickyTopTimestamp) {
        this.stickyTopTimestamp = stickyTopTimestamp;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isOfficialState() {
        return isOfficialState;
    }

    public void setOfficialState(boolean officialState) {
        isOfficialState = officialState;
    }

    public List<PostTagData> getTags() {
        return tags;
    }

    public void setTags(List<PostTagData> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor: pin flag, timestamp, mute flag,
        // official flag, then tags.
        dest.writeByte((byte) (isStickyTop ? 1 : 0));
        dest.writeLong(stickyTopTimestamp);
        dest.writeByte((byte) (isMute ? 1 : 0));
        dest.writeByte((byte) (isOfficialState ? 1 : 0));
        dest.writeTypedList(tags);
    }
}
