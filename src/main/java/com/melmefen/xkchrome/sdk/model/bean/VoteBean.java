/*
 * Holds a poll attached to a post: its end timestamp, the option id the user chose and the list of
 * VoteOption entries. It also keeps remaining seconds, an end-time string and an expanded flag.
 * Only the timestamp, the chosen option id and the options pass through a Parcel. The other three
 * fields come back at their defaults (0, null and false) after unparceling.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VoteBean implements Parcelable {

    /**
     * 投票结束时间(时间戳)
     */
    private Long votingEndTimestamp;

    /**
     * 投票id(我选择的项)
     */
    private int voteOptionId;

    /**
     * 投票选项列表
     */
    private List<VoteOption> options;

    private float remainingSeconds;

    private String votingEndTime;

    /**
     * 是否展开
     */
    private boolean isExpansion = false;

    public VoteBean() {

    }

    /**
     * Reads a long, an int and then a typed list, in the order writeToParcel writes them. Each
     * option is rebuilt through VoteOption.CREATOR.
     */
    protected VoteBean(Parcel in) {
        votingEndTimestamp = in.readLong();
        voteOptionId = in.readInt();
        options = in.createTypedArrayList(VoteOption.CREATOR);
    }

    public static final Creator<VoteBean> CREATOR = new Creator<VoteBean>() {
        @Override
        public VoteBean createFromParcel(Parcel in) {
            return new VoteBean(in);
        }

        @Override
        public VoteBean[] newArray(int size) {
            return new VoteBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(votingEndTimestamp);
        dest.writeInt(voteOptionId);
        // A null options list is written as a length of -1 and read back as null, so null survives
        // the round trip.
        dest.writeTypedList(options);
    }

    public Long getVotingEndTimestamp() {
        return votingEndTimestamp;
    }

    public void setVotingEndTimestamp(Long votingEndTimestamp) {
        this.votingEndTimestamp = votingEndTimestamp;
    }

    public int getVoteOptionId() {
        return voteOptionId;
    }

    public void setVoteOptionId(int voteOptionId) {
        this.voteOptionId = voteOptionId;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public float getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(float remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public String getVotingEndTime() {
        return votingEndTime;
    }

    public void setVotingEndTime(String votingEndTime) {
        this.votingEndTime = votingEndTime;
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    public void setExpansion(boolean expansion) {
        isExpansion = expansion;
    }
}
