// Stand-in for Giphy's GPHSettings (library not served): the picker dialog's options.
package com.giphy.sdk.ui;

public class GPHSettings {
    private boolean showConfirmationScreen;

    public void setShowConfirmationScreen(boolean showConfirmationScreen) {
        this.showConfirmationScreen = showConfirmationScreen;
    }
}
