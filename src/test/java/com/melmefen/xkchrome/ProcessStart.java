package com.melmefen.xkchrome;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.inject.Injector;

/**
 * The host's part of each start, as a phone starts the app's process: the content providers of the
 * app's manifest are created after the Application's attach and before its onCreate. Robolectric
 * 4.18.1 can do that but leaves it off; this plugin (META-INF/services) turns it on for every test
 * and the README's start.
 */
public class ProcessStart implements TestEnvironmentLifecyclePlugin {
    private final Injector injector;

    public ProcessStart(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void onSetupApplicationState() {
        ((AndroidTestEnvironment) injector.getInstance(TestEnvironment.class)).setInstallContentProviders(true);
    }
}
