/*
 * Getter and setter that let analytics code read or assign a screen's page name.
 */
package com.melmefen.xkchrome.sdk.listener;

/**
 * A screen that carries the analytics page name its events are recorded under.
 */
public interface IAgentPageName {

    void setAgentPageName(String agentPageName);

    String getAgentPageName();
}
