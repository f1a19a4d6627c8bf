// Stand-in for the Hyphenate IM client's EMGroup (the served client cannot run here): a group
// chat's details.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupName;

    EMGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
