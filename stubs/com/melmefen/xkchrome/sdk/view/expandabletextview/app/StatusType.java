// Stand-in for ExpandableTextView's StatusType (library not served): a small replacement naming
// the expand/contract tap reported to the listener.
package com.melmefen.xkchrome.sdk.view.expandabletextview.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
