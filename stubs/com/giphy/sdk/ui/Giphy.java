// Stand-in for Giphy's UI SDK entry point (library and GIF search service not available here):
// records the configuration; the stand-in dialog makes no network calls.
package com.giphy.sdk.ui;

import android.content.Context;

public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();
    private String apiKey;

    private Giphy() {
    }

    /**
     * The context is ignored here; Giphy's SDK sets up with it.
     */
    public void configure(Context context, String apiKey, boolean verificationMode) {
        this.apiKey = apiKey;
    }
}
