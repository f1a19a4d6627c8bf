// Stand-in for the network utility of AndroidUtilCode that the sdk carries a copy of. The served
// library's listener has two methods, where the sdk's code implements one (a lambda), so this small
// replacement holds the members the sdk calls, on ConnectivityManager.
package com.melmefen.xkchrome.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_MOBILE, NETWORK_UNKNOWN, NETWORK_NO
    }

    /** Told the network type each time it changes; NETWORK_NO when the connection is lost. */
    public interface OnNetworkStatusChangedListener {
        void onConnected(NetworkType networkType);
    }

    private static final Set<OnNetworkStatusChangedListener> listeners = new CopyOnWriteArraySet<>();
    private static NetworkType lastType;
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkType type = getNetworkType();
            if (type == lastType) return;
            lastType = type;
            // A lost connection reaches listeners here as onConnected(NETWORK_NO), unlike
            // AndroidUtilCode, which calls the listener's separate onDisconnected.
            for (OnNetworkStatusChangedListener listener : listeners) listener.onConnected(type);
        }
    };

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        return getNetworkType() != NetworkType.NETWORK_NO;
    }

    @SuppressLint("MissingPermission")
    public static NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Every cellular connection is NETWORK_MOBILE here, unlike AndroidUtilCode, which
                // tells 2G, 3G, 4G and 5G apart.
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null) return;
        if (listeners.isEmpty()) {
            lastType = getNetworkType();
            app().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        listeners.add(listener);
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null || !listeners.remove(listener) || !listeners.isEmpty()) return;
        app().unregisterReceiver(receiver);
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
