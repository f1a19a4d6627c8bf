// Stand-in for the Hyphenate IM client's EMGroupManager (the served client cannot run here). The
// app's chat is one-to-one and nothing creates groups, so no id names a group.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public EMGroup getGroup(String groupId) {
        return null;
    }
}
