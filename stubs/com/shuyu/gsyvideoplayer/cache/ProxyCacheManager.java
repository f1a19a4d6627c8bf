// Stand-in for GSYVideoPlayer's ProxyCacheManager (library not served; a video renderer). The
// stand-in fetches nothing, so a URL counts as cached only when it names a file on this device.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

public class ProxyCacheManager {
    private static ProxyCacheManager sInstance;
    private HostnameVerifier mHostnameVerifier;
    private TrustManager[] mTrustManagers;

    public static synchronized ProxyCacheManager instance() {
        if (sInstance == null) {
            sInstance = new ProxyCacheManager();
        }
        return sInstance;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        mHostnameVerifier = hostnameVerifier;
    }

    public void setTrustAllCerts(TrustManager[] trustManagers) {
        mTrustManagers = trustManagers;
    }

    /** True when url is a local file that exists, i.e. nothing needs to be fetched first. */
    public boolean cachePreview(Context context, File cacheDir, String url) {
        // Context and cacheDir are ignored, so a remote url is never reported as cached, even one
        // that GSYVideoPlayer's proxy has already stored in full.
        if (url == null || url.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null ? url : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        return path != null && new File(path).isFile();
    }
}
