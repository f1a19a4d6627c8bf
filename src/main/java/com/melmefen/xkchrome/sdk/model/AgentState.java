/*
 * Holds a page name and its latest event type, starting as "LEAVE", and tells one registered
 * listener when the event type changes.
 */
package com.melmefen.xkchrome.sdk.model;

import android.text.TextUtils;

import com.melmefen.xkchrome.sdk.listener.AgentStateEventListener;

public class AgentState {
    private final String agentPageName;// Page name
    private String agentEventType = "LEAVE";// Event type
    private AgentStateEventListener mAgentStateEventListener;

    public AgentState(String agentPageName) {
        this.agentPageName = agentPageName;
    }

    public String getAgentPageName() {
        return agentPageName;
    }

    public String getAgentEventType() {
        return agentEventType;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so posting the same value again, or null after
     * null, sends nothing. The field is set before the callback, so updateEvent sees the new
     * value.
     */
    public void postAgentEventType(String agentEventType) {
        boolean hasChanged = !TextUtils.equals(this.agentEventType, agentEventType);
        this.agentEventType = agentEventType;
        if (hasChanged && mAgentStateEventListener != null) {
            mAgentStateEventListener.updateEvent(this);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setAgentStateEventListener(AgentStateEventListener agentStateEventListener) {
        mAgentStateEventListener = agentStateEventListener;
    }

    @Override
    public String toString() {
        return "AgentState{" +
                "agentPageName='" + agentPageName + '\'' +
                ", agentEventType='" + agentEventType + '\'' +
                '}';
    }
}
