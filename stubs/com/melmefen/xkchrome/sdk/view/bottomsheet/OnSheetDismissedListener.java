// Stand-in for Flipboard bottomsheet's OnSheetDismissedListener (library not served): a small
// replacement, told when BottomSheetLayout closes its sheet.
package com.melmefen.xkchrome.sdk.view.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
