package com.melmefen.xkchrome;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.ok.OkHttpManager;
import com.melmefen.xkchrome.sdk.repository.UserRepository;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.inject.Injector;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/**
 * The host's part of each start, as a phone starts the app's process: the content providers of the
 * app's manifest are created after the Application's attach and before its onCreate. Robolectric
 * 4.18.1 can do that but leaves it off; this plugin (META-INF/services) turns it on for every test
 * and the README's start. Robolectric also keeps statics between tests, so the process singletons
 * that the app's start fills go first: the sdk (its init runs once a process, and each test's
 * Application ends with onTerminate, the sdk's destroy), its user and the LocalBroadcastManager,
 * which still holds the receivers of screens left open, and the main screen's binding to the BLE
 * service.
 * Requests that the last test's app still has in flight end first, and what they post to its
 * loopers goes with them.
 */
public class ProcessStart implements TestEnvironmentLifecyclePlugin {
    private final Injector injector;

    public ProcessStart(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void onSetupApplicationState() {
        try {
            // The last test's requests still in flight answer into its process, not this one.
            for (Object manager : new Object[]{AppOkHttpManager.getInstance(), OkHttpManager.getInstance()}) {
                Field field = manager.getClass().getDeclaredField("okHttpClient");
                field.setAccessible(true);
                OkHttpClient client = (OkHttpClient) field.get(manager);
                for (long end = System.currentTimeMillis() + 30_000; client != null
                        && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                }
            }
            ShadowPausedLooper.resetLoopers();
            for (Class<?> type : new Class<?>[]{TeamCircleSDK.class, UserRepository.class, LocalBroadcastManager.class}) {
                Field field = type.getDeclaredField("mInstance");
                field.setAccessible(true);
                field.set(null, null);
            }
            Field binding = com.melmefen.xkchrome.ble.BleActivity.class.getDeclaredField("boundConnection");
            binding.setAccessible(true);
            binding.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ((AndroidTestEnvironment) injector.getInstance(TestEnvironment.class)).setInstallContentProviders(true);
    }
}
