/*
 * The constructor finds the platform's X509 trust manager once and keeps it. The three interface
 * methods only forward to it, so a certificate chain is rejected here exactly when the system's
 * own check throws.
 */
package com.melmefen.xkchrome.sdk.api.ok;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default trust store, so the video cache proxy trusts
 * what the system trusts and nothing more.
 */
public class SafeTrustManager implements X509TrustManager {
    private final X509TrustManager mDefault;

    public SafeTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate authority
            // store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The factory can return several managers, and the first X509 one is taken.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    found = (X509TrustManager) trustManager;
                    break;
                }
            }
            // Construction fails at once with IllegalStateException, wrapping any lookup error, so
            // mDefault is never null when a check runs.
            if (found == null) {
                throw new IllegalStateException("No default X509TrustManager");
            }
            mDefault = found;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefault.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefault.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefault.getAcceptedIssuers();
    }
}
