/*
 * Single-method listener; each call receives the page's new AgentState.
 */
package com.melmefen.xkchrome.sdk.listener;

import com.melmefen.xkchrome.sdk.model.AgentState;

/**
 * Told each time a page's analytics state changes between ENTER and LEAVE.
 */
public interface AgentStateEventListener {

    void updateEvent(AgentState agentState);
}
