// Stand-in for ExpandableTextView's LinkType as customised here (library not served): a small
// replacement naming what a tap in the text hit: the plain content (or its bold prefix) or a
// "[text](target)" link.
package com.melmefen.xkchrome.sdk.view.expandabletextview.app;

public enum LinkType {
    CONTENT,
    SELF
}
