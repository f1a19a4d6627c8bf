/*
 * Carries a poll's end time and PollOption list as public fields.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import com.melmefen.xkchrome.sdk.model.PollOption;

import java.util.List;

public class VoteRequest {

    public String votingEndTime;

    public List<PollOption> pollOptions;

}
