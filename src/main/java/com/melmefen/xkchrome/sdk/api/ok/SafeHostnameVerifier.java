/*
 * Passes each check to HttpsURLConnection's default verifier, so a host is accepted exactly when
 * that verifier accepts it.
 */
package com.melmefen.xkchrome.sdk.api.ok;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform's default hostname verification.
 */
public class SafeHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
