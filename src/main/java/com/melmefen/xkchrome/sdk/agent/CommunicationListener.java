/*
 * Three callbacks that CommunicationThread's handler delivers, each passing the thread. A failure
 * also carries its CommunicationError.
 */
package com.melmefen.xkchrome.sdk.agent;

/**
 * State of the analytics upload thread, delivered on the main thread by
 * CommunicationListenerHandler.
 */
public interface CommunicationListener {

    void onCommunicationReady(CommunicationThread client);

    void onCommunicationEnded(CommunicationThread client);

    void onCommunicationFailed(CommunicationThread client, CommunicationError error);
}
