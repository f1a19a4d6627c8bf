// Stand-in for XPopup's PopupInfo (library not served): a small replacement holding the options
// XPopup.Builder sets on a popup, with the library's defaults.
package com.melmefen.xkchrome.sdk.view.xpopup.core;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean isDestroyOnDismiss = false;
}
